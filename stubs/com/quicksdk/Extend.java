// Stand-in for QuickSDK's Extend, set by the system properties that the README names.
package com.quicksdk;

import android.app.Activity;

/**
 * Answers come from system properties, unlike QuickSDK; only success calls onSuccess.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return Integer.getInteger("quicksdk.channelType", 0);
    }

    public boolean isFunctionSupported(int functionId) {
        return System.getProperty("quicksdk.function." + functionId) != null;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionId, BaseCallBack callBack) {
        if ("success".equals(System.getProperty("quicksdk.function." + functionId))) callBack.onSuccess();
        else callBack.onFailed();
    }
}
