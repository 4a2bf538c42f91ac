/*
 * Singleton wallet facade whose request methods each forward their arguments to a static
 * WalletRequestUtil call, or to TopicRequestUtil for joining a small class. Results come back
 * through the caller's BaseCallBack rather than as return values. The remaining methods convert
 * integer fen amounts into yuan, either as strings with two decimals or as doubles.
 */
package com.caldario.xixinbase.modules.wallet.dao;

import android.app.Activity;

import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Crowdfunding;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmount;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;

import java.text.DecimalFormat;
import java.text.Format;

public class WalletDao extends BaseDao {

    /**
     * 构造方法
     */
    private WalletDao() {
        super();
    }

    private static WalletDao dao;

    /**
     * Lazily creates the single instance. The second null check under the class lock stops a
     * thread that waited on the lock from creating another.
     */
    public static WalletDao getInstance() {
        if (dao == null) {
            synchronized (WalletDao.class) {
                if (dao == null) {
                    dao = new WalletDao();
                }
            }
        }
        return dao;
    }

    /**
     * 获取钱包
     */
    public void getMyWallet(Activity act, int userId, BaseCallBack baseCallBack) {

        // Only the userId and callback reach the request; the Activity is not passed on.
        WalletRequestUtil.getMyWalletByUserId(userId, baseCallBack);
    }

    /**
     * 获取阳光
     */
    public void getMyCandy(Activity act, int userId, BaseCallBack baseCallBack) {

        WalletRequestUtil.getCandyByUserId(userId, baseCallBack);
    }

    /**
     * 赠送阳光
     */
    public void getCandyLikesWeekPrize(Activity act, String topicId, int studentId, BaseCallBack baseCallBack) {
        WalletRequestUtil.getCandyLikesWeekPrize(topicId, studentId, baseCallBack);
    }

    /**
     * 点赞领取一元
     */
    public void getLikesPrize(Activity act, int userId, BaseCallBack baseCallBack) {
        WalletRequestUtil.getLikesPrize(userId, baseCallBack);
    }

    /**
     * 创建众筹
     */
    public void postCrowdfoundings(Crowdfunding crowdfunding, BaseCallBack baseCallBack) {
        WalletRequestUtil.postCrowdfoundings(crowdfunding, baseCallBack);
    }

    /**
     * 获取所有众筹
     */
    public void getCrowdfoundings(int uid, String state, BaseCallBack callBack) {
        WalletRequestUtil.getCrowdfoundings(uid, state, callBack);
    }

    /**
     * 获取单项众筹订单
     */
    public void getCrowdfoundingsOrdersDetails(String id, BaseCallBack callBack) {
        WalletRequestUtil.getCrowdfoundingsOrdersDetails(id, callBack);
    }

    /**
     * 获取单项众筹详情
     */
    public void getCrowdfoundingsDetails(String id, BaseCallBack callBack) {
        WalletRequestUtil.getCrowdfoundingsDetails(id, callBack);
    }

    /**
     * 获取所有钱记录
     */
    public void getMoneyRecorders(int id, int offset, BaseCallBack callBack) {
        WalletRequestUtil.getMoneyRecorders(id, offset, callBack);
    }

    /**
     * 获取阳光记录
     */
    public void getCandyRecorders(int id, int offset, BaseCallBack callBack) {
        WalletRequestUtil.getCandyRecorders(id, offset, callBack);
    }

    /**
     * 创建红包
     */
    public void createLuckyMoneyOrder(LuckyMoney luckyMoney, BaseCallBack callBack) {
        WalletRequestUtil.createLuckyMoneyOrder(luckyMoney, callBack);
    }
    
    /**
     * 获取单个红包详情
     * @param id
     * @param callBack
     */
    public void getLuckyDetailInfo(String id,BaseCallBack callBack){
        // The argument order flips here: the request helper takes the callback first and the id
        // second.
        WalletRequestUtil.getLuckyMoneyDetail(callBack, id);
    }
    
    /**
     * 获取任务红包订单
     * @param id
     * @param callBack
     */
    public void getTaskLuckyMoneyOrder(String id,BaseCallBack callBack){
        WalletRequestUtil.getTaskLuckyMoneyOrder(id, callBack);
    }
    
    /**
     * 领取红包 
     * @param taskId
     * @param payCode
     * @param callBack
     */
    public void takeLuckyMoney(String taskId,String payCode,BaseCallBack callBack){
        WalletRequestUtil.takeLuckyMoney(taskId,payCode, callBack);
    }

    /**
     * 领取头脑风暴红包
     * @param taskId
     * @param payCode
     * @param analysis
     * @param callBack
     * */
    public void takeGraffLuckyMoney(String taskId,String payCode,String analysis,BaseCallBack callBack){
        // Calls the same request helper name as takeLuckyMoney, but with the extra analysis
        // argument between payCode and the callback.
        WalletRequestUtil.takeLuckyMoney(taskId, payCode,analysis, callBack);
    }

