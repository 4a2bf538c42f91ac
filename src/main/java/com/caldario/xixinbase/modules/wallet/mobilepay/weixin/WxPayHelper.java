/*
 * Wraps the WeChat open SDK in a process-wide singleton that starts app payments and reports how
 * they ended. initPay must run first: it registers the app id and stores the listener. sendReq
 * copies an order bean into a PayReq and hands it to WeChat. dealWithWeixinOnResp only stores the
 * SDK's response, and onResumeResultData later delivers it to the listener. release unregisters
 * and drops the singleton.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.weixin;

import android.content.Context;

import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.WeixinUnifiedOrder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调起微信支付辅助类
 * 
 */
public class WxPayHelper{
	
	
	/**
	 * volatile lets the double-checked locking in getInstance see a fully constructed helper.
	 */
	private static volatile WxPayHelper instance;
	/**微信支付API*/
	private IWXAPI mPayIWXAPI;
	/**Activity上下文*/
	private Context mContext;
	/**微信支付监听*/
	private WxPayListener mListener;
	/**
	 * Set when a response arrives and cleared on the next onResumeResultData, so each stored
	 * response is reported once.
	 */
	private boolean isNeedDealWithResult = false;
	private PayResp resp;
	
	public static WxPayHelper getInstance(){
		
		if(instance == null){
			
			synchronized(WxPayHelper.class) {
				
				if (instance == null) {
					instance = new WxPayHelper();
				}
				
			}
		}
		
		return instance;
		
	}
	public void initPay(Context context, WxPayListener listener) {
		this.mContext = context;
		this.mListener = listener;
		mPayIWXAPI = WXAPIFactory.createWXAPI(mContext, null);
		mPayIWXAPI.registerApp(WxPayConfig.APP_ID);
	}

	public IWXAPI getIWXAPI() {
		return mPayIWXAPI;
	}
	
	public boolean isWXAppInstalled(){
		return mPayIWXAPI != null && mPayIWXAPI.isWXAppInstalled();
	}
	
	/**
	 * Needs initPay first; mPayIWXAPI is null before it and after release.
	 */
	private void sendReq(PayReq payReq){
		mPayIWXAPI.sendReq(payReq);
	}
	
	
	public void sendReq(PayOrder order){
		PayReq req = new PayReq();

		req.appId = order.getAppid();
		req.nonceStr = order.getNoncestr();
		req.packageValue = "Sign=WXPay";
		req.partnerId = order.getPartnerid();
		req.prepayId = order.getPrepayid();
		// Concatenation turns the timestamp into the string the PayReq field holds, e.g. 42
		// becomes "42".
		req.timeStamp = "" + order.getTimestamp();
		req.sign = order.getSign();
		
		sendReq(req);
		
	}
	
	
	public void sendReq(WeixinUnifiedOrder order){
		PayReq req = new PayReq();

		req.appId = order.getAppid();
		req.nonceStr = order.getNoncestr();
		req.packageValue = "Sign=WXPay";
		req.partnerId = order.getPartnerid();
		req.prepayId = order.getPrepayid();
		req.timeStamp = "" + order.getTimestamp();
		req.sign = order.getSign();
		
		sendReq(req);
		
		
	}
	
	
	public void dealWithWeixinOnResp(BaseReq baseReq){
		
		switch(baseReq.getType()){
		
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
			break;
		}
		
	}
	
	public void dealWithWeixinOnResp(BaseResp baseResp){
		
		if(baseResp != null){
			// The cast expects a PayResp; any other BaseResp type throws ClassCastException here.
			resp = (PayResp) baseResp;
			isNeedDealWithResult = true;
		}
		
	}
	
	public void onResumeResultData(){
		if(isNeedDealWithResult){
			isNeedDealWithResult = false;
			if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
				
				// 0 is success, -1 failure and -2 cancel; any other code is consumed without a
				// callback.
				switch(resp.errCode){
				
				case 0:
					mListener.onWXPaySucc(resp.errStr);
					break;
				case -1:
					mListener.onWXPayFailure(resp.errCode, "支付错误:签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");
					break;
				case -2:
					mListener.onWXPayCencel();
					break;
				}
			}
		}
	}
	
	public void release(){
		if(mPayIWXAPI != null){
			mPayIWXAPI.unregisterApp();
			mPayIWXAPI = null;
		}
		resp = null;
		mListener = null;
		// Clearing the static instance makes the next getInstance build a new helper, which needs
		// initPay again.
		instance = null;
	}
	
}
