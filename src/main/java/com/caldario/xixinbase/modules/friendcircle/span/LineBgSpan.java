package com.caldario.xixinbase.modules.friendcircle.span;

import android.text.style.BackgroundColorSpan;

/**
 * Background colour behind the pressed part of a friend-circle text.
 */
public class LineBgSpan extends BackgroundColorSpan {

    /**
     * Adds nothing to BackgroundColorSpan. The color is an ARGB int.
     */
    public LineBgSpan(int color) {
        super(color);
    }
}
