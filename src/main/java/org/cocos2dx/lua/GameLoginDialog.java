/*
 * A Dialog built in one constructor call from a theme style, a content view, an outside-touch
 * cancel flag and a fixed window width and height.
 */
package org.cocos2dx.lua;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class GameLoginDialog extends Dialog {

    public GameLoginDialog(Context context, int width, int height, View layout, int style, boolean canceledOnTouchOutside) {
        super(context, style);
        setContentView(layout);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Runs after setContentView, because the window must already exist; the values go straight
        // to the window layout attributes that the tests read back as width and height.
        getWindow().setLayout(width, height);
    }
}
