/*
 * Holds the partner ID and notify address that AlipayHelper writes into order strings.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.alipay;

public class AlipayConfig {
	
	/**
	 * 支付宝合作者ID
	 */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	
	public static final String NOTIFY_URL="http://api.example/pay-orders/zfb";

}
