/*
 * Runs one online payment: it reads a PayOrder, a pay type and a pay way from the launching
 * Intent, creates the order on the server, and hands it to Alipay, WeChat Pay or UnionPay. init
 * calls pay(), which picks getAlipayOeder, getWeixinOrder or getUnionPayOeder. Each of these posts
 * the order through WalletRequestUtil and replaces mPayOrder with the server's reply. Alipay then
 * builds order info, fetches a signed string and launches its SDK. WeChat sends a request through
 * the WxPayHelper singleton, and UnionPay's plugin result comes back in onActivityResult. Channel
 * success callbacks end in queryPayOrder, which polls the server until the order is marked paid or
 * the poll limit is hit, and failures show a message and finish.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.alipay.AlipayHelper;
import com.caldario.xixinbase.modules.wallet.mobilepay.alipay.AlipayListener;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.AlipayOrderInfo;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.util.MPAction;
import com.caldario.xixinbase.modules.wallet.mobilepay.view.EPayMain;
import com.caldario.xixinbase.modules.wallet.mobilepay.weixin.WxPayHelper;
import com.caldario.xixinbase.modules.wallet.mobilepay.weixin.WxPayListener;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.widget.CWDialog;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:在线充值主界面
 */
public class PayMainActivity extends MPBaseActivity {
    /**
     * onActivityResult compares requestCode with the literal 10000, which is this same value. A
     * result with this code goes straight to polling without reading PAY_RESULT.
     */
    public static final int REQUEST_CODE = 10000;
    public static final String PAY_RESULT = "pay_result";
    /**
     * Copied from mPayOrder.getRechargeamount() in init. getPayMoney rounds it to two decimals for
     * the Alipay price, so the price comes from the Intent's order, not from the server's reply.
     */
    private double total; //支付总额
    /**
     * Intent extra keys read in preCreate. PAY_DETAIL is also the key for the paid order put into
     * the result Intent by queryPayOrder.
     */
    public static final String PAY_DETAIL = "PAY_DETAIL";
    public static final String ADV_PKG_NAME = "ADV_PKG_NAME";
    public static final String PAY_TYPE = "PAY_TYPE";
    public static final String PAY_WAY = "PAY_WAY";
    public static final int PAY_RESULT_SUCCES = 0;
    public static final int PAY_RESULT_FAIL = 1;
    public static final int PAY_RESULT_DELAY = 2;
    /**
     * Starts as the Intent's order. It is replaced by the order-creation reply and again by every
     * status reply, and its getId() feeds each delayed poll.
     */
    private PayOrder mPayOrder;
    private CWProgressBar cProgressBar;
    private String advPkgName;
    private int payType;
    private int payWay;
    private boolean success;
    /**
     * Recharge number from the created order. The WeChat and Alipay paths refuse to continue when
     * it is null or empty.
     */
    private String orderNum;
    /**
     * Animated ImageView from the EPayMain layout. It is separate from cProgressBar, which is the
     * dialog used during payment.
     */
    private ImageView progressBar;
    private CWDialog payDialog;
    /**
     * Counts status queries over the whole activity and is never reset, so every trigger and retry
     * shares one limit. Starting at 0, calls run while it is at most 10, giving 11 queries; the
     * 12th call ends in the failure message.
     */
    private int queryTime;
    private boolean isPayFailure;
    private boolean isUnionPay;
    /**
     * Compared against the payWay extra in pay(). WALLETPAY and CANDYPAY have no case there and
     * fall to the default error branch.
     */
    public class PayWay{
        public static final int PAYWAY_PAY_WALLETPAY = 0;
        public static final int PAYWAY_PAY_ALIPAY = 1;
        public static final int PAYWAY_PAY_WXPAY = 20;
        public static final int PAYWAY_PAY_UNIONPAY = 21;
        public static final int PAYWAY_PAY_CANDYPAY = 4;
    }
    /**
     * Compared against the payType extra in pay(). Only CHARGE and PAY are handled; MONEY_BUY and
     * CANDY_BUY reach the "请选择其它支付类型!" error.
     */
    public class PayType{
        public static final int PAYTYPE_CHARGE = 0;
        public static final int PAYTYPE_PAY = 1;
        public static final int PAYTYPE_MONEY_BUY = 2;
        public static final int PAYTYPE_CANDY_BUY = 3;
    }
    public class CommodityPayType{
        public static final int PAYTYPE_COMMODITY_CANDY_PAY_CANDY = 0;
        public static final int PAYTYPE_COMMODITY_CANDY_PAY_MONEY = 1;
        public static final int PAYTYPE_COMMODITY_PAY_MONEY = 3;
        public static final int PAYTYPE_COMMODITY_PAY_CANDY = 4;
    }
    /**
     * Passed as the last argument of UPPayAssistEx.startPay in getUnionPayOeder.
     */
    private static final String MODE = "00";

