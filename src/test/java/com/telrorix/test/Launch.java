/*
 * Drives SplashActivity under Robolectric from the command line and prints what the user would
 * see. launch() starts the activity, then takes each comma-separated name in the click system
 * property, finds the view with that resource id in a showing dialog, and clicks it; with a #n
 * suffix it clicks the n-th link of that text view instead, and relaunch starts afresh. After each
 * step show() prints the dialogs, the latest toast and any started activity. exits() blocks
 * System.exit, so a step that would exit ends the run instead of the JVM.
 */
package com.telrorix.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: runs SplashActivity and prints the screen after each -Dclick (see README). */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private Activity activity;

    /**
     * setup() runs create through resume, and draining the main looper then runs delayed posts,
     * such as the splash timer, before this returns.
     */
    static Activity start() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return activity;
    }

    @Test
    public void launch() {
        activity = start();
        show();
        // For example, -Dclick=option_content_cb,setting_tv_btn ticks the box and then agrees;
        // empty entries, as from a trailing comma, are skipped.
        for (String click : System.getProperty("click", "").split(",")) {
            if (click.isEmpty()) continue;
            System.out.println("> " + click);
            String[] parts = click.split("#");
            // getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
            int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
            View view = null;
            // If several showing dialogs contain the id, the last one in the shown-dialogs list
            // supplies the view.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) view = dialog.findViewById(id);
            }
            // Copied into an effectively final local so that the lambdas below can capture it.
            View target = view;
            if (click.equals("relaunch")) {
                ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
                activity = start();
            } else if (exits(parts.length > 1 ? () -> links((TextView) target)[Integer.parseInt(parts[1]) - 1].onClick(target) : target::performClick)) {
                System.out.println("System.exit: the process ends");
                return;
            }
            show();
        }
    }

    private void show() {
        System.out.println("SplashActivity finishing " + activity.isFinishing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("dialog " + dialog.getWindow().getAttributes().width + "x" + dialog.getWindow().getAttributes().height);
            print(dialog.findViewById(android.R.id.content));
        }
        // getNextStartedActivity takes the intent off the queue, and the toast is reset, so each
        // step reports only what it caused.
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + ", started " + shadowOf(activity).getNextStartedActivity());
        ShadowToast.reset();
    }

    /**
     * Walks the view tree depth-first; CheckBox is tested first because it is also a TextView, so
     * a box shows its state rather than its label.
     */
    private void print(View view) {
        if (view instanceof CheckBox) System.out.println("  checked " + ((CheckBox) view).isChecked());
        else if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof WebView) {
            System.out.println("  web " + shadowOf((WebView) view).getLastLoadedUrl() + " javascript " + ((WebView) view).getSettings().getJavaScriptEnabled());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The caller indexes this array, so link numbers follow the order returned by getSpans; the
     * cast fails if the text is not Spanned.
     */
    static ClickableSpan[] links(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /** True when the action called System.exit, which is stopped. */
    static boolean exits(Runnable action) {
        // The previous manager is kept and restored in finally, so the override lasts only while
        // the action runs.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the action's normal work from being blocked by
            // this manager.
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Only the marker exception from checkExit counts as an exit; any other
            // SecurityException is rethrown.
            if (!"exit".equals(e.getMessage())) throw e;
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }
}
