package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the UnionPay payment SDK. The UnionPay payment plugin is not installed here and
 * cannot be: startPay answers -1 (plugin missing), so nothing is paid, and installUPPayPlugin, in
 * place of the installer the SDK would open, tells the user that paying needs the plugin.
 */
public class UPPayAssistEx {
    private static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }

    public static void installUPPayPlugin(Context context) {
        Toast.makeText(context, "完成购买需要安装银联支付控件", Toast.LENGTH_LONG).show();
    }
}
