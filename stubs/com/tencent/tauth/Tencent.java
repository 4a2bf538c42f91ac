package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent). There is no QQ app on this device,
 * so nothing is shared: shareToQQ and shareToQzone answer at once through the listener's onError
 * with "QQ is not installed".
 */
public class Tencent {
    private static final int ERROR_NOT_INSTALLED = -1;

    public static Tencent createInstance(String appId, Context context) {
        // Ignores appId and context, which the SDK keeps for its calls.
        return new Tencent();
    }

    /** Sign-in: with no QQ app the user can't confirm, so the listener hears onCancel. */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    private void answerNotInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
