/*
 * Builds the app's wallet-related HTTP calls and sends them through AsyncHttpRequest: crowdfunding
 * orders, balances, candy and prize records, Daoju items, lucky money, post awards, pay orders,
 * product and VIP purchases, withdrawal and WeiXin binding. Each public method fills a String map
 * whose REQUEST_MODULES entry names WalletAction and whose action or action_dynamic entry holds
 * one of its constants, adds query or braced keys, and may attach a bean or JSONObject body. It
 * then sets how the reply is decoded and calls execute() last. Some methods only prepare the map
 * and hand it to a shared sender (getCrowdfoundingsOrders, getTopicPostAwardList, postPayOrders),
 * so callback and decoding code is written once per reply type. Every request turns off the
 * progress dialog and toast, so all user feedback is left to the BaseDao.BaseCallBack the caller
 * passes in.
 */
package com.caldario.xixinbase.modules.wallet.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Crowdfunding;
import com.caldario.xixinbase.modules.studyproduct.bean.Order;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.AwardPost;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmount;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmountScu;
import com.caldario.xixinbase.modules.wallet.bean.DaojuGetRecorder;
import com.caldario.xixinbase.modules.wallet.bean.DaojuRechargeRecorder;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoneyTakeInfo;
import com.caldario.xixinbase.modules.wallet.bean.MoneyRecorders;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.bean.WeiXin;
import com.caldario.xixinbase.modules.wallet.bean.WithDrawOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and only static void methods. Calls share no state held here, and
 * callers get results only through the callback they pass, never as a return value.
 */
public class WalletRequestUtil {

