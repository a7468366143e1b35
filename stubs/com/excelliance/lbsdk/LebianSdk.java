// Stand-in for the LeBian SDK: it logs the privacy consent.
package com.excelliance.lbsdk;

import android.app.Application;
import android.util.Log;

public class LebianSdk {
    public static void setPrivacyChecked(Application application) {
        Log.i("LebianSdk", "privacy checked: " + application.getPackageName());
    }
}
