package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the UnionPay payment SDK. The UnionPay payment plugin is not installed here and
 * cannot be: startPay answers -1 (plugin missing), so nothing is paid, and installUPPayPlugin has
 * nothing to install.
 */
public class UPPayAssistEx {
    private static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }

    public static void installUPPayPlugin(Context context) {
    }
}