    //获取某一订单下所有的项目
    public static void getCrowdfoundingsDetails(String CrowdfoundingId , final BaseDao.BaseCallBack callback){
        // Asks for one crowdfunding record but delegates to getCrowdfoundingsOrders, so the reply
        // is still decoded as List<Crowdfunding>, not a single object. The id goes under the
        // braced key {crowdfoundingId}. The same braced form is used in this class for orderId,
        // userId, studentId, commentId and ordersId.
        Map<String, String> params = new HashMap<String, String>();
        // The module entry is built from WalletAction.class.getName(), so it always holds the
        // fully qualified class name and follows the class if it is renamed or moved.
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        // The three detail methods at the top all put this same constant under action_dynamic.
        // They differ only in the extra keys they add, with or memberId, so the endpoint stays the
        // same across them.
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS_DETAILS);
        params.put("{crowdfoundingId}" , CrowdfoundingId);
        getCrowdfoundingsOrders(params, callback);
    }

    public static void getCrowdfoundingsOrdersDetails(String CrowdfoundingId , final BaseDao.BaseCallBack callback){
        // Identical to getCrowdfoundingsDetails except for the with=orders entry added below. Both
        // go through the same List<Crowdfunding> decoding, so a caller can swap one for the other
        // without changing its success handling.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS_DETAILS);
        params.put("{crowdfoundingId}" , CrowdfoundingId);
        params.put("with", "orders");
        getCrowdfoundingsOrders(params, callback);
    }

    public static void getCrowdfoundingsOrdersDetailsByMemberId(String CrowdfoundingId ,int memberId,  final BaseDao.BaseCallBack callback){
        // Narrows the detail request by memberId. The int is turned into text by string
        // concatenation, so 42 is sent as "42" and 0 as "0" rather than being left out. Every int
        // placed in a params map in this class is converted this way.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS_DETAILS);
        params.put("{crowdfoundingId}" , CrowdfoundingId);
        params.put("memberId", memberId+"");
        getCrowdfoundingsOrders(params, callback);
    }
    //get 获取订购的项目或者发起的项目
    public static void getCrowdfoundingsOrders(Map<String,String> params , final BaseDao.BaseCallBack callback){
        // Shared sender for a map the caller has already filled. It names GET explicitly and sends
        // no body, so params must already contain REQUEST_MODULES and an action key. All three
        // detail methods above and any outside caller of this public method rely on that.
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

                    // Transport-level failure path. The base RequestCallback's error runs first,
                    // then the caller gets the code with an empty message, because no server text
                    // exists here. When callback is null, the outcome is dropped without any
                    // notice.
                    @Override
                    public void error(int errCode) {
                        super.error(errCode);
                        if(callback != null){
                            callback.failed(errCode, "");
                        }
                    }

                    @Override
                    public void success(Object responseObj, int resultCode, String resultInfo) {
                        // super.success runs before the dispatch, so any handling in the base
                        // RequestCallback is done before the caller's code sees the reply. Every
                        // three-argument success handler in this class then splits on resultCode
                        // in the same way.
                        super.success(responseObj, resultCode, resultInfo);
                        if(callback != null){
                            // Only resultCode 0 counts as success. Any other value, for example 3,
                            // is passed on as failed(3, resultInfo), so the server's own message
                            // reaches the caller instead of the empty text used on the error path.
                            if(resultCode == 0){
                                callback.success(responseObj, resultCode);
                            }else{
                                callback.failed(resultCode, resultInfo);
                            }
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        // The first setResultType picks JSON as the reply format, and the second, with a Gson
        // Type, names what the JSON is bound to. The anonymous TypeToken subclass keeps the
        // generic argument of List<Crowdfunding> at run time, which a plain List.class could not
        // carry.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<Crowdfunding>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    //提交项目订单
    public static void postCrowdfoundings(Crowdfunding crowdfunding, final BaseDao.BaseCallBack callback){

        // Sends the Crowdfunding bean itself as the POST body and decodes one Crowdfunding from
        // the reply. It turns on enableRestJsonApi, which postCrowdfoundingsOrders below does not.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS);

        AsyncHttpRequest request = new AsyncHttpRequest(crowdfunding, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        // A single non-generic result. The TypeToken here gives the same Type that
        // Crowdfunding.class would, but it keeps the call shape used by the list requests.
        Type type = new TypeToken<Crowdfunding>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    //提交参与订单 需要传Activity的参数
    public static void postCrowdfoundingsOrders(Activity act , Object o , final BaseDao.BaseCallBack callback){

        // Posts an order for a crowdfunding record and decodes a single Order. Of all the POST and
        // PUT methods in this class, this is the only one that does not call enableRestJsonApi.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS_ORDERS);

        // The body parameter is typed Object, so any bean or JSONObject the caller passes is what
        // the request carries. Nothing here checks its type or whether it is null before it is
        // handed on.
        AsyncHttpRequest request = new AsyncHttpRequest(o, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);


        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<Order>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    //查询某一个产品下所有的项目
    public static void getCrowdfoundings(int studentId , String productId , final BaseDao.BaseCallBack callback){

        // Uses the plain action key rather than action_dynamic, with studentId, productId and
        // with=orders as query entries. No request type is passed, so the constructor's default
        // applies, while getCrowdfoundingsOrders names GET itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS);
        params.put("studentId" , studentId+"");
        // productId is stored as given. A null String stays a null map value, while int values
        // such as studentId always become text. For example, a studentId of 0 is still sent as
        // "0".
        params.put("productId" , productId);
        params.put("with" , "orders");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        // Decoded into List<Crowdfunding>, the same shape as getCrowdfoundingsOrders, so list
        // handling on the caller's side can be shared between the two queries.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<Crowdfunding>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }


    /**
     * Three overloads share this name but hit different endpoints and return different types. A
     * String argument lands here and yields one Order, an int yields an AmountTotal, and no
     * argument yields a List<Order>. The caller must cast the success object to match the overload
     * it called.
     */
    public static void getMyWalletByUserId(String orderId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS_BY_ORDERS);
        // The orderId is put under {orderId} unchanged. A null id stays null in the map, unlike
        // int ids, which always become text.
        params.put("{orderId}", orderId);

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<Order>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Lists Orders on the same WalletAction constant that postCrowdfoundingsOrders posts to. Here
     * no body and no request type are given, and tag=mine is the only extra entry, so no user id
     * is sent from this method.
     */
    public static void getMyWalletByUserId(final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_STUDYMATE_CROWDFOUNDINGS_ORDERS);
        params.put("tag", "mine");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        // A List<Order> is expected here, not the single Order that the String overload above
        // decodes, even though both share a name.
        Type type = new TypeToken<List<Order>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches an AmountTotal through ACTION_MONEY_BY_USERID. The int both selects this overload
     * and fills {userId}, so userId 7 puts "7" under that key.
     */
    public static void getMyWalletByUserId(int userId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_MONEY_BY_USERID);
        params.put("{userId}", userId+"");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<AmountTotal>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Mirrors the int overload of getMyWalletByUserId with ACTION_PRIZE_BY_USERID instead. Both
     * decode into AmountTotal, so one reader type serves both balances.
     */
    public static void getCandyByUserId(int userId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_PRIZE_BY_USERID);
        params.put("{userId}", userId+"");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<AmountTotal>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages through List<Prize> via ACTION_AWARD_STUDENT. addAwardToStudent uses the same
     * constant, but under the plain action key and with a POST.
     */
    public static void getCandyRecorders(int studentId, int page,
                                         final BaseDao.BaseCallBack callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_AWARD_STUDENT);
        // page and studentId are turned into text without any bounds check, so a page of 0 or a
        // negative page goes out as "0" or "-1" and is left to the server.
        params.put("page", page + "");
        params.put("studentId", studentId + "");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<Prize>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * POSTs topicId and studentId as a JSON body. Only the JSON format is set, with no Type or
     * class, so the callback receives the reply in whatever form the JSON result type alone
     * produces, not a bound bean.
     */
    public static void getCandyLikesWeekPrize(String topicId, int studentId ,
                                              final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_LIKES_IN_WEEK_PRIZE );

        JSONObject jsonObject=new JSONObject();
        // Each JSON body in this class is built inside a try like this one. If put throws, the
        // stack trace is printed and the request is still sent with whatever keys were added
        // before the failure.
        try {
            // A null topicId leaves the key out of the body, because JSONObject.put with a null
            // value removes the name instead of storing a null.
            jsonObject.put("topicId",topicId);
            jsonObject.put("studentId",studentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        } , AsyncHttpRequest.REQUEST_TYPE_POST );
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    //领取上周糖果点赞的学生
    public static void getLikesPrize( int studentId ,final BaseDao.BaseCallBack callback){

        // The only PUT in this class. The body is always {"got":1} and the target is chosen by
        // {studentId}. Like getCandyLikesWeekPrize, the reply is left as raw JSON with no bean
        // binding.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_LIKES_PRIZE);
        params.put("{studentId}", studentId+"");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("got",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages money records and decodes them as List<MoneyRecorders>.
     */
    public static void getMoneyRecorders(int userId, int page,
                                         final BaseDao.BaseCallBack callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_MONEY_RECORDERS);
        params.put("page", page + "");
        // The userId argument is sent under the studentId key, the same key getCandyRecorders
        // uses, so the server only ever sees studentId whatever the parameter is called.
        params.put("studentId", userId + "");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<MoneyRecorders>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages List<DaojuGetRecorder>. The map carries only REQUEST_MODULES, the action and page,
     * with no user or item id.
     */
    public static void getDaojuyRecorders(int page,
                                          final BaseDao.BaseCallBack callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_GET_DAOJU_RECORDER);
        params.put("page", page + "");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<DaojuGetRecorder>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * POSTs amount and daojuId under the plain action key with ACTION_GET_DAOJU_ORDERS.
     * getDaojuRechargeRecorders reads the same constant under action_dynamic, so one constant
     * serves both the write and the list.
     */
    public static void rechargeDaoju(String daojuId , int amount ,
                                     final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_GET_DAOJU_ORDERS);

        JSONObject jsonObject=new JSONObject();
        try {
            // amount is put as an int, so the JSON body holds a number, for example 5 rather than
            // "5", unlike the map values elsewhere, which are all text.
            jsonObject.put("amount",amount);
            jsonObject.put("daojuId",daojuId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        } , AsyncHttpRequest.REQUEST_TYPE_POST );
        // No Type or class is set, so the reply stays raw JSON and the caller parses whatever the
        // recharge returns.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Pages List<DaojuRechargeRecorder> from the same WalletAction constant that rechargeDaoju
     * posts to, with only page as a filter.
     */
    public static void getDaojuRechargeRecorders(int page,
                                                 final BaseDao.BaseCallBack callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_GET_DAOJU_ORDERS);
        params.put("page", page + "");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<DaojuRechargeRecorder>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }



    /**
     * Posts the LuckyMoney bean and binds the reply with setResultClazz(LuckyMoney.class). A plain
     * Class is enough here because the result is one non-generic object, so no TypeToken is built.
     */
    public static void createLuckyMoneyOrder(LuckyMoney luckyMoney , final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_CREATE_LUCKY_MONEY);
        AsyncHttpRequest request = new AsyncHttpRequest(luckyMoney, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(LuckyMoney.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * The only method here that takes the callback before its id, so argument order must be
     * checked at call sites. It fetches one LuckyMoney by {orderId}, using the same with=orders
     * entry as getCrowdfoundingsOrdersDetails.
     */
    public static void getLuckyMoneyDetail(final BaseDao.BaseCallBack callback , String orderId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_GET_LUCKY_MONEY_DETAIL);
        params.put("{orderId}", orderId);
        params.put("with", "orders");

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            // Overrides the four-argument success form, which also receives errcode. Success needs
            // both resultCode 0 and errcode 0. For example, resultCode 0 with errcode 5 gives
            // failed(5, info).
            @Override
            public void success(Object responseObj, int resultCode, int errcode, String resultInfo) {
                super.success(responseObj, resultCode, errcode,resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        if(errcode==0) {
                            callback.success(responseObj, resultCode);
                        } else {
                            callback.failed(errcode,resultInfo);
                        }
                    }else{
                        // This branch also reports errcode, not resultCode. For example,
                        // resultCode 1 with errcode 0 reaches the caller as failed(0, resultInfo).
                        callback.failed(errcode,resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(LuckyMoney.class);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }

    /**
     * 获取红包订单
     * @param lastOrderId 发送者的本地最新一条记录的order ID
     * @param callback
     */
    public static void getTaskLuckyMoneyOrder(String lastOrderId, final BaseDao.BaseCallBack callback){

        // lastOrderId is put into the map unchanged, so a null value stays null, and the reply is
        // decoded as List<LuckyMoneyTakeInfo>.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_TASK_LUCKY_MONE_ORDERS);
        params.put("lastOrderId", lastOrderId);

        AsyncHttpRequest request=new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type=new TypeToken<List<LuckyMoneyTakeInfo>>() {

        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    };

    /**
     * Delegates with a null answer, which the four-argument form leaves out of the body, so both
     * overloads post to the same endpoint.
     */
    public static void takeLuckyMoney(String orderId, String comment,final BaseDao.BaseCallBack callback){
        takeLuckyMoney(orderId, comment,null, callback);
    }
    public static void takeLuckyMoney(String orderId, String comment, String answer, final BaseDao.BaseCallBack callback){

            Map<String, String> params = new HashMap<String, String>();
            params.put("REQUEST_MODULES", WalletAction.class.getName());
            params.put("action_dynamic", WalletAction.ACTION_TAKE_LUCKY_MONE);

        // The body maps the orderId parameter to the luckyMoneyId field. A caller passing a
        // LuckyMoney id must use this argument even though it is named orderId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("luckyMoneyId", orderId);
            jsonObject.put("comment", comment);
            // The null check keeps answer out of the body when it is absent. A null comment is
            // dropped too, because JSONObject.put removes a name whose value is null.
            if (answer != null)
                jsonObject.put("answer", answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {
                @Override
            public void error(int errCode) {
                    super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            // Uses the same two-code rule as getLuckyMoneyDetail. Only resultCode 0 together with
            // errcode 0 reaches success, and every failure carries errcode as its code, with the
            // reply bound to LuckyMoney.
            @Override
            public void success(Object responseObj, int resultCode, int errcode, String resultInfo) {
                super.success(responseObj, resultCode, errcode,resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        if(errcode==0) {
                            callback.success(responseObj, resultCode);
                        } else {
                            callback.failed(errcode,resultInfo);
                        }
                    }else{
                        callback.failed(errcode,resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        request.setResultClazz(LuckyMoney.class);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    };
    //添加悬赏糖果
    public static void addTopicPostAward( Activity act , Award award , final BaseDao.BaseCallBack callback){
        // Posts an Award bean to ACTION_TIPOCPOST_AWARD and binds one Award. The same constant
        // also serves the award list queries below and is the postType 0 target in
        // addSmallClassTopicPostAward.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD );
        AsyncHttpRequest request = new AsyncHttpRequest(award, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        request.setResultClazz(Award.class);

        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    };

    //添加小班圈 悬赏糖果 & 添加心语种
    public static void addSmallClassTopicPostAward( Activity act , Award award , final BaseDao.BaseCallBack callback){
       // Forwards to the overload without the Activity, so both overloads build exactly the same
       // request.
       addSmallClassTopicPostAward(award,callback);
    }

    public static void addSmallClassTopicPostAward(Award award, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        // postType chooses the endpoint: 1 maps to ACTION_TIPOCPOST_AWARD_SMALL_CLASS, 2 to
        // ACTION_ZHUANKAN_AWARDS and 0 to ACTION_TIPOCPOST_AWARD. A null award, or another value
        // such as 3, adds no action_dynamic entry, so the map holds only REQUEST_MODULES.
        if (award!=null&&award.getPostType()==1){
            params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD_SMALL_CLASS);
        }else if (award!=null&&award.getPostType()==2){
            params.put("action_dynamic", WalletAction.ACTION_ZHUANKAN_AWARDS);
        }else if (award!=null&&award.getPostType()==0){
            params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD);
        }
        // The request is built and executed even when no branch above matched. In that case the
        // award passed as the body is either null or of an unmatched postType.
        AsyncHttpRequest request = new AsyncHttpRequest(award, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        request.setResultClazz(Award.class);

        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    //添加版权糖果
    public static void addTopicPostCopyrightAward(Activity act , Award award , final BaseDao.BaseCallBack callback){
        // Same request shape as addTopicPostAward, differing only in ACTION_TIPOCPOST_AWARD_FEE.
        // The reply is again bound to one Award.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD_FEE );
        AsyncHttpRequest request = new AsyncHttpRequest(award, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        request.setResultClazz(Award.class);

        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    };

    //添加评论悬赏
    public static void addTopicPostCommentAward( Activity act , String commentId , String type , Float amount , final BaseDao.BaseCallBack callback ){
        // Targets one comment through {commentId} and sends type and amount as the body. The reply
        // binds to AwardPost rather than Award, unlike the other award posts.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_ADD_COMMENT_AWARD);
        params.put("{commentId}" , commentId);
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("type", type);
            // amount is a boxed Float, so null drops the key, and NaN or infinity makes put throw
            // a JSONException. That exception is caught, and the body then holds only type.
            mJSONObject.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(mJSONObject, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        request.setResultClazz(AwardPost.class);

        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Posts the whole ArrayList<Prize> as the body under the plain action key. Nothing here checks
     * the list, so an empty list is still sent as a request.
     */
    public static void addAwardToStudent( Activity act , ArrayList<Prize> prizes, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_AWARD_STUDENT);

        AsyncHttpRequest request = new AsyncHttpRequest(prizes, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        // This TypeToken is created but its Type is never passed to the request, so only
        // setResultType(RESULT_TYPE_JSON) applies to this call.
        new TypeToken<List<Prize>>() {
        }.getType();

        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Filters ACTION_TIPOCPOST_AWARD by studentId and page, then hands off to
     * getTopicPostAwardList, which decodes List<Award>. The studentId is a String here and goes in
     * unchanged.
     */
    public static void getTopicPostAwardByStudentId( Activity act , String studentId  , int page , final BaseDao.BaseCallBack callback ){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD);
        params.put("studentId",studentId);
        params.put("page",page+"");
        getTopicPostAwardList(act , params , callback);
    }

	/**
	 * Same as the studentId query but keyed by postId. The Activity is passed through to
	 * getTopicPostAwardList.
	 */
	public static void getTopicPostAwardByPostId(Activity act,
			String postId, int page, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", WalletAction.class.getName());
		params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD);
		params.put("postId", postId);
		params.put("page", page + "");
		getTopicPostAwardList(act, params, callback);
	}

	/**
	 * Adds a type filter and passes null for the Activity.
	 */
	public static void getTopicPostAwardByPostId(String postId,
			String type, int page, final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", WalletAction.class.getName());
		params.put("action_dynamic", WalletAction.ACTION_TIPOCPOST_AWARD);
		params.put("postId", postId);
		params.put("page", page + "");
		// type is converted with +"", so a null type is sent as the four-letter text "null" rather
		// than being left out.
		params.put("type", type + "");
		getTopicPostAwardList(null, params, callback);
	}

    /**
     * Single-Award version of getTopicPostAwardList. The callback rules are the same, but the
     * reply is bound with setResultClazz(Award.class) instead of a List TypeToken.
     */
    private static void getTopicPostAward(Activity act, Map<String , String> params , final BaseDao.BaseCallBack callback ){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(Award.class);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Shared sender for the three award list queries. The caller's map decides the filters, no
     * request type is passed, so the constructor's default applies, and the reply is bound to
     * List<Award>.
     */
    private static void getTopicPostAwardList(Activity act, Map<String , String> params , final BaseDao.BaseCallBack callback ){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<Award>>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * The three pay-order entry points differ only in their WalletAction constant: recharge,
     * crowdfunding or lucky money. All share postPayOrders for the body, callback and PayOrder
     * decoding.
     */
    public static void postRechargePayOrders(PayOrder payOrder, final BaseDao.BaseCallBack callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_ORDERS_RECHARGE );

        postPayOrders(payOrder , params , callback);
    }

    public static void postCrowdFoundingPayOrders(PayOrder payOrder, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_ORDERS_CROWDFOUNDING);

        postPayOrders(payOrder , params , callback);
    }

    public static void postLuckMoneyPayOrders(PayOrder payOrder, final BaseDao.BaseCallBack callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_ORDERS_LUCKMONEY);

        postPayOrders(payOrder , params , callback);
    }

    /**
     * Posts the PayOrder bean with the caller's map and decodes a PayOrder back. It is the common
     * path for every pay-order variant above.
     */
    private static void postPayOrders(PayOrder payOrder, Map<String, String> params, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(payOrder, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    // Unlike the other error handlers here, which pass an empty message, this one
                    // sends the code itself as text. An error code 7 arrives as failed(7, "7").
                    callback.failed(errCode, errCode+"");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<PayOrder>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();

    }

    /**
     * Looks up one PayOrder by the braced key {ordersId}, spelled differently from the {orderId}
     * used elsewhere in this class.
     */
    public static void getPayOrdersStatus(String orderId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_ORDERS_STATUS );
        params.put("{ordersId}", orderId);

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<PayOrder>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        // enableRestJsonApi is turned on even though this request has no body and passes no
        // request type.
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }


    /**
     * The use=money entry and a body holding only productId make up the self-purchase case. The
     * reply decodes to StudentProduct.
     */
    public static void buyProductMoney(String productId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_ADD_PRODUCT_ACTIVATE);
        params.put("use","money");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("productId", productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<StudentProduct>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    //家长帮买
    public static void parentsBuyProductMoney(String productId, int studentId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_ADD_PRODUCT_ACTIVATE);
        // use=money-child, together with studentId in the body, is what sets this apart from
        // buyProductMoney. The endpoint, the POST and the StudentProduct reply are the same.
        params.put("use","money-child");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("studentId", studentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<StudentProduct>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Lists BuyCandyAmount options with an explicit GET and no filters. The id of a chosen entry
     * is what buyCandyByExchangeId later sends as exchangeId.
     */
    public static void getBuyCandyAmountList(final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_CANDY_EXCHANGES_LIST);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<List<BuyCandyAmount>>() {
        }.getType();

        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    public static void buyCandyByExchangeId(BuyCandyAmount mBuyCandyAmount, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_CANDY_EXCHANGES);

        JSONObject jsonObject=new JSONObject();
        try {
            // If mBuyCandyAmount is null, getId() throws a NullPointerException inside the try.
            // catch (Exception) swallows it too, so an empty JSON body is posted instead of the
            // call failing at once.
            jsonObject.put("exchangeId", mBuyCandyAmount.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<BuyCandyAmountScu>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Only an int amount is sent, with no exchange id, and the reply decodes to VipUser.
     */
    public static void buyVipByExchangeId(int amount, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_VIP_EXCHANGES);

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }
            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<VipUser>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /*
    *
    *夺宝购买
    */
    public static void buyDuoBaoOrderByduobaoId(String duobaoId,int amount, final BaseDao.BaseCallBack callback) {
        // Posts duobaoId and amount to ACTION_DUOBAO_ORDER under the plain action key and decodes
        // a DuoBaoOrder. A null duobaoId is left out of the body by JSONObject.put.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action", WalletAction.ACTION_DUOBAO_ORDER);

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("duobaoId",duobaoId);
            jsonObject.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }
            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type=new TypeToken<DuoBaoOrder>(){
        }.getType();

        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();

    }

    /**
     * The psw argument is sent under the sfz key, wx under wx and money under amount. The reply
     * binds to WithDrawOrder through setResultClazz.
     */
    public static void postWithDraw(String psw ,String wx, double money,final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_APPLY_WITH_DRAW );
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("sfz",psw);
            jsonObject.put("wx",wx);
            // money is a double, so put throws a JSONException for NaN or infinity. Because sfz
            // and wx are already set by then, the caught failure leaves a body with those two keys
            // and no amount.
            jsonObject.put("amount",money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }
            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(WithDrawOrder.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }


    /**
     * Fetches the MyWallet summary. The map carries no user or account id, only the module and
     * action.
     */
    public static void getMyWallet(final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_GET_WALLET);

        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){

            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    // This error path calls the one-argument failed(errCode), so no message text
                    // is passed, unlike the failed(code, "") used by the other error handlers.
                    callback.failed(errCode);
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<MyWallet>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }
    //获取绑定微信
    public static void getBindWeiXin(final BaseDao.BaseCallBack callback){
        // Reads the bound WeiXin record with no parameters beyond the module and action, and
        // decodes it into WeiXin through a TypeToken like the other single-object reads.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", WalletAction.class.getName());
        params.put("action_dynamic", WalletAction.ACTION_GET_WEIXIN);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
            @Override
            public void error(int errCode) {
                super.error(errCode);
                if(callback != null){
                    callback.failed(errCode, "");
                }
            }

            @Override
            public void success(Object responseObj, int resultCode, String resultInfo) {
                super.success(responseObj, resultCode, resultInfo);
                if(callback != null){
                    if(resultCode == 0){
                        callback.success(responseObj, resultCode);
                    }else{
                        callback.failed(resultCode, resultInfo);
                    }
                }
            }
        });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type type = new TypeToken<WeiXin>() {
        }.getType();
        request.setResultType(type);

        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

}
