/*
 * Holds the wallet module's server endpoint URLs and resolves action strings against them. Each
 * URL is the host from TPAction's getHost() followed by a fixed path. The constants are built once
 * when the class initializes, so they keep whatever getHost() returned at that time. Paths with a
 * brace placeholder such as {userId} come back from getActionUrl with the placeholder still in
 * place, because this class never fills it in. Strings not matched here are passed on to TPAction.
 */
package com.caldario.xixinbase.modules.wallet.net;

import com.caldario.xixinbase.util.TPAction;

public class WalletAction extends TPAction
{
    final public static String ACTION_STUDYMATE_CROWDFOUNDINGS = getHost()
            + "/v3/studymate/crowdfoundings";
    /**
     * The {crowdfoundingId} segment is literal text here; getActionUrl does not replace it.
     */
    final public static String ACTION_STUDYMATE_CROWDFOUNDINGS_DETAILS = getHost()
            + "/v3/studymate/crowdfoundings/{crowdfoundingId}";
    /**
     * Not listed in getActionUrl, so passing it there falls through to super.getActionUrl.
     */
    final public static String ACTION_STUDYMATE_CROWDFOUNDINGS_ORDERS = getHost()
            + "/v3/studymate/crowdfoundingorders";
    final public static String ACTION_STUDYMATE_CROWDFOUNDINGS_BY_ORDERS = getHost()
            + "/v3/studymate/crowdfoundingorders/{orderId}";
    /**
     * This and ACTION_PRIZE_BY_USERID share the students/{userId} prefix and differ only in the
     * last segment.
     */
    final public static String ACTION_MONEY_BY_USERID = getHost()
            + "/v3/studymate/students/{userId}/money";
    final public static String ACTION_MONEY_RECORDERS = getHost()
            + "/v3/studymate/money-recorders";
    final public static String ACTION_PRIZE_BY_USERID = getHost()
            + "/v3/studymate/students/{userId}/prize";
    final public static String ACTION_CREATE_LUCKY_MONEY = getHost()
            + "/v3/studymate/lucky-money";
    /**
     * Same path as ACTION_CREATE_LUCKY_MONEY plus an {orderId} segment.
     */
    final public static String ACTION_GET_LUCKY_MONEY_DETAIL = getHost()
            + "/v3/studymate/lucky-money/{orderId}";
    final public static String ACTION_TAKE_LUCKY_MONE = getHost()
            + "/v3/studymate/lucky-money-order";
    final public static String ACTION_TASK_LUCKY_MONE_ORDERS = getHost()
            + "/v3/studymate/task-lucky-money-orders";

    final public static String ACTION_TIPOCPOST_AWARD = getHost()
            + "/v3/studymate/post-awards";

    /**
     * Subpaths of ACTION_TIPOCPOST_AWARD with a fixed last segment, each matched by its own branch
     * in getActionUrl.
     */
    final public static String ACTION_TIPOCPOST_AWARD_SMALL_CLASS = getHost()
            + "/v3/studymate/post-awards/XiaoBan";
    final public static String ACTION_ZHUANKAN_AWARDS = getHost()
            + "/v3/studymate/post-awards/ZhuanKan";

    final public static String ACTION_TIPOCPOST_AWARD_FEE = getHost()
            + "/v3/studymate/post-awards/fee";

    final public static String ACTION_AWARD_STUDENT = getHost()
            + "/v3/studymate/prizes";

    /**
     * Shares the pay-orders prefix with the next two constants and with ACTION_ORDERS_STATUS,
     * whose last segment is the {ordersId} placeholder.
     */
    final public static String ACTION_ORDERS_RECHARGE = getHost()
            + "/v3/studymate/pay-orders/zfb";

    final public static String ACTION_ORDERS_CROWDFOUNDING = getHost()
            + "/v3/studymate/pay-orders/crowdFoundingOrder";

    final public static String ACTION_ORDERS_LUCKMONEY = getHost()
            + "/v3/studymate/pay-orders/luckMoney";

    /**
     * Equal in value to ACTION_CANDY_EXCHANGES, so getActionUrl matches it through that branch.
     */
    final public static String ACTION_ORDERS_EXCHANGE = getHost()
            + "/v3/studymate/exchange-orders";

    final public static String ACTION_ORDERS_STATUS = getHost()
            + "/v3/studymate/pay-orders/{ordersId}";

    final public static String ACTION_ADD_PRODUCT_ACTIVATE = getHost()
            + "/v3/studymate/student-products";

    final public static String ACTION_LIKES_IN_WEEK_PRIZE = getHost()
            + "/v3/studymate/likes-in-week-prize";
    final public static String ACTION_CANDY_EXCHANGES_LIST = getHost()
            + "/v3/studymate/exchanges";
    final public static String ACTION_CANDY_EXCHANGES = getHost()
            + "/v3/studymate/exchange-orders";
    final public static String ACTION_VIP_EXCHANGES = getHost()
            + "/v3/studymate/vip-students";

    /**
     * {studentId} here and {commentId} below stay in the string like the other placeholders.
     */
    final public static String ACTION_LIKES_PRIZE = getHost()
            + "/v3/studymate/like-students/{studentId}";

    final public static String ACTION_ADD_COMMENT_AWARD = getHost()
            + "/v3/studymate/comments/{commentId}/awards";

    final public static String ACTION_DUOBAO_ORDER = getHost()
            + "/v3/studymate/duobao-orders";

    final public static String ACTION_APPLY_WITH_DRAW = getHost()
            + "/v3/studymate/tixian-orders";

