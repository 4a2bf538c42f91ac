package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK. There is no push service here: nothing registers and no
 * notification arrives, so both calls do nothing.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
