// Stand-in for the Cocos2d-x engine's activity: a placeholder for the game's view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("Game");
        placeholder.setBackgroundColor(Color.YELLOW);
        setContentView(placeholder);
    }
}
