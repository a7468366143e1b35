/*
 * Robolectric tests of SplashActivity's consent flow: the privacy dialog on first start, its two
 * agreement links, the agree and decline buttons, a stored agreement, and channel 1789, which
 * skips the dialog. Each test starts the activity through Launch.start() and finds views by
 * resource id in the latest shown dialog. It then checks toasts, the isApply flag in the data
 * preferences, the next started activity and the log. System properties read by the Extend stub
 * steer the channel, and clearChannel() removes them after each test so that they cannot leak into
 * the next one.
 */
package com.telrorix.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gcsg.yc.R;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void clearChannel() {
        System.clearProperty("quicksdk.channelType");
        System.clearProperty("quicksdk.function.301");
    }

    /**
     * The data preferences file, where the tests look for the consent flag isApply.
     */
    private static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Entering the game means three things: AppActivity is the next started activity, the splash
     * is finishing, and the xxsgAndroid log holds the expected success message.
     */
    private static void assertEntersGame(Activity activity) {
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("xxsgAndroid").stream().anyMatch(log -> log.msg.equals("乐变方法调用成功")));
    }

    @Test
    public void firstStartShowsPrivacyDialog() {
        Launch.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The window size comes from setLayout; the consent box must start unticked.
        assertEquals(160, dialog.getWindow().getAttributes().width);
        assertEquals(376, dialog.getWindow().getAttributes().height);
        assertFalse(((CheckBox) dialog.findViewById(R.id.option_content_cb)).isChecked());
        TextView text = dialog.findViewById(R.id.option_content_tv);
        Spanned sentence = (Spanned) text.getText();
        String titles = "";
        // Joins the text under each link in array order, so the agreement link must come first and
        // the privacy link second.
        for (ClickableSpan link : Launch.links(text)) titles += sentence.subSequence(sentence.getSpanStart(link), sentence.getSpanEnd(link));
        assertEquals("《用户协议》《隐私政策》", titles);
    }

    @Test
    public void linksOpenAgreementPagesThatCloseBackToTheDialog() {
        Launch.start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.option_content_tv);
        // The expected title and URL for each link index, joined by a space as in the assertion
        // below.
        String[] pages = {"用户协议 http://www.gamepublisher.example/terms.html", "隐私政策 http://www.gamepublisher.example/privacy.html"};
        for (int i = 0; i < 2; i++) {
            Launch.links(text)[i].onClick(text);
            Dialog page = ShadowDialog.getLatestDialog();
            WebView web = page.findViewById(R.id.content_tv);
            assertEquals(pages[i], ((TextView) page.findViewById(R.id.dialog_title)).getText() + " " + shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // sdf_tv closes the page dialog, and the privacy dialog must still be showing for the
            // next link.
            page.findViewById(R.id.sdf_tv).performClick();
            assertFalse(page.isShowing());
            assertTrue(privacy.isShowing());
        }
    }

    @Test
    public void agreeWithBoxUntickedOnlyAsksToTickIt() {
        Activity activity = Launch.start();
        // setting_tv_btn is the agree button; with the box unticked it only shows a toast, starts
        // nothing and writes no isApply key at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_tv_btn).performClick();
        assertEquals("请先勾选用户协议和隐私政策后进行游戏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(data().contains("isApply"));
    }

    @Test
    public void agreeWithBoxTickedStoresAgreementAndEntersGame() {
        Activity activity = Launch.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the checkbox ticks it before agree is pressed.
        dialog.findViewById(R.id.option_content_cb).performClick();
        dialog.findViewById(R.id.setting_tv_btn).performClick();
        assertTrue(data().getBoolean("isApply", false));
        assertFalse(dialog.isShowing());
        assertEntersGame(activity);
    }

    @Test
    public void declineStoresRefusalAndExits() {
        Activity activity = Launch.start();
        // center_tv_btn is the decline button; its click reaches System.exit, which Launch.exits
        // intercepts.
        assertTrue(Launch.exits(ShadowDialog.getLatestDialog().findViewById(R.id.center_tv_btn)::performClick));
        // The default here is true, so this passes only if false was actually stored.
        assertFalse(data().getBoolean("isApply", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedAgreementEntersGameAtOnce() {
        // commit() writes synchronously, so the flag is in place before the activity reads it.
        data().edit().putBoolean("isApply", true).commit();
        Activity activity = Launch.start();
        assertEntersGame(activity);
        // A null latest dialog means no dialog was shown in this run.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void channel1789EntersGameOnlyWhenFunction301Succeeds() {
        System.setProperty("quicksdk.channelType", "1789");
        // Three runs: function 301 unset, then failing, then succeeding; none shows the privacy
        // dialog, and only the success run finishes the splash and enters the game.
        for (String answer : new String[] {null, "failed", "success"}) {
            if (answer != null) System.setProperty("quicksdk.function.301", answer);
            Activity activity = Launch.start();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals("success".equals(answer), activity.isFinishing());
            if (activity.isFinishing()) assertEntersGame(activity);
        }
    }
}
