/*
 * Callbacks a caller implements so WxPayHelper can report a WeChat payment's success, failure or
 * cancellation.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.weixin;

/**
 * 微信支付状态回调Listener
 */
public interface WxPayListener {

	/**
	 * 微信支付成功
	 */
	void onWXPaySucc(String msg);

	/**
	 * 微信支付失败
	 */
	void onWXPayFailure(int errCode, String errStr);
	
	/**
	 * 微信支付取消
	 */
	void onWXPayCencel();
	
	void onWXPaying(String msg);

}