    /**
     * 创建奖金
     */
    public void createAwardMoney(Activity act, Award award, BaseCallBack baseCallBack) {
        // The award-creation methods are among those that pass the Activity through to the request
        // helper.
        WalletRequestUtil.addTopicPostAward(act, award, baseCallBack);
    }
    /**
     * 创建小班奖金
     */
    public void createSmallClassAwardMoney(Activity act, Award award, BaseCallBack baseCallBack) {
        WalletRequestUtil.addSmallClassTopicPostAward(act, award, baseCallBack);
    }
    /**
     * 创建版权奖金
     */
    public void createCopyrightAwardMoney(Activity act, Award award, BaseCallBack baseCallBack) {
        WalletRequestUtil.addTopicPostCopyrightAward(act, award, baseCallBack);
    }

    /**
     * 加入小班
     */
    public void joinSmallClassMoney(String xbid, BaseCallBack baseCallBack) {
        // Joining a small class goes through TopicRequestUtil instead of the wallet request
        // helper, with only the class id and the callback.
        TopicRequestUtil.applysSmallClass(xbid, baseCallBack);
    }

    /**
     * 打赏贴子和评论
     */
    public void addTopicPostCommentAward(Activity act, String payMd5, String to, Float award, BaseCallBack baseCallBack) {
        // The award arrives as a boxed Float and is passed through unchanged together with the
        // Activity, pay digest and recipient.
        WalletRequestUtil.addTopicPostCommentAward(act, payMd5, to, award, baseCallBack);
    }

    /**
     * 交易
     */
    public void buyProductMoney(String payMd5, BaseCallBack baseCallBack) {
        WalletRequestUtil.buyProductMoney(payMd5, baseCallBack);
    }
    /**
     * 交易2
     */
    public void parentsBuyProductMoney(String payMd5, int studentId, BaseCallBack baseCallBack) {
        WalletRequestUtil.parentsBuyProductMoney(payMd5, studentId, baseCallBack);
    }

    /*
    * 获取购买阳光费率列表
    * */
    public void getBuyCandyAmountList(Activity act, BaseCallBack baseCallBack) {
        WalletRequestUtil.getBuyCandyAmountList(baseCallBack);
    }

    /*
    * 购买阳光
    * */
    public void buyCandyAmount(Activity act, BuyCandyAmount buyCandyAmount, BaseCallBack baseCallBack) {
        // The rate list from getBuyCandyAmountList supplies the choices. This call sends the
        // chosen BuyCandyAmount to buyCandyByExchangeId.
        WalletRequestUtil.buyCandyByExchangeId(buyCandyAmount, baseCallBack);
    }
    /**
     * 夺宝支付创建
     * @param duobaoId
     * @param amount
     * @param callBack
     */
    public void buyDuoBaoOrderAmount(Activity act, String duobaoId,int amount,BaseCallBack callBack){
    	// Only duobaoId and amount go into the order request; the Activity stays here.
    	WalletRequestUtil.buyDuoBaoOrderByduobaoId(duobaoId,amount, callBack);
    }


    /*
    * 获取金钱语句
    * */
    public String getMoney(AmountTotal amountTotal) {
        // The "0" default covers both a null total and a zero fen value, so those cases return "0"
        // rather than "0.00".
        String amount = "0";
        if (amountTotal != null && (amountTotal.getFen() != 0)) {
            Format formatf2 = new DecimalFormat("00");
            // Integer division gives the whole yuan, and the remainder is padded to two digits.
            // For example, 12345 fen gives "123" + "." + "45", and 5 fen gives "0" + "." + "05".
            amount = (amountTotal.getFen() / 100) + "." + formatf2.format(amountTotal.getFen() % 100);
        }

        return amount;
    }

    /*
    * 获取金钱语句
    * */
    public String getMoney(long fen) {
        String amount = "0";
        if (fen != 0) {
            Format formatf2 = new DecimalFormat("00");
            // Uses the same formatting as the AmountTotal overload, but takes the raw value. For
            // example, 700 fen gives "7.00", while 0 gives "0".
            amount = (fen / 100) + "." + formatf2.format(fen % 100);
        }
        return amount;
    }


    /*
    * 获取金钱语句
    * */
    public double getMoneyDouble(long fen) {
        double amount = 0l;
        if (fen != 0) {
            // Floating division by 100.0 keeps the cents, so 12345 gives 123.45. Zero skips the
            // division and stays 0.0.
            amount = fen / 100.0;
        }
        return amount;
    }

    /*
    * 获取金钱语句
    * */
    public double getMoneyDouble(double fen) {
        double amount = 0l;
        if (fen != 0) {
            // The same conversion for a double input. For example, 250.0 gives 2.5, and a
            // fractional input such as 12.5 gives 0.125.
            amount = fen / 100.0;
        }
        return amount;
    }


}
