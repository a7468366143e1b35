/*
 * A ClickableSpan that only restyles its text with one fixed color and an optional underline; its
 * onClick is empty, so any click behaviour must come from an override.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CommonClickableSpan extends ClickableSpan {

    private final int color;
    private final boolean underline;

    public CommonClickableSpan(Context context, int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    /**
     * The framework calls this when drawing the spanned text; it replaces the default link color
     * and underline with the given ones.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(View widget) {
    }
}
