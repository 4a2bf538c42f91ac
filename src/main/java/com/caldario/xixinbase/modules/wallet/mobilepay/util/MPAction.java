package com.caldario.xixinbase.modules.wallet.mobilepay.util;

import com.caldario.xixinbase.util.TPAction;

/**
 * Mobile pay url: the server signs the Alipay order string.
 */
public class MPAction extends TPAction
{
    /**
     * Legacy form-encoded sign request; the signature comes back under data.sign.
     */
    public final static String GET_ALIPAY_MOBILE_SIGN = getHost()
            + "/v3/studymate/pay-orders/alipay-sign";
    /**
     * JSON sign request; the whole signed order string comes back under data.content.
     */
    public final static String GET_ALIPAY_MOBILE_SIGN_NEW = getHost()
            + "/v3/studymate/pay-orders/alipay-sign-content";

    /**
     * The two sign URLs are already full URLs, so they pass through unchanged. Any other action
     * goes to TPAction's mapping.
     */
    @Override
    public String getActionUrl(String action) {
        // Matched by equals, so callers must pass the constant itself or its exact text.
        if (GET_ALIPAY_MOBILE_SIGN.equals(action)) {
            action = GET_ALIPAY_MOBILE_SIGN;
        } else if (GET_ALIPAY_MOBILE_SIGN_NEW.equals(action)) {
            action = GET_ALIPAY_MOBILE_SIGN_NEW;
        } else {
            action = super.getActionUrl(action);
        }
        return action;
    }
}
