package com.caldario.xixinbase.modules.wallet.mobilepay.weixin;

/**
 * 微信支付相关常量
 */
public interface WxPayConfig {

	/** 微信支付APP ID  */
	public static final String APP_ID = "YOUR_WX_APP_ID";

	/** 应用向Server请求微信预支付订单URL */
	public static final String UNIFIED_ORDER_URL = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

	/** 支付结果通知URL  */
	public static final String NOTIFY_URL = "http://203.0.113.1/test";

}
