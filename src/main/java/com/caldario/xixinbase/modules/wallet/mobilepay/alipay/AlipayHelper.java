/*
 * Starts Alipay SDK operations off the main thread and turns their outcomes into AlipayListener
 * callbacks. payAction runs PayTask.pay in an AsyncTask and maps the returned status code in
 * onPostExecute, while checkAction runs an account check on a plain thread and posts its result
 * back as a message to this Handler. getOrderInfo and getSignType build the quoted key=value order
 * string, which is signed elsewhere and then passed to payAction together with its signature.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.AlipayOrderInfo;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;

public class AlipayHelper extends Handler {

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	private Activity						mActivity;
	private AlipayListener					mListener;
	
	public static class AliPayErrCode{
		/** 交易成功 **/ 
		public static final String ALIPAY_SUCC="9000";
		/** 正在处理中 **/ 
		public static final String ALIPAY_ING="8000";
		/** 订单支付失败 **/ 
		public static final String ALIPAY_FAILURE="4000";
		/** 用户取消支付 **/ 
		public static final String ALIPAY_CENCEL="6001";
		/** 网络连接出错 **/ 
		public static final String ALIPAY_NET_ERR="6002";
	}
	
	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so the helper
	 * must be built on a thread that has one, normally the UI thread, for check results to arrive
	 * there.
	 */
	public AlipayHelper(Activity act,AlipayListener listener) {
		super();
		this.mActivity=act;
		mListener=listener;
	}
	
	/**
	 * check whether the device has authentication alipay account.
	 */
	public void checkAction() {
		Runnable checkRunnable = new AlipayCheckTask();
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}
	
	/**
	 * Appends the signature and sign type to the unsigned string; e.g. a="1" with sign S becomes
	 * a="1"&sign="S"&sign_type="RSA".
	 */
	public void payAction(String orderInfoStr, String sign) {
		String orderInfo = orderInfoStr + "&sign=\"" + sign + "\"&"
				+ getSignType();
		CWLog.d("PayRequest", "最终请求支付宝参数:" + orderInfo);
		new AlipayTask().execute(new String[] { orderInfo });
	}
	
	/**
	 * Sends an already complete, signed order string unchanged.
	 */
	public void payAction(String orderinfo) {
		CWLog.d("PayRequest", "最终请求支付宝参数:" + orderinfo);
		new AlipayTask().execute(new String[] { orderinfo });
	}
	
	private class AlipayCheckTask implements Runnable {

		@Override
		public void run() {
			PayTask payTask = new PayTask(mActivity);
			boolean isExist = payTask.checkAccountIfExist();
			Message msg = new Message();
			msg.what = SDK_CHECK_FLAG;
			msg.obj = isExist;
			// sendMessage delivers to this Handler's Looper, which moves the result off the worker
			// thread before handleMessage shows it.
			sendMessage(msg);
		}
	}

	private class AlipayTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// pay blocks until the Alipay flow finishes, which is why it runs in doInBackground.
			String mPayInfo = params[0];
			PayTask alipay = new PayTask(mActivity);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(mPayInfo);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			CWLog.d("PayRequest", "支付宝响应结果:" + result);
			// Without a listener the result is only logged.
			if(mListener!=null){
				PayResult payResult = new PayResult(result);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, AliPayErrCode.ALIPAY_SUCC)) {
					mListener.onAliPaySucc(resultInfo);
				} else if (TextUtils.equals(resultStatus,
						AliPayErrCode.ALIPAY_ING)) {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					mListener.onAliPaying("正在处理中..."+resultInfo);
					
				} else if(TextUtils.equals(resultStatus,
						AliPayErrCode.ALIPAY_FAILURE)){
					mListener.onAliPayFailure("订单支付失败!"+resultInfo);
				} else if(TextUtils.equals(resultStatus,
						AliPayErrCode.ALIPAY_CENCEL)){
					mListener.onAliPayFailure("您取消了支付!"+resultInfo);
				} else if(TextUtils.equals(resultStatus,
						AliPayErrCode.ALIPAY_NET_ERR)){
					// Only the network error uses onAliPayErr, with 6002 as the numeric code;
					// failure and cancel both go to onAliPayFailure and differ only in their
					// message text.
					mListener.onAliPayErr(6002, "网络连接出错!"+resultInfo);
				}else {
					// 其他值判断为支付失败
					mListener.onAliPayFailure("其它出错原因!");
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if(mListener!=null){
			switch (msg.what) {
				case SDK_CHECK_FLAG: {
					// The check result is shown only as a toast, and only when a listener is set;
					// the listener itself receives no callback for it.
					Toast.makeText(mActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(AlipayOrderInfo orderInfo) {
		return getOrderInfo(orderInfo, null);
	}
	
	/**
	 * Each field is appended as key="value" and joined by &, starting with partner; e.g. an out
	 * trade number T adds &out_trade_no="T".
	 */
	public String getOrderInfo(AlipayOrderInfo orderInfo, PayOrder payOrder) {
		StringBuffer orderInfo2 = new StringBuffer();
		orderInfo2.append("partner=" + "\"" + AlipayConfig.PARTNER + "\"");
		// 签约卖家支付宝账号
		orderInfo2.append("&seller_id=" + "\"" + AlipayConfig.PARTNER + "\"");
		// 商户网站唯一订单号
		orderInfo2.append("&out_trade_no=" + "\"" + orderInfo.getOutTradeNo() + "\"");
		// 商品名称
		orderInfo2.append("&subject=" + "\"" + orderInfo.getSubject() + "\"");
		// 商品详情
		orderInfo2.append("&body=" + "\"" + orderInfo.getBody() + "\"");
		// 商品金额
		orderInfo2.append("&total_fee=" + "\"" + orderInfo.getPrice() + "\"");
		// 服务器异步通知页面路径
		orderInfo2.append("&notify_url=" + "\"" + AlipayConfig.NOTIFY_URL + "\"");
		// 接口名称， 固定值
		orderInfo2.append("&service=\"mobile.securitypay.pay\"");
		// 支付类型， 固定值
		orderInfo2.append("&payment_type=\"1\"");
		// 参数编码， 固定值
		orderInfo2.append("&_input_charset=\"utf-8\"");
		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo2.append("&it_b_pay=\"30m\"");
		return orderInfo2.toString();
	}

	
	/**
	 * Names the signature algorithm that payAction(String, String) appends, so the sign passed
	 * there must be made with the same algorithm.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