    /**
     * Runs before the view exists. A missing PAY_TYPE or PAY_WAY becomes -1, which pay() routes to
     * an error and finish. PAY_DETAIL must be present, because init dereferences mPayOrder at
     * once.
     */
    @Override
    public void preCreate() {
        mPayOrder = (PayOrder) getIntent().getSerializableExtra(PAY_DETAIL);
        advPkgName = getIntent().getStringExtra(ADV_PKG_NAME);
        payType = getIntent().getIntExtra(PAY_TYPE, -1);
        payWay  = getIntent().getIntExtra(PAY_WAY, -1);
        setForbiddenTitleBar(true);
    }

    @Override
    protected View setView() {
        return new EPayMain(this, 0);
    }

    @Override
    protected void findViews() {
        progressBar = (ImageView) findViewById(EPayMain.progress);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Payment starts as soon as the screen is set up, with no user action, and total is captured
     * before any server reply replaces mPayOrder.
     */
    @Override
    protected void init() {
        total = mPayOrder.getRechargeamount();
        pay();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Creates one dialog lazily and reuses it, changing only the message on later calls. Outside
     * touches are ignored, so the user cannot dismiss it while a request is pending.
     */
    private void showProgress(String msg) {
        if (null == cProgressBar) {
            cProgressBar = new CWProgressBar(this);
            cProgressBar.setCanceledOnTouchOutside(false);
        }
        cProgressBar.setMessage(msg);
        cProgressBar.show();
    }

    private void hideProgress() {
        // The non-short-circuit & evaluates both sides, but the right side never touches
        // cProgressBar, so a null dialog is still skipped safely.
        if (null != cProgressBar & !PayMainActivity.this.isFinishing()) {
            if (cProgressBar.isShowing()) {
                cProgressBar.dismiss();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result or null data only finishes. No setResult is made there, so the caller
        // gets Android's default cancelled result.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(data != null){
                // Any other request code is treated as the UnionPay plugin's result, a string in
                // PAY_RESULT. Both "success" and "fail" still poll the server, because the
                // server's paid flag decides the outcome. "cancel" finishes at once.
                if(requestCode == 10000){
                    showProgress("");
                    // The first poll waits three seconds, the same delay used between later
                    // retries. The Handler is created on the main thread, so queryPayOrder runs
                    // there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryPayOrder(mPayOrder.getId());
                        }
                    }, 3000);
                }else {
                    String str = data.getStringExtra(PAY_RESULT);
                    /*
                     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                     */
                    if (str.equalsIgnoreCase("success")) {
                        success = true;
                        isUnionPay = true;
                        showProgress("");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPayOrder(mPayOrder.getId());
                            }
                        }, 3000);
                        // str is reassigned only for the debug log below.
                        str = "支付成功！";
                    } else if (str.equalsIgnoreCase("fail")) {
                        success = false;
                        showProgress("");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPayOrder(mPayOrder.getId());
                            }
                        }, 3000);
                        str = "支付失败！";
                    } else if (str.equalsIgnoreCase("cancel")) {
                        success = false;
                        str = "用户取消了支付";
                        showErrorFinish("您取消了支付");
                    }
                    CWLog.e("debug","------------buy:"+str);
                }
            }else{

                finish();
            }
        }else{

            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from an external payment app, so the
        // WxPayHelper singleton can act on any result it holds.
        WxPayHelper.getInstance().onResumeResultData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton was given this activity and listener in initPay, so it is released here to
        // drop them when the screen is destroyed.
        WxPayHelper.getInstance().release();
    }

    /**
     * Description:隐藏LoadingBar
     */
    private void hideProgressBar() {
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Acts only when ret is non-zero, so ret 0 shows nothing whatever errcode is. Known errcodes
     * map to fixed messages and anything else gets the generic one. For example, ret 1 with
     * errcode 204 shows "用户金额不足" and then finishes.
     */
    private void showError(int ret, int errcode) {
        if (ret != 0) {
            switch (errcode) {
                case 101:
                    showError("服务禁用");
                    break;
                case 102:
                    showError("内部服务出错");
                    break;
                case 201:
                    showError("参数类型不正确");
                    break;
                case 202:
                    showError("缺少必选参数");
                    break;
                case 203:
                    showError("支付金额超出限制");
                    break;
                case 204:
                    showError("用户金额不足");
                    break;
                case 205:
                    showError("支付异常");
                    break;
                case 206:
                    showError("请设置支付密码");
                    break;
                case 301:
                    showError("无访问该接口权限");
                    break;
                case 3000:
                    showError("消息已被处理");
                    break;
                default:
                    showError("支付失败，请稍后尝试");
                    break;
            }

            finish();
        }
    }

    /**
     * Built once and reused on later calls. Both buttons only dismiss the dialog and start no
     * other action.
     */
    private void createPayDialog() {
        if (payDialog == null) {
            payDialog = new CWDialog(this);
            payDialog.setTitle("网上支付提示");
            payDialog.setTitleTextColor(Color.BLACK);
            payDialog.setMessage("\n支付完成后,请根据你的支付情况点击按钮!\n");
            payDialog.setPositiveButton("遇到问题", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    payDialog.dismiss();
                }
            });
            payDialog.setNegativeButton("支付完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    payDialog.dismiss();
                }
            });
        }
        payDialog.show();
    }

    /**
     * Description:支付
     */
    private void pay() {
        // The dialog shown here is hidden by each channel's callbacks or by the error branches
        // below.
        showProgress("正在支付...");
        switch(payType){
            case PayType.PAYTYPE_CHARGE:
                switch(payWay){
                    case PayWay.PAYWAY_PAY_ALIPAY:
                        getAlipayOeder(mPayOrder);
                        break;
                    case PayWay.PAYWAY_PAY_WXPAY:
                        // initPay must come before isWXAppInstalled on the singleton. The install
                        // check runs before any order is created on the server, so a missing app
                        // costs no server request.
                        WxPayHelper.getInstance().initPay(this, listener);
                        if (!WxPayHelper.getInstance().isWXAppInstalled()) {
                            hideProgress();
                            showErrorFinish("您没有安装微信！");
                            return;
                        }
                        getWeixinOrder(mPayOrder);
                        break;
                    case PayWay.PAYWAY_PAY_UNIONPAY:
                        getUnionPayOeder(mPayOrder);
                        break;
                    default:
                        hideProgress();
                        showErrorFinish("请选择其它支付方式!");
                        this.finish();
                        break;
                }
                break;
            // Same routing as PAYTYPE_CHARGE. For example, payType 1 with payWay 20 goes to
            // WeChat, and payWay 0 reaches the default error.
            case PayType.PAYTYPE_PAY:
                switch(payWay){
                    case PayWay.PAYWAY_PAY_ALIPAY:
                        getAlipayOeder(mPayOrder);
                        break;
                    case PayWay.PAYWAY_PAY_WXPAY:
                        WxPayHelper.getInstance().initPay(this, listener);
                        if (!WxPayHelper.getInstance().isWXAppInstalled()) {
                            hideProgress();
                            showErrorFinish("您没有安装微信！");
                            return;
                        }
                        getWeixinOrder(mPayOrder);
                        break;
                    case PayWay.PAYWAY_PAY_UNIONPAY:
                        getUnionPayOeder(mPayOrder);
                        break;
                    default:
                        hideProgress();
                        showErrorFinish("请选择其它支付方式!");
                        break;
                }
                break;
            default:
                hideProgress();
                showErrorFinish("请选择其它支付类型!");
                break;
        }
    }

    /**
     * 开始银联支付
     */
    public void getUnionPayOeder(PayOrder payOrder) {
        WalletRequestUtil.postRechargePayOrders(payOrder, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                 mPayOrder = (PayOrder) data;
                if (mPayOrder != null) {
                    orderNum = mPayOrder.getRechargeNo();
                    String tn = mPayOrder.getTn();
                    int ret = UPPayAssistEx.startPay(PayMainActivity.this, null, null, tn,MODE);
                    CWLog.e("debug","ret:"+ret+"  tn:"+tn);
                    // -1: 未安装银联支付控件
                    if(ret == -1){
                        CWLog.e("debug",  "完成购买需要安装银联支付控件，是否安装？");
                        UPPayAssistEx.installUPPayPlugin(PayMainActivity.this);
                        PayMainActivity.this.finish();
                    }
                } else {
                    showErrorFinish("获取订单流水号出错!");
                }
                hideProgress();
            }
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showErrorFinish("获取订单流水号出错!");
                hideProgress();
            }
        });
    }
    /**
     * Declared above alipayHelper. Field initializers run in textual order, so this is non-null
     * when the AlipayHelper constructor receives it.
     */
    private AlipayResultCallBack mAliPayCallBack = new AlipayResultCallBack();
    /**
     * 支付宝异步返回结果
     */
    private class AlipayResultCallBack implements AlipayListener{

        @Override
        public void onAliPaySucc(String resultInfo) {
            CWLog.d("PayRequest", "onAliPaySucc:结果:" + resultInfo);
            showProgress("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPayOrder(mPayOrder.getId());
                }
            }, 3000);
        }

        @Override
        public void onAliPaying(String msg) {
            showSuccess(msg);
        }

        @Override
        public void onAliPayFailure(String msg) {
            success = false;
            showErrorFinish(msg);
        }

        @Override
        public void onAliPayErr(int errCode, String errMsg) {
            success = false;
            showErrorFinish(errCode+"_"+errMsg);
        }
    }
    /**
     * orderInfoStr must be set before getAlipayMobileSignNew runs, because the sign request reads
     * that field. The price is total rounded to two decimals, and the out-trade number is the
     * server's recharge number.
     */
    private void aliPayAction(PayOrder payOrder){
        AlipayOrderInfo orderInfo = new AlipayOrderInfo();
        orderInfo.setSubject("课后帮android端充值");
        orderInfo.setBody("课后帮android端充值余额");
        orderInfo.setPrice(String.valueOf(getPayMoney()));
        orderInfo.setOutTradeNo(payOrder.getRechargeNo());
        orderInfoStr = alipayHelper.getOrderInfo(orderInfo,payOrder);
        //获取最新的支付宝支付接口
        getAlipayMobileSignNew();
    }
    /**
     * onWXPaying only logs. Success starts polling, while failure and cancel finish.
     * getWeixinOrder also calls onWXPayFailure for its own errors, so those get the same handling;
     * the errcode argument is not used here.
     */
    private WxPayListener listener = new WxPayListener() {

        @Override
        public void onWXPaying(String resultInfo) {
            CWLog.d("PayRequest", "onWXPaying:结果:" + resultInfo);
        }

        @Override
        public void onWXPaySucc(String resultInfo) {
            CWLog.d("PayRequest", "onWXPaySucc:结果:" + resultInfo);
            showProgress("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPayOrder(mPayOrder.getId());
                }
            }, 3000);
        }

        @Override
        public void onWXPayFailure(int errcode, String errMsg) {
            success = false;
            showErrorFinish(errMsg);
        }

        @Override
        public void onWXPayCencel() {
            success = false;
            showErrorFinish("您取消了支付");
        }
    };
    /**
     * Rounds half-up to two decimals. For example, 9.999 becomes 10.0 and 5.0 stays 5.0.
     */
    private double getPayMoney(){
        return scaleMath(total, 2);
    }
    /**
     * new BigDecimal(double) takes the exact binary value of the double. So a decimal such as
     * x.xx5, whose double sits slightly below it, can round down even with HALF_UP.
     */
    public static double scaleMath(double time, int scale) {
        return new BigDecimal(time).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Posts the order and replaces mPayOrder with the reply. sendReq is called only when the
     * recharge number is non-empty, and every local failure is sent through listener. A server
     * failure passes -1 as the code.
     */
    public void getWeixinOrder(PayOrder payOrder) {
        WalletRequestUtil.postRechargePayOrders(payOrder, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                 mPayOrder = (PayOrder) data;
                if (mPayOrder != null) {
                    orderNum = mPayOrder.getRechargeNo();
                    if (null != orderNum && !"".equals(orderNum)) {
                        WxPayHelper.getInstance().sendReq(mPayOrder);
                    } else {
                        listener.onWXPayFailure(requestCode,"获取订单流水号出错!");
                    }
                } else {
                    listener.onWXPayFailure(requestCode,"获取订单流水号出错!");
                }
                hideProgress();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                listener.onWXPayFailure(-1,"获取订单流水号出错!");
                hideProgress();
            }
        });
    }

    /**
     * Built during field initialization with this activity, before any lifecycle method runs. It
     * relies on mAliPayCallBack being initialized above it.
     */
    private AlipayHelper alipayHelper = new AlipayHelper(this,mAliPayCallBack);
    /**
     * The progress dialog is not hidden on success here. It stays up until the sign request in
     * getAlipayMobileSignNew hides it. Each failure goes through onAliPayFailure, which finishes.
     */
    public void getAlipayOeder(PayOrder payOrder) {
        WalletRequestUtil.postRechargePayOrders(payOrder, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                 mPayOrder = (PayOrder) data;
                if (mPayOrder != null) {
                    orderNum = mPayOrder.getRechargeNo();
                    if (null == orderNum || orderNum.equals("")) {
                        mAliPayCallBack.onAliPayFailure("获取订单流水号出错!");
                    } else {
                        aliPayAction(mPayOrder);
                    }
                } else {
                    mAliPayCallBack.onAliPayFailure("获取订单流水号出错!");
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mAliPayCallBack.onAliPayFailure("获取订单流水号出错!");
            }
        });
    }
    /**
     * orderInfoStr is written by aliPayAction and read by both sign requests. signStr holds the
     * last value taken from a sign reply.
     */
    private String orderInfoStr = "";
    private String signStr = "";
    /**
     * Sends the URL-encoded order info as form parameters and expects data.sign. The order info
     * and the signature are then passed separately to payAction.
     */
    public void getAlipayMobileSign() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", MPAction.GET_ALIPAY_MOBILE_SIGN);
        params.put("REQUEST_MODULES", getClass().getName());
        params.put("content", URLEncoder.encode(orderInfoStr));
        params.put("input_charset", "UTF-8");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void success(String responseStr) {
                CWLog.d("PayRequest", "getAlipayMobileSign成功结果:" + responseStr);
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // The reply is accepted only when ret and errcode are both present and 0 and
                    // data holds a non-empty sign. Every other shape, including a JSON parse
                    // error, reports the same signing failure and finishes.
                    if (json.has("errcode") && json.has("ret")) {
                        int res = json.getInt("ret");
                        int errorCode = json.getInt("errcode");
                        if (res == 0 && errorCode == 0) {
                            if (json.has("data")) {
                                // Reading data with getString and then parsing it accepts data
                                // sent either as a nested object or as a JSON-encoded string.
                                JSONObject data = new JSONObject(json.getString("data"));
                                if (data.has("sign")) {
                                    signStr = data.getString("sign");
                                    if (signStr != null && !signStr.equals("")) {
                                        //开始启动支付宝控件
                                        alipayHelper.payAction(orderInfoStr,signStr);
                                    } else {
                                        mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                                    }
                                } else {
                                    mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                                }
                            } else {
                                mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                            }
                        } else {
                            mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                        }
                    } else {
                        mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                }
                hideProgress();
            }
            @Override
            public void error(int errorCode) {
                mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                hideProgress();
            }
        });
        // The request's own progress dialog and toast are turned off, because this activity shows
        // its own dialog and messages.
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * This is the sign request pay() actually reaches. It POSTs orderInfoStr as "content" in a
     * JSON body to the REST JSON API. The reply's data.content is the full signed order string and
     * is passed on its own to payAction.
     */
    public void getAlipayMobileSignNew() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", MPAction.GET_ALIPAY_MOBILE_SIGN_NEW);
        params.put("REQUEST_MODULES", getClass().getName());

        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("content", orderInfoStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(mJSONObject, params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void success(String responseStr) {
                CWLog.d("PayRequest", "getAlipayMobileSignNew成功结果:" + responseStr);
                try {
                    JSONObject json = new JSONObject(responseStr);
                    if (json.has("errcode") && json.has("ret")) {
                        int res = json.getInt("ret");
                        int errorCode = json.getInt("errcode");
                        if (res == 0 && errorCode == 0) {
                            if (json.has("data")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                // The same success checks as getAlipayMobileSign, except the
                                // signed value is read from "content" instead of "sign".
                                if (data.has("content")) {
                                    signStr = data.getString("content");
                                    if (signStr != null && !signStr.equals("")) {
                                        //开始启动支付宝控件
                                        alipayHelper.payAction(signStr);
                                    } else {
                                        mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                                    }
                                } else {
                                    mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                                }
                            } else {
                                mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                            }
                        } else {
                            mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                        }
                    } else {
                        mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                }
                hideProgress();
            }
            @Override
            public void error(int errorCode) {
                mAliPayCallBack.onAliPayFailure("获取支付宝支付签名出错!");
                hideProgress();
            }
        },AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 支付失败
     */
    private void showErrorFinish( String msg) {
        showError(msg);
        finish();
    }
    /**
     * Each call either stops at the limit or sends one status request. A reply with getPaid()
     * equal to 1 returns RESULT_OK with the fresh order under PAY_DETAIL. Any other reply or a
     * network failure schedules another call after three seconds, so at most about 11 queries are
     * made, each counted in queryTime.
     */
    public void queryPayOrder(final String orderId){
        CWLog.d("PayRequest", "支付订单查询orderId:" + orderId);
        if(queryTime > 10){
            hideProgress();
            showErrorFinish("支付出现问题，支付失败！");
        }else{
            queryTime ++;
            WalletRequestUtil.getPayOrdersStatus(orderId, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    // mPayOrder is overwritten with the status response; if data is null, the
                    // retry below reuses the orderId of this query.
                    mPayOrder = (PayOrder) data;
                    if (mPayOrder != null) {
                        if(mPayOrder.getPaid() == 1){
                            Intent intent = new Intent();
                            intent.putExtra(PayMainActivity.PAY_DETAIL, mPayOrder);
                            setResult(RESULT_OK, intent);
                            hideProgress();
                            finish();
                        }else{
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the id of the order in the latest reply, which
                                    // mPayOrder now holds.
                                    queryPayOrder(mPayOrder.getId());
                                }
                            }, 3000);
                        }
                    }else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPayOrder(orderId);
                            }
                        }, 3000);
                    }
                }
                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request retries with the same id and still counts toward
                            // the limit, so repeated network errors also end in the failure
                            // message.
                            queryPayOrder(orderId);
                        }
                    }, 3000);
                }
            });
        }
    }
}
