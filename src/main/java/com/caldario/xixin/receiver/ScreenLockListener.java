/*
 * Wraps one broadcast receiver for screen-on, screen-off and user-present events and forwards each
 * to a single listener. registerListener sets the listener, registers the receiver once and
 * reports the current screen state right away. unregisterListener undoes both, and the registered
 * flag keeps the two calls balanced however often they are made.
 */
package com.caldario.xixin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Tells its listener when the screen goes on or off and when the user unlocks it.
 */
public class ScreenLockListener
{
    private final Context mContext;

    private final ScreenBroadcastReceiver mReceiver = new ScreenBroadcastReceiver();

    private ScreenStateListener mListener;

    private boolean registered;

    public interface ScreenStateListener
    {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    public ScreenLockListener(Context context)
    {
        this.mContext = context;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts that arrive while no listener is set are dropped.
            if (mListener == null)
            {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action))
            {
                mListener.onScreenOn();
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action))
            {
                mListener.onScreenOff();
            }
            else if (Intent.ACTION_USER_PRESENT.equals(action))
            {
                mListener.onUserPresent();
            }
        }
    }

    /**
     * Starts listening; the listener hears the present state (on or off) at once.
     */
    public void registerListener(ScreenStateListener listener)
    {
        mListener = listener;
        // Calling again only swaps the listener; the flag stops the receiver from being registered
        // twice.
        if (!registered)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mReceiver, filter);
            registered = true;
        }
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated as screen on. Example: registering while the screen is
        // off calls onScreenOff once, before any broadcast arrives.
        if (pm == null || pm.isInteractive())
        {
            mListener.onScreenOn();
        }
        else
        {
            mListener.onScreenOff();
        }
    }

    public void unregisterListener()
    {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards this call.
        if (registered)
        {
            mContext.unregisterReceiver(mReceiver);
            registered = false;
        }
        mListener = null;
    }
}
