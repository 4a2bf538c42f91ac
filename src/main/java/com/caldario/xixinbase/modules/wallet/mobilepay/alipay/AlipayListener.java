/*
 * Receives Alipay payment outcomes from AlipayHelper: success, a coded network error, pending, or
 * failure.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.alipay;

/**
 * <p>支付宝支付结果回调<p>
 * 
 * */
public interface AlipayListener {
	public void onAliPaySucc(String msg);
	public void onAliPayErr(int code,String msg);
	public void onAliPaying(String msg);
	public void onAliPayFailure(String msg);
}