    /**
     * This path and the next end in a fixed /me segment instead of a placeholder.
     */
    final public static String ACTION_GET_WALLET = getHost()
            + "/v3/studymate/wallets/me";
    final public static String ACTION_GET_WEIXIN = getHost()
            + "/v3/studymate/bind-weixins/me";

    final public static String ACTION_GET_DAOJU_RECORDER = getHost()
            + "/v3/studymate/post-daoju-recorders";

    /**
     * Last constant checked in getActionUrl's chain before the fallback to TPAction.
     */
    final public static String ACTION_GET_DAOJU_ORDERS = getHost()
            + "/v3/studymate/post-daoju-orders";

    /**
     * Returns the matching constant, which holds the same string the caller passed in, so for a
     * known action the result equals the input; e.g. ACTION_GET_WALLET yields getHost() +
     * "/v3/studymate/wallets/me". Unknown actions go to TPAction's getActionUrl, and so does null,
     * because equals(null) is false for every constant.
     */
    public String getActionUrl(String action)
    {
        // Branches test by string equality and the first match wins; the paths all differ apart
        // from the exchange-orders pair, so reordering the branches would not change any result.
        if (ACTION_STUDYMATE_CROWDFOUNDINGS.equals(action)) return ACTION_STUDYMATE_CROWDFOUNDINGS;
        else if (ACTION_STUDYMATE_CROWDFOUNDINGS_DETAILS.equals(action)) return ACTION_STUDYMATE_CROWDFOUNDINGS_DETAILS;
        else if (ACTION_STUDYMATE_CROWDFOUNDINGS_BY_ORDERS.equals(action)) return ACTION_STUDYMATE_CROWDFOUNDINGS_BY_ORDERS;
        else if (ACTION_MONEY_BY_USERID.equals(action)) return ACTION_MONEY_BY_USERID;
        else if (ACTION_PRIZE_BY_USERID.equals(action)) return ACTION_PRIZE_BY_USERID;
        else if (ACTION_MONEY_RECORDERS.equals(action)) return ACTION_MONEY_RECORDERS;
        else if (ACTION_CREATE_LUCKY_MONEY.equals(action)) return ACTION_CREATE_LUCKY_MONEY;
        else if (ACTION_GET_LUCKY_MONEY_DETAIL.equals(action)) return ACTION_GET_LUCKY_MONEY_DETAIL;
        else if (ACTION_GET_LUCKY_MONEY_DETAIL.equals(action)) return ACTION_GET_LUCKY_MONEY_DETAIL;
        else if (ACTION_TAKE_LUCKY_MONE.equals(action)) return ACTION_TAKE_LUCKY_MONE;
        else if (ACTION_TASK_LUCKY_MONE_ORDERS.equals(action)) return ACTION_TASK_LUCKY_MONE_ORDERS;
        else if (ACTION_TIPOCPOST_AWARD.equals(action)) return ACTION_TIPOCPOST_AWARD;
        else if (ACTION_TIPOCPOST_AWARD_FEE.equals(action)) return ACTION_TIPOCPOST_AWARD_FEE;
        else if (ACTION_AWARD_STUDENT.equals(action)) return ACTION_AWARD_STUDENT;
        else if (ACTION_ORDERS_RECHARGE.equals(action)) return ACTION_ORDERS_RECHARGE;
        else if (ACTION_ORDERS_CROWDFOUNDING.equals(action)) return ACTION_ORDERS_CROWDFOUNDING;
        else if (ACTION_ORDERS_LUCKMONEY.equals(action)) return ACTION_ORDERS_LUCKMONEY;
        else if (ACTION_ORDERS_STATUS.equals(action)) return ACTION_ORDERS_STATUS;
        else if (ACTION_ADD_PRODUCT_ACTIVATE.equals(action)) return ACTION_ADD_PRODUCT_ACTIVATE;
        else if (ACTION_LIKES_IN_WEEK_PRIZE.equals(action)) return ACTION_LIKES_IN_WEEK_PRIZE;
        else if (ACTION_CANDY_EXCHANGES_LIST.equals(action)) return ACTION_CANDY_EXCHANGES_LIST;
        else if (ACTION_CANDY_EXCHANGES.equals(action)) return ACTION_CANDY_EXCHANGES;
        else if (ACTION_LIKES_PRIZE.equals(action)) return ACTION_LIKES_PRIZE;
        else if (ACTION_ADD_COMMENT_AWARD.equals(action)) return ACTION_ADD_COMMENT_AWARD;
        else if (ACTION_DUOBAO_ORDER.equals(action)) return ACTION_DUOBAO_ORDER;
        else if (ACTION_VIP_EXCHANGES.equals(action)) return ACTION_VIP_EXCHANGES;
        else if (ACTION_TIPOCPOST_AWARD_SMALL_CLASS.equals(action)) return ACTION_TIPOCPOST_AWARD_SMALL_CLASS;
        else if (ACTION_ZHUANKAN_AWARDS.equals(action)) return ACTION_ZHUANKAN_AWARDS;
        else if (ACTION_APPLY_WITH_DRAW.equals(action)) return ACTION_APPLY_WITH_DRAW;
        else if (ACTION_GET_WALLET.equals(action)) return ACTION_GET_WALLET;
        else if (ACTION_GET_WEIXIN.equals(action)) return ACTION_GET_WEIXIN;
        else if (ACTION_GET_DAOJU_RECORDER.equals(action)) return ACTION_GET_DAOJU_RECORDER;
        else if (ACTION_GET_DAOJU_ORDERS.equals(action)) return ACTION_GET_DAOJU_ORDERS;
        else return super.getActionUrl(action);
    }

}
