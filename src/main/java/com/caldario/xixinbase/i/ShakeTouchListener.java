/*
 * Counts left-right reversals within one drag and fires the callback once three have built up;
 * ACTION_DOWN clears lastX, direction and turns, which carry state from one move event to the
 * next.
 */
package com.caldario.xixinbase.i;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that tells its OnShakeTouchListener when a finger shakes the view: a drag
 * that turns back and forth several times. stop() silences it until a listener is set again.
 */
public class ShakeTouchListener implements View.OnTouchListener
{
    /**
     * Compared with getX() differences, so it is measured in raw pixels.
     */
    private static final int MIN_DISTANCE = 20;

    private static final int TURNS_TO_SHAKE = 3;

    private OnShakeTouchListener onShakeTouchListener;

    private float lastX;

    private int direction;

    private int turns;

    public void setOnShakeTouchListener(OnShakeTouchListener listener)
    {
        onShakeTouchListener = listener;
    }

    public void stop()
    {
        onShakeTouchListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                direction = 0;
                turns = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                // Short moves keep lastX fixed, so they add up: from 100, moves to 110 and 115 are
                // skipped and 121 counts as rightward.
                if (Math.abs(dx) < MIN_DISTANCE)
                {
                    return true;
                }
                int newDirection = dx > 0 ? 1 : -1;
                // The first stroke only sets direction: right, left, right, left makes three
                // turns.
                if (direction != 0 && newDirection != direction)
                {
                    turns++;
                }
                direction = newDirection;
                lastX = event.getX();
                // Without a listener turns keeps growing, so one set mid-gesture fires on the next
                // 20-pixel stroke.
                if (turns >= TURNS_TO_SHAKE && onShakeTouchListener != null)
                {
                    turns = 0;
                    onShakeTouchListener.onShakeTouch();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnShakeTouchListener
    {
        void onShakeTouch();
    }
}
