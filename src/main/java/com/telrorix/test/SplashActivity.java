/*
 * Ends the splash screen by deciding whether the game may start. A stored consent flag or channel
 * type 1789 lets it go on; otherwise a consent dialog is shown. Each path that starts AppActivity
 * first calls setPrivacyChecked, then finishes this activity so back navigation does not return to
 * it. Consent is kept as one boolean under key isApply in the private preferences file "data",
 * written by the dialog's buttons and read on the next launch. The agreement links open a second
 * dialog holding a WebView.
 */
package com.telrorix.test;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gcsg.yc.R;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;

import java.lang.reflect.Method;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameLoginDialog;
import org.cocos2dx.utils.CommonClickableSpan;

/**
 * 启动页
 *
 */
public class SplashActivity extends QuickSdkSplashActivity {


    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * 启动页结束
     */
    @Override
    public void onSplashStop() {
        Log.e("woshi", "onSplashStop");
        // Returns false on first launch, because the stored flag defaults to false when the key
        // has never been written.
        boolean isApply = getSharedPreferences();
        int quDaoID =  Extend.getInstance().getChannelType();
        Log.e("xxsgAndroid","quDaoID::"+quDaoID);
        // Channel 1789 ignores the stored flag in both directions: it always goes through
        // extension function 301, whether or not consent was saved here.
        if (isApply || quDaoID == 1789) {  //已经同意过协议直接进入游戏，渠道为1789时先调用渠道扩展功能
            if (quDaoID == 1789){
                verifyUserPro();
            }else {
                setPrivacyChecked();
                Intent intent = new Intent();
                intent.setClass(this, AppActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            openUserPro();  //隐私协议弹框
        }
    }

    //调用渠道扩展功能301，成功后进入游戏
    public void verifyUserPro(){
        // AppActivity is started only from the success callback of function 301, so for channel
        // 1789 the channel side decides when the game opens.
        if (Extend.getInstance().isFunctionSupported(301)){
            Extend.getInstance().callFunctionWithParamsCallBack(SplashActivity.this, 301, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    setPrivacyChecked();
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, AppActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(Object... objects) {

                }
            });
        }
    }

    /**
     * 隐私弹框
     */
    public void openUserPro() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View view = getLayoutInflater().inflate(R.layout.permissions_tips_dialog, null);
        // Width is half the screen and height is four fifths of it. For a 1080x1920 screen, 1920 /
        // 5 = 384, so the values passed are 540 and 1920 - 384 = 1536.
        GameLoginDialog mMyDialog = new GameLoginDialog(SplashActivity.this, screenWidth / 2, screenHeight - screenHeight / 5, view, R.style.cusDialogTheme ,true);
        TextView tips_title_tv = view.findViewById(R.id.content_tv);
        TextView option_content_tv = view.findViewById(R.id.option_content_tv);
        CheckBox option_content_cb = view.findViewById(R.id.option_content_cb);
        int channelType = getChannelType();
        Log.e("xxsgAndroid","ChannelType::"+channelType);
        // The agreement text comes from a string resource, and the hard-coded span offsets below
        // index into it.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.options_userpro));
        // Covers characters 7 to 12 (end index 13 is exclusive). The offsets must match where the
        // link text sits in the resource, or setSpan throws when they exceed its length.
        spannableString.setSpan(new CommonClickableSpan(SplashActivity.this, Color.parseColor("#4a90d6"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                openDetailWeb("用户协议", "http://www.gamepublisher.example/terms.html");
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Second link covers characters 14 to 19. Character 13, between the two spans, stays plain
        // text.
        spannableString.setSpan(new CommonClickableSpan(SplashActivity.this, Color.parseColor("#4a90d6"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                openDetailWeb("隐私政策", "http://www.gamepublisher.example/privacy.html");
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not forward taps to the ClickableSpans, so
        // neither link would open.
        option_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        option_content_tv.setHintTextColor(getResources().getColor(R.color.transparent));
        option_content_tv.setText(spannableString);
        TextView settingButton = view.findViewById(R.id.setting_tv_btn);
        TextView centerButton = view.findViewById(R.id.center_tv_btn);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement counts only when the checkbox is ticked; otherwise a toast asks the
                // user to tick it and the dialog stays open.
                if (option_content_cb.isChecked()) {
                    // Saving true before launching makes later launches skip this dialog through
                    // the isApply check in onSplashStop.
                    setSharedPreferences(true);
                    mMyDialog.dismiss();
                    setPrivacyChecked();
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, AppActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, "请先勾选用户协议和隐私政策后进行游戏", Toast.LENGTH_SHORT).show();
                }
            }
        });
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores false and ends the process, so the dialog is shown again on the
                // next start.
                setSharedPreferences(false);
                finish();
                System.exit(0);
                mMyDialog.dismiss();
            }
        });
        // Marked non-cancelable so the user leaves it through one of the two buttons.
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }
    /**
     * 是否同意协议
     *
     * @param isApply
     */
    public void setSharedPreferences(boolean isApply) {
        SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isApply", isApply);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the read in getSharedPreferences sees the new value straight away.
        editor.apply();
    }

    public boolean getSharedPreferences() {
        SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        return pref.getBoolean("isApply", false);
    }


    /**
     * 打开详情网页
     * @param title 标题
     * @param url 网页地址
     */
    public void openDetailWeb(String title, String url) {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View view = getLayoutInflater().inflate(R.layout.dialog_webview_layout, null);
        // Uses the same size formula as the consent dialog and opens on top of it; closing it
        // returns to the agreement choice.
        GameLoginDialog mMyDialog = new GameLoginDialog(SplashActivity.this, screenWidth / 2, screenHeight - screenHeight / 5, view, R.style.cusDialogTheme ,true);
        // The WebView shares the id content_tv, but it is looked up in this inflated layout, not
        // in the consent dialog's layout.
        WebView webView = view.findViewById(R.id.content_tv);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView closeButton = view.findViewById(R.id.sdf_tv);
        dialog_title.setText(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置js交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持js打开新窗口
        webView.loadUrl(url);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    //获取渠道号
    public int getChannelType(){
        int quDaoID = Extend.getInstance().getChannelType();
        Log.e("woshi","woshi getChannelType"+ quDaoID);
        return quDaoID;
    }


    public void setPrivacyChecked(){
        try {
            // The class is looked up by name at runtime, so this compiles and runs even when that
            // library is not bundled.
            Class cls = Class.forName("com.excelliance.lbsdk.LebianSdk");
            Method method = cls.getDeclaredMethod("setPrivacyChecked", Application.class);
            method.setAccessible(true);
            // Passes the Application object as the argument; the first argument is the receiver
            // that invoke ignores for a static method.
            method.invoke(cls, SplashActivity.this.getApplication());
            Log.e("xxsgAndroid","乐变方法调用成功");
        }catch (Exception e){
            Log.e("xxsgAndroid","乐变异常"+e.getMessage());
            e.printStackTrace();
        }
    }

}
