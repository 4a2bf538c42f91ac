/*
 * Click listener with an empty handler, so a click on it performs no action.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

import android.view.View;

import com.caldario.xixinbase.i.XixinOnClickListener;

/**
 * Description: 点击播放音频的Listener
 */
public class VoiceClickListener extends XixinOnClickListener
{

    @Override
    public void avertRepeatOnClick(View v)
    {
    }
}
