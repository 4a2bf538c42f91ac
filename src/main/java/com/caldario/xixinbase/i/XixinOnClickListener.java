package com.caldario.xixinbase.i;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a further click arriving within its window (ms) of the
 * last one it let through; the click it lets through goes to avertRepeatOnClick.
 */
public abstract class XixinOnClickListener implements View.OnClickListener
{
    private static final int DEFAULT_DURATION = 1000;

    /** The window (ms); a subclass or the screen that made the listener may set its own. */
    public long duration;

    private long lastClickTime;

    public XixinOnClickListener()
    {
        this(DEFAULT_DURATION);
    }

    public XixinOnClickListener(int duration)
    {
        this.duration = duration;
    }

    @Override
    public void onClick(View v)
    {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet, so the first click always passes. With 1000 ms, clicks 400 ms and
        // 900 ms after a passed click are both dropped, and one at 1000 ms passes.
        if (lastClickTime != 0 && now - lastClickTime < duration)
        {
            return;
        }
        lastClickTime = now;
        avertRepeatOnClick(v);
    }

    public abstract void avertRepeatOnClick(View v);
}
