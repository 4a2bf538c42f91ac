/*
 * Wraps the card game's server calls as static methods. Each method fills a string map of
 * parameters, sometimes builds a JSON body, and hands both to an AsyncHttpRequest along with an
 * anonymous RequestCallback. That callback turns the request's outcome into
 * BaseDao.BaseCallBack.success or failed, and it skips both when the caller passes a null
 * callback. Every map names CardGameAction's class under REQUEST_MODULES and an action constant
 * under either action or action_dynamic. Most methods build their request inline, getCards and
 * getCardsRelationById share getCardsBy, and the rest go through the baseMethods overloads, which
 * all end in one six-argument helper. No state is kept between calls.
 */
package com.caldario.xixinbase.modules.cardgame.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevil;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevilAndStudentRelation;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardArena;
import com.caldario.xixinbase.modules.cardgame.bean.CardChou;
import com.caldario.xixinbase.modules.cardgame.bean.CardDlb;
import com.caldario.xixinbase.modules.cardgame.bean.CardDownTim;
import com.caldario.xixinbase.modules.cardgame.bean.CardGold;
import com.caldario.xixinbase.modules.cardgame.bean.CardPieceMall;
import com.caldario.xixinbase.modules.cardgame.bean.CardProfit;
import com.caldario.xixinbase.modules.cardgame.bean.CardRelation;
import com.caldario.xixinbase.modules.cardgame.bean.CardStudent;
import com.caldario.xixinbase.modules.cardgame.bean.CardTask;
import com.caldario.xixinbase.modules.cardgame.bean.CardTeams;
import com.caldario.xixinbase.modules.cardgame.bean.DevilPrize;
import com.caldario.xixinbase.modules.cardgame.bean.DevilPrizeGet;
import com.caldario.xixinbase.modules.cardgame.bean.GiftQianDaoPacks;
import com.caldario.xixinbase.modules.cardgame.bean.GiftStudent;
import com.caldario.xixinbase.modules.cardgame.bean.GiftVIPPacks;
import com.caldario.xixinbase.modules.cardgame.bean.GoldTask;
import com.caldario.xixinbase.modules.cardgame.bean.MainCardInfo;
import com.caldario.xixinbase.modules.cardgame.bean.PetSpeakInfo;
import com.caldario.xixinbase.modules.cardgame.bean.PetStudent;
import com.caldario.xixinbase.modules.cardgame.bean.ProfitTask;
import com.caldario.xixinbase.modules.cardgame.bean.ResultTime;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.ZhanBao;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so two calls never share data. Each result reaches the
 * caller later through the callback it passed in, never through a return value.
 */
public class CardGameRequestUtil {

    /**
     * 抽卡倒计时
     */
    public static void getCardDownTime(final BaseDao.BaseCallBack callback) {
        // A plain GET. The params-only constructor is used, so no JSON body is sent. REST JSON
        // mode stays off here, unlike some GET calls further down such as getMainCard.
        final Map<String, String> params = new HashMap<>();
        // Every method in this class stores CardGameAction's fully qualified class name under
        // REQUEST_MODULES. The action constant under the next key selects the call.
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_DOWN_TIME);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                // A failure before any server reply arrives carries no server message, so failed
                // gets the error type as its code and an empty string as its message.
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    // In the three-value success form only resultCode 0 counts as success. For
                    // example, resultCode 0 calls success(data, 0), while resultCode 3 with
                    // message m calls failed(3, m).
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        // setResultType(RESULT_TYPE_JSON) comes before the generic type, the same order baseMethods uses.
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The anonymous TypeToken subclass keeps the full target type at runtime. That matters for
        // generic targets such as List<CardTask> further down, which no class literal can express.
        Type type = new TypeToken<CardDownTim>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        // Turns off the request's own progress dialog and toast, as every method in this class
        // does. How progress and errors are shown is left to whoever handles the callback.
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        // The method returns nothing once execute has run. Any parsed result or failure reaches
        // the caller only through callback.
        asyncHttpRequest.execute();
    }

    /**
     * 抽卡
     */
    public static void getCardLotteries(int times, final BaseDao.BaseCallBack callback) {
        // Draws cards by POST, with the draw count carried in a JSON body rather than in the
        // parameter map.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_LOTTERIES);
        JSONObject jsonObject = new JSONObject();
        try {
            // times is sent as JSON text, not a JSON number. times 10 goes out as "10".
            jsonObject.put("times", times + "");
        } catch (JSONException e) {
            // org.json's put throws only for a null key or a non-finite number, and neither can
            // happen with this key and a string value, so the catch only logs.
            e.printStackTrace();
        }

        // This constructor takes the JSON body first and the parameter map second. The GET methods
        // use the two-argument form with the map alone.
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, int httpStatutCode,String resultMsg) {
                // The base class is handed the three-value form with resultCode, so it sees the
                // deciding code rather than httpStatutCode.
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, httpStatutCode);
                    } else {
                        callback.failed(httpStatutCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardChou>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        // REST JSON mode is turned on for this POST, which matches what baseMethods does for
        // request kinds 2 to 4.
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 卡片详情
     */
    public static void getCardById(String id, int studentId, final BaseDao.BaseCallBack callback) {

        // Looks up one card. id fills the {id} key that goes with action_dynamic, while studentId
        // travels as an ordinary parameter. Keys written in braces appear only in maps that use
        // action_dynamic.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_ID);
        params.put("{id}", id);
        // The map holds only strings, so studentId is converted to text. For example, 42 is stored
        // as "42".
        params.put("studentId", studentId + "");

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // Parses one Card object. getCardsBy parses the same class as a list.
        Type type = new TypeToken<Card>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 赚卡的方式，即任务列表
     */
    public static void getCardTasks(String cardId, final BaseDao.BaseCallBack callback) {

        // Fetches the task list for one card. cardId goes into the HashMap as given, so a null
        // cardId is stored as a null value rather than rejected.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_ZHUANKAN_TASKS);
        params.put("cardId", cardId);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // A list result needs a TypeToken because Java has no class literal for List<CardTask>. A
        // single bean could use a plain class.
        Type type = new TypeToken<List<CardTask>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 关系列表
     */
    public static void getCardsRelations(String cardId, final BaseDao.BaseCallBack callback) {

        // Built the same way as getCardTasks. It differs only in the action constant and in the
        // element type of the parsed list.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARDS_RELATION);
        params.put("cardId", cardId);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<CardRelation>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 卡包列表
     */
    public static void getCardsRelationById(String cardId, final BaseDao.BaseCallBack callback) {

        // This method and getCards both send ACTION_GET_CARDS. They differ only in whether the
        // filter key is cardId or studentId, and getCardsBy builds the rest of the request.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARDS);
        params.put("cardId", cardId);

        getCardsBy(params, callback);
    }

    /**
     * 卡包列表
     */
    public static void getCards(int studentId, final BaseDao.BaseCallBack callback) {

        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARDS);
        // studentId is turned into text before it enters the string-only map, so student 5 becomes
        // "5".
        params.put("studentId", studentId + "");

        getCardsBy(params, callback);
    }

    @SuppressWarnings("rawtypes")
    private static void getCardsBy(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {

        // Builds and runs the GET for both card-list callers. A change here therefore affects
        // getCards and getCardsRelationById together.
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The reply is parsed as List<Card> whichever filter key the caller put into params.
        Type type = new TypeToken<List<Card>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 设置上下阵
     */
    public static void updateCard(String id, final BaseDao.BaseCallBack callback) {
        // Sends a PUT for the card named by id, using only the {id} key with no JSON body. No
        // result class or type is set, so data is whatever RESULT_TYPE_JSON alone yields.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_STUDENTS);
        params.put("{id}", id);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void success(Object data, int ret, int errCode, String errStr) {
                super.success(data, ret, errCode, errStr);
                if (null != callback) {
                    if (ret == 0) {
                        callback.success(data, ret);
                    } else {
                        callback.failed(errCode, errStr);
                    }
                }
            }

            @Override
            public void error(int errorType) {
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        // REST JSON mode is enabled for this PUT. refreshCardSaleOrdersTimes further down sends a
        // PUT without it.
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.execute();
    }

    /**
     * VIP等级礼包信息
     */
    public static void getVIPGiftPacks(final BaseDao.BaseCallBack callback) {

        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_VIP_GIFT_PACKS);
        // tag is a fixed value, so every call asks for the same listing and a caller cannot choose
        // another tag.
        params.put("tag", "vip");

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // Expects a JSON array of GiftVIPPacks. getCardGiftsOne parses the same class as a single
        // object.
        Type type = new TypeToken<List<GiftVIPPacks>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 领取礼包
     */
    public static void getTakeVIPGiftPack(String giftId, final BaseDao.BaseCallBack callback) {
        // Claims one gift pack by POSTing its id in a JSON body. The reply is parsed as
        // GiftStudent, the same target used by getTakeCardSaleOrders and postCardGiftStudents.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_GIFT_PACK_STUDENTS);
        JSONObject jsonObject = new JSONObject();
        try {
            // giftId + "" leaves a non-null String unchanged. A null giftId, however, becomes the
            // four-letter text null, so the key is still sent with that text.
            jsonObject.put("giftId", giftId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    // Uses the three-value success form, so resultCode alone both decides the
                    // branch and is the code the caller sees.
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<GiftStudent>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 超店列表
     */
    public static void getCardSalesPieceMallList(final BaseDao.BaseCallBack callback) {

        // Reads the shop listing with a plain GET and no extra parameters. The whole response
        // parses as one CardPieceMall.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_SALES);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardPieceMall>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 购买超店商品
     */
    public static void getTakeCardSaleOrders(String itemId, final BaseDao.BaseCallBack callback) {
        // Buys one shop item by POSTing itemId in a JSON body, and reads the reply as GiftStudent.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_SALES_ORDERS);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", itemId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int errorType , int resultCode,String resultMsg) {
                // The base class gets the three-value form with resultCode, not with the first int
                // named errorType.
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    // Both ints must be zero, which is stricter than the three-value callbacks.
                    // errorType 0 with resultCode 0 succeeds, while errorType 1 with resultCode 0
                    // goes to failed(0, resultMsg).
                    if (errorType == 0 && resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<GiftStudent>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 刷新超店购买次数
     */
    public static void refreshCardSaleOrdersTimes(final BaseDao.BaseCallBack callback) {

        // A PUT with neither a JSON body nor extra parameters, so only the action constant
        // identifies what the call does.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_SALES_ORDERS_MINE_ITEMS);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int errorType ,int resultCode,String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    // Uses the same two-zero rule as getTakeCardSaleOrders: errorType 2 with
                    // resultCode 0 still goes to failed(0, resultMsg).
                    if (errorType == 0 && resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_PUT);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The reply is parsed as a plain String rather than a bean.
        Type type = new TypeToken<String>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        // No enableRestJsonApi call is made for this PUT, unlike updateCard.
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 新增礼包分组列表 （限时——签到）
     */
    public static void getgiftPackGroupsQd(final BaseDao.BaseCallBack callback) {

        // Fetches the grouped gift packs with a plain GET. The response parses as one
        // GiftQianDaoPacks object, not a list.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_GIFT_PACK_GROUPS_QD);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<GiftQianDaoPacks>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }


    /**
     * 领取收益
     */
    public static void getCardGold(int type,final BaseDao.BaseCallBack callback) {

        // Collects earnings by POST. The body's type field stays a JSON number, unlike most bodies
        // here, which turn values into text: type 2 is sent as 2, not "2".
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_RECEIVE_CARD_GOLD);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The local is named types because the int parameter already uses the name type, and Java
        // forbids the clash.
        Type types = new TypeToken<CardGold>() {
        }.getType();
        asyncHttpRequest.setResultType(types);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 加入联盟
     */
    public static void joinCardTeam(String csId,int pos,final BaseDao.BaseCallBack callback) {

        // Joins a team by POST. delCardTeam reuses the same action constant with DELETE, so the
        // request kind alone separates joining from leaving.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_TEAM_MEMBERS);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("csId", csId);
            // csId is stored as given, while pos is converted to text, so pos 3 is sent as "3".
            jsonObject.put("pos", pos+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardStudent>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 退出联盟
     */
    public static void delCardTeam(String csId,final BaseDao.BaseCallBack callback) {

        // This DELETE puts csId in the parameter map, not in a body, because the params-only
        // constructor is used.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_TEAM_MEMBERS);
        params.put("csId", csId);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);

        // No result type is set, so only setResultType(RESULT_TYPE_JSON) applies.
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }



    /**
     * 卡片收益列表
     */
    public static void getCardProfitList( final BaseDao.BaseCallBack callback) {

        // Reads the profit listing with a GET and parses it as a list of Card beans, the same
        // target getCardsBy uses.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_PROFIT);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type types = new TypeToken<List<Card>>() {
        }.getType();
        asyncHttpRequest.setResultType(types);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 获取我的卡片联盟信息
     */
    public static void getMyCardTeams(final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_TEAMS_MINE);
        // Resolves to the Class overload of baseMethods. That means request kind 1, no body and
        // setResultClazz(CardTeams.class); kind 1 leaves REST JSON mode off.
        baseMethods(params, CardTeams.class, callback);
    }
	 /**
     * 获取排行榜
     */
    public static void getMyCardRankingBang(int page,final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_BANGS);
        // hk=lt is a fixed pair sent with every page. page is converted to text, so page 2 is sent
        // as "2".
        params.put("hk", "lt");
        params.put("page", page + "");

        // A generic target goes through the Type overload, which calls setResultType rather than
        // setResultClazz.
        Type type = new TypeToken<List<BangPai>>() {
        }.getType();
        baseMethods(params, type, callback);
    }

    /**
     * 获取卡牌雷泰匹配信息
     */
    public static void getMatchingData(final BaseDao.BaseCallBack callback) {

        // Shares ACTION_GET_CARD_LEI_TAI_MATCH and the List<Arena> target with getPersonRanking.
        // This one sends no page key.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_LEI_TAI_MATCH);

        Type type = new TypeToken<List<Arena>>() {}.getType();

        baseMethods(params, type, callback);
    }

    /**
     * 获取卡牌个人排行信息
     */
    public static void getPersonRanking(int page, final BaseDao.BaseCallBack callback) {
        // Identical to getMatchingData except for the page entry. Both reach the same action and
        // differ only by that parameter.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_LEI_TAI_MATCH);
        params.put("page", page + "");

        Type type = new TypeToken<List<Arena>>() {}.getType();
        baseMethods(params, type, callback);
    }



    /**
     * 获取卡牌我的雷泰信息
     */
    public static void getMyLeiTaiData(final BaseDao.BaseCallBack callback) {

        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_LEI_TAI_MY);

        // Parses a single Arena through setResultClazz, where the two methods above parse a list
        // of Arena.
        baseMethods(params, Arena.class, callback);
    }

    /**
     * 获取卡牌发奖记录
     */
    public static void getLeiTaiPrizes(String ltId, final BaseDao.BaseCallBack callback) {
        // Sends ltId in a JSON body through baseMethods with kind 2. That turns on REST JSON mode
        // and applies CardProfit as the result class.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action", CardGameAction.ACTION_GET_CARD_LEI_TAI_PRIZES);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ltId", ltId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Resolves to the (params, jsonObject, Class, int, callback) overload, which forwards null
        // for type.
        baseMethods(params, jsonObject, CardProfit.class, 2, callback);
    }

    /**
     * 查看对方阵容
     */
    public static void putLeiTaiZbView(String ltId, final BaseDao.BaseCallBack callback) {

        // ltId fills the {id} key. Kind 3 with no body and no class means only RESULT_TYPE_JSON is
        // set, while the switch in baseMethods turns REST JSON mode on.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_LEI_TAI_VIEW);
        params.put("{id}", ltId);

        baseMethods(params, 3, callback);
    }

    /**
     * 发起PK
     *
     * @param userId 不大于0时跟大魔王pk
     */
    public static void cardStartPk(int userId, final BaseDao.BaseCallBack callback) {

        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        // Sends the fight constant under action, whereas the String overload below sends the same
        // constant under action_dynamic.
        params.put("action", CardGameAction.ACTION_GET_CARD_START_PK);

        JSONObject jsonObject = new JSONObject();
        try {
            // Exactly one of the two keys is sent. userId 15 sends defenderId "15", while 0 or any
            // negative value sends defenderType with the value devil instead.
            if (userId > 0) {
                jsonObject.put("defenderId", userId + "");
            } else {
                jsonObject.put("defenderType", "devil");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kind 2 gives REST JSON mode and a JSON body, and the reply is parsed as a ZhanBao.
        baseMethods(params, jsonObject, ZhanBao.class, 2, callback);
    }

    /**
     * 宠物发起PK
     */
    public static void cardStartPk(String cwId, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        // Overload for pets. The fight constant goes under action_dynamic, and petId takes the
        // place of the defender keys.
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_START_PK);

        JSONObject jsonObject = new JSONObject();
        try {
            // cwId is sent unchanged under the key petId.
            jsonObject.put("petId", cwId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseMethods(params, jsonObject, ZhanBao.class, 2, callback);
    }

    /**
     * 开启晒卡功能，保存用户本次晒卡的碎片
     */
    public static void getCardFragments(String postId, final BaseDao.BaseCallBack callback) {
        // POSTs postId in a JSON body through kind 2. The reply is parsed as TopicPostFavorites, a
        // bean from the topic module.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_POST_SPS);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", postId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseMethods(params, jsonObject, TopicPostFavorites.class, 2, callback);
    }

    /**
     * 获取战报
     */
    public static void getZhanBao(int page, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        // Reuses the fight constant under action_dynamic with a page number and kind 1. This
        // listing therefore goes out without REST JSON mode and parses into List<ZhanBao>.
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_START_PK);
        params.put("page", page + "");

        Type type1 = new TypeToken<List<ZhanBao>>() {
        }.getType();
        baseMethods(params, type1, callback);
    }

    /**
     * 获取 大恶魔基础属性
     */
    public static void getBigDevilDetail(final BaseDao.BaseCallBack callback) {
        // Three devil lookups follow that differ only in action constant, page and result target.
        // This one parses a single BigDevil through the Class overload.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_DEVILS);
        baseMethods(params, BigDevil.class, callback);
    }

    /**
     * 查我的大恶魔的信息
     */
    public static void getBigDevilByMine(final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_DEVILS_MINE);
        // Parses one BigDevilAndStudentRelation, while getBigDevilList parses a page of the same
        // type as a list.
        baseMethods(params, BigDevilAndStudentRelation.class, callback);
    }

    /**
     * 查大恶魔对应的学生的信息
     */
    public static void getBigDevilList(int page, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_DEVILS_STUDENTS);
        // "" + page gives the same text as page + "", so page 1 becomes "1".
        params.put("page", "" + page);

        Type type1 = new TypeToken<List<BigDevilAndStudentRelation>>() {
        }.getType();
        baseMethods(params, type1, callback);
    }

    /**
     * The shorter overloads fill every missing argument with null and, when no kind is given, with
     * request kind 1, then defer to the six-argument helper. This one sets no body and no result
     * target, so only RESULT_TYPE_JSON applies.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, null, null, null, 1, callback);
    }

    /**
     * Type overload used for list targets. It uses kind 1 and no body, so REST JSON mode stays
     * off.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, Type type, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, null, type, null, 1, callback);
    }

    /**
     * Class overload with kind 1. The class is applied through setResultClazz.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, Class clazz, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, null, null, clazz, 1, callback);
    }

    /**
     * Class with an explicit kind and no body.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, Class clazz, int asyncTask, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, null, null, clazz, asyncTask, callback);
    }

    /**
     * Kind only, with no body and no target. putLeiTaiZbView and the pet experience and level
     * calls use it with kind 3.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, int asyncTask, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, null, null, null, asyncTask, callback);
    }

    /**
     * Body and kind without a result target. Callers that write null in the third position reach
     * the five-argument Class overload below instead, because this one takes four arguments.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, JSONObject jsonObject, int asyncTask, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, jsonObject, null, null, asyncTask, callback);
    }

    /**
     * When clazz is null here, no result target is set beyond RESULT_TYPE_JSON. The pet dialog,
     * status and feeding calls rely on that.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, JSONObject jsonObject, Class clazz, int asyncTask, final BaseDao.BaseCallBack callback) {
        return baseMethods(params, jsonObject, null, clazz, asyncTask, callback);
    }

    /**
     * Central helper that every baseMethods overload funnels into. A non-null clazz takes
     * precedence over type, so a caller that passes both gets only clazz applied. Passing neither
     * leaves only the setResultType(RESULT_TYPE_JSON) call in effect. The request is returned so a caller can
     * keep a handle to it; every public method here discards that handle.
     */
    private static AsyncHttpRequest baseMethods(Map<String, String> params, JSONObject jsonObject, Type type, Class clazz, int asyncTask, final BaseDao.BaseCallBack callback) {

        // jsonObject is null whenever a shorter overload supplies no body. asyncTask goes into the
        // slot where the inline methods pass a REQUEST_TYPE_ constant.
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int ret, int resultCode, String resultMsg) {
                // The base class gets resultCode, not ret.
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    // Both ints must be zero, and the code reported is resultCode. ret 0 with
                    // resultCode 4 goes to failed(4, resultMsg), and ret 1 with resultCode 0 goes
                    // to failed(0, resultMsg).
                    if (ret == 0 && resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, asyncTask);

        // POST、PUT、DELETE 请求走 REST JSON 接口
        switch (asyncTask) {
            // Kinds 2, 3 and 4 fall through to a single enableRestJsonApi call. Kind 1 and any
            // other value reach the default branch and leave the mode off.
            case 2:
            case 3:
            case 4:

                asyncHttpRequest.enableRestJsonApi();
                break;
            default:
                break;
        }

        // setResultType(RESULT_TYPE_JSON) always runs first, and the Class or Type set afterwards comes second.
        // Every method in this file keeps that order.
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        if (clazz != null) {
            asyncHttpRequest.setResultClazz(clazz);
        } else if (type != null) {
            asyncHttpRequest.setResultType(type);
        }

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();

        return asyncHttpRequest;
    }

    /**
     * 卡片收益倒计时
     */
    public static void getCardProfitTime(final BaseDao.BaseCallBack callback) {

        // A GET with action_dynamic and no braced keys, parsed as a single CardProfit. REST JSON
        // mode stays off.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_PROFIT_TIME);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardProfit>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

    /**
     * 领取(单独)某一张卡片的收益
     */
    public static void getCardProfitSingle(int level, final BaseDao.BaseCallBack callback) {

        // Claims the profit for one level by POST. level is sent as text, so level 3 becomes "3",
        // and the reply parses as CardProfit, like getCardProfitTime.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_PROFIT_SINGLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", level + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardProfit>() {
        }.getType();
        asyncHttpRequest.setResultType(type);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }
    /**
     * 领取动力币
     */
    public static void getCardDlb( final BaseDao.BaseCallBack callback) {

        // A POST with no JSON body. Only the params-only constructor is used, so the action
        // constant is all that is sent.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_DLB);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardDlb>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }


    /**
     * 获取首页卡片详细
     */
    public static void getMainCard( final BaseDao.BaseCallBack callback) {

        // A GET that still turns on REST JSON mode, which baseMethods never does for kind 1. The
        // reply parses as one MainCardInfo.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_MAIN_CARD_INFO);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<MainCardInfo>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }


    /**
     * 获取雷泰排行信息
     */
    public static void getArenaRankAndTime( final BaseDao.BaseCallBack callback) {

        // Follows the same pattern as getMainCard, with CardArena as the single result.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_ARENA_RANK_TIME);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardArena>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }



    /**
     * 获取晒卡抢收益列表
     */
    public static void getCardGameRobGoldInfo(int page, final BaseDao.BaseCallBack callback) {

    // Pages through a listing parsed as Bag beans from the topic module. page 1 is sent as "1",
    // and REST JSON mode is on for this GET.
    final Map<String, String> params = new HashMap<>();
    params.put("REQUEST_MODULES", CardGameAction.class.getName());
    params.put("action_dynamic", CardGameAction.ACTION_CARD_ROB_GOLD_INFO);
        params.put("page",page+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

        @Override
        public void error(int errorType) {
            super.error(errorType);
            if (null != callback) {
                callback.failed(errorType, "");
            }
        }

        @Override
        public void success(Object data, int resultCode, String resultMsg) {
            super.success(data, resultCode, resultMsg);
            if (null != callback) {
                if (resultCode == 0) {
                    callback.success(data, resultCode);
                } else {
                    callback.failed(resultCode, resultMsg);
                }
            }
        }

    }, AsyncHttpRequest.REQUEST_TYPE_GET);

    asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
    Type type = new TypeToken<List<Bag>>() {
    }.getType();
    asyncHttpRequest.setResultType(type);
    asyncHttpRequest.disableProgressDialog();
    asyncHttpRequest.enableRestJsonApi();
    asyncHttpRequest.disableToast();
    asyncHttpRequest.execute();
}

    /**
     * 获取卡片收益任务
     */
    public static void getCardProfitTask( final BaseDao.BaseCallBack callback) {

    // A GET with REST JSON mode, parsed as one ProfitTask. getProfitTaskGold POSTs and reads the
    // same type.
    final Map<String, String> params = new HashMap<>();
    params.put("REQUEST_MODULES", CardGameAction.class.getName());
    params.put("action_dynamic", CardGameAction.ACTION_GET_PROFIT_TASK_REWARD);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

        @Override
        public void error(int errorType) {
            super.error(errorType);
            if (null != callback) {
                callback.failed(errorType, "");
            }
        }

        @Override
        public void success(Object data, int resultCode, String resultMsg) {
            super.success(data, resultCode, resultMsg);
            if (null != callback) {
                if (resultCode == 0) {
                    callback.success(data, resultCode);
                } else {
                    callback.failed(resultCode, resultMsg);
                }
            }
        }

    }, AsyncHttpRequest.REQUEST_TYPE_GET);

    asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
    Type type = new TypeToken<ProfitTask>() {
    }.getType();
    asyncHttpRequest.setResultType(type);
    asyncHttpRequest.disableProgressDialog();
    asyncHttpRequest.enableRestJsonApi();
    asyncHttpRequest.disableToast();
    asyncHttpRequest.execute();
}

    /**
     * 获取卡片收益任务奖励
     */
    public static void getProfitTaskGold(final BaseDao.BaseCallBack callback) {

    // A POST with no body whose reply also parses as ProfitTask.
    final Map<String, String> params = new HashMap<>();
    params.put("REQUEST_MODULES", CardGameAction.class.getName());
    params.put("action_dynamic", CardGameAction.ACTION_GET_PROFIT_TASK_GOLD);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

        @Override
        public void error(int errorType) {
            super.error(errorType);
            if (null != callback) {
                callback.failed(errorType, "");
            }
        }

        @Override
        public void success(Object data,int result, int code, String errMsg) {
            // The base class sees result, where the methods using the three-value form pass their
            // own resultCode.
            super.success(data, result, errMsg);
            if (null != callback) {
                // result alone decides the branch, and code is what the caller receives. result 0
                // with code 6 calls success(data, 6), and result 1 with code 6 calls failed(6,
                // errMsg).
                if (result == 0) {
                    callback.success(data, code);
                } else {
                    callback.failed(code, errMsg);
                }
            }
        }

    }, AsyncHttpRequest.REQUEST_TYPE_POST);

    asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<ProfitTask>() {
    }.getType();
    asyncHttpRequest.setResultType(type);
    asyncHttpRequest.disableProgressDialog();
    asyncHttpRequest.enableRestJsonApi();
    asyncHttpRequest.disableToast();
    asyncHttpRequest.execute();
}




    /**
     * 获取金币兑换列表
     */
    public static void getCardGoldExchanges( final BaseDao.BaseCallBack callback) {

        // Lists the exchange options as List<CardGold> through a GET without REST JSON mode.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_GOLD_EXCHANGES);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<CardGold>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 获取某一项的兑换记录
     */
    public static void getCardGoldExchangeOrders(String exchangeId,final BaseDao.BaseCallBack callback) {

        // POSTs exchangeId unchanged in the JSON body and reads one CardGold back.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_GOLD_EXCHANGE_ORDERS);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exchangeId", exchangeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject,params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data,int result, int code, String errMsg) {
                super.success(data, result, errMsg);
                if (null != callback) {
                    // Follows the result/code rule of getProfitTaskGold: result 0 with code 2
                    // calls success(data, 2).
                    if (result == 0) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, errMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CardGold>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }


    /**
     * 获取金币任务
     */
    public static void getGoldTask( final BaseDao.BaseCallBack callback) {
        // A plain GET parsed into List<GoldTask>, without REST JSON mode.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_GOLD_TASK);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<GoldTask>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 领取每个任务的奖励
     */
    public static void postEveryGoldTask(int mType,final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_GOLD_TASK_REWARD);

        JSONObject jsonObject = new JSONObject();
        try {
            // mType is sent as a JSON number, as in getCardGold, so 1 goes out as 1 rather than
            // "1".
            jsonObject.put("type",mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject,params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data,int result, int code, String errMsg) {
                super.success(data, result, errMsg);
                if (null != callback) {
                    // result decides the branch and code is reported. result 2 with code 5 calls
                    // failed(5, errMsg).
                    if (result == 0) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, errMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The reply is read as one CardGold, the same target as getCardGoldExchangeOrders.
        Type type = new TypeToken<CardGold>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 签到
     */
    public static void getCardGiftsOne(final BaseDao.BaseCallBack callback) {

        // Reads a single GiftVIPPacks with a GET that sends no body and no parameter beyond the
        // action.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_CARD_GIFTS_ONE);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<GiftVIPPacks>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 领取签到奖励
     */
    public static void postCardGiftStudents(int mType,final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_GIFT_STUDENTS);

        JSONObject jsonObject = new JSONObject();
        try {
            // As in postEveryGoldTask, type stays numeric. The reply, however, parses as
            // GiftStudent.
            jsonObject.put("type",mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject,params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data,int result, int code, String errMsg) {
                super.success(data, result, errMsg);
                if (null != callback) {
                    if (result == 0) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, errMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<GiftStudent>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 获取奖励信息
     */
    public static void getCardVictoryPrize(final BaseDao.BaseCallBack callback) {

        // A GET parsed into one DevilPrize. Its POST counterpart, postCardDevilPrize, reads
        // DevilPrizeGet.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_DEVIL_PRIZE);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<DevilPrize>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 领取奖励（通关奖励与排名奖励）
     */
    public static void postCardDevilPrize(final BaseDao.BaseCallBack callback) {

        // With no JSON body, this POST carries only the action constant.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_CARD_GET_DEVIL_PRIZE);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data,int result, int code, String errMsg) {
                super.success(data, result, errMsg);
                if (null != callback) {
                    // result decides and code is reported: result 0 with code 3 calls
                    // success(data, 3).
                    if (result == 0) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, errMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<DevilPrizeGet>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 获取5星宠物的信息
     */
    public static void getStarPetList( final BaseDao.BaseCallBack callback) {
        // A GET with REST JSON mode, parsed into List<StarPet>. getStarPetByPetId reads one
        // StarPet through baseMethods instead.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<StarPet>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }


    /**
     * 解锁5星宠物
     */
    public static void postCandyUnlockPet(String petId, final BaseDao.BaseCallBack callback) {
        // POSTs petId in the body and reads the reply through setResultClazz(PetStudent.class). It
        // is the only inline method here that uses a class rather than a TypeToken.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_UNLOCK_STAR_PET);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("petId", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int errorType , int resultCode,String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    // The first int, named errorType, is not checked, so only resultCode decides.
                    // errorType 2 with resultCode 0 still calls success(data, 0).
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.setResultClazz(PetStudent.class);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 宠物出战
     */
    public static void postFightStarPet(String petId, final BaseDao.BaseCallBack callback) {
        // POSTs petId and parses the reply as a list of Card beans.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_FIGHT_STAR_PET);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("petId", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Card>>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 全局卡库,上阵
     */
    public static void postStarPetAddCard(String id, String field, String cardId, final BaseDao.BaseCallBack callback) {
        // A PUT with two braced keys, {id} and {field}, plus a JSON body whose id field carries
        // cardId rather than the id parameter.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET_ADD_CARD);
        // For non-null Strings, id + "" and field + "" change nothing. A null, though, turns into
        // the text null instead of a missing value.
        params.put("{id}", id + "");
        params.put("{field}", field + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", cardId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(jsonObject, params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        // No result class or type is set, so data is whatever RESULT_TYPE_JSON alone produces.
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }
    /**
     * 领取宠物生成的卡片
     */
    public static void postReceiveStarPetCreateCard(String id,String field,final BaseDao.BaseCallBack callback) {
        // Despite the post prefix in its name, this method sends a PUT with the {id} and {field}
        // keys and no JSON body.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_RECEIVE_STAR_PET_ADD_CARD);
        params.put("{id}",id+"");
        params.put("{field}", field + "");

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }
    /**
     * 移除宠物的卡片
     */
    public static void postRemoveStarPetCard(String id,String field,final BaseDao.BaseCallBack callback) {
        // Uses the same pair of braced keys as the two methods above, sent as a DELETE with no
        // body and no result target.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_REMOVE_STAR_PET_CARD);
        params.put("{id}",id+"");
        params.put("{field}", field + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }



    /**
     * 获取5星宠物的信息
     */
    public static void getStarPetByPetId(String petId, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET_BY_PETID);
        // The braced key here is {petId}, not {id}. The Class overload gives kind 1 and
        // setResultClazz(StarPet.class).
        params.put("{petId}", petId);

        baseMethods(params, StarPet.class, callback);
    }

    /**
     * 修改宠物喊话，没有返回值
     */
    public static void putStarPetHHByPetStudentId(String petStudentId,String editHanHua, final BaseDao.BaseCallBack callback) {
        // Updates the pet's dialog text through kind 3 with a JSON body. This call and the status
        // update share ACTION_STAR_PET_STUDENT and {petStudentId}, differing only in the body key.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET_STUDENT);
        params.put("{petStudentId}", petStudentId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dialog", editHanHua);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The null third argument selects the Class overload with clazz null, so no result target
        // is set.
        baseMethods(params, jsonObject, null, 3, callback);
    }

    /**
     * 修改宠物状态，没有返回值
     */
    public static void putStarPetPBByPetStudentId(String petStudentId, int status, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET_STUDENT);
        params.put("{petStudentId}", petStudentId);

        JSONObject jsonObject = new JSONObject();
        try {
            // status is a JSON number, so status 1 is sent as 1.
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseMethods(params, jsonObject, null, 3, callback);
    }

    /**
     * 宠物加经验
     */
    public static void putStarPetEXPByPetStudentId(String petStudentId, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET_STUDENT_EXP);
        params.put("{petStudentId}", petStudentId);

        // Kind 3 with neither a body nor a result target. Only the {petStudentId} key and the
        // action constant are sent.
        baseMethods(params, 3, callback);
    }


    /**
     * 宠物升级
     */
    public static void putStarPetLevelByPetStudentId(String petStudentId, final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_STAR_PET_STUDENT_LEVEL);

        params.put("{petStudentId}", petStudentId);

        // Same as the experience call apart from the action constant.
        baseMethods(params, 3, callback);
    }

    /**
     * 给学生的宠物喂奶
     */
    public static void putStarPetOrdersByPetId(String petId,final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        // The three feeding calls use the action key rather than action_dynamic, together with
        // kind 2. Despite their put prefix, they go out as kind 2 with REST JSON mode.
        params.put("action", CardGameAction.ACTION_STAR_PET_STUDENT_ORDERS);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("petId",petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Makes the same null-third-argument overload choice as putStarPetHHByPetStudentId, so no
        // result target is set.
        baseMethods(params, jsonObject, null, 2, callback);
    }
    /**
     * 给学生的宠物喂水
     */
    public static void putStarPetOrdersWaterByPetId(String petId,final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        // Differs from the previous feeding call only in its action constant.
        params.put("action", CardGameAction.ACTION_STAR_PET_STUDENT_ORDERS_WATER);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("petId",petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseMethods(params, jsonObject, null, 2, callback);
    }

    /**
     * 给学生的宠物喂食
     */
    public static void putStarPetOrdersMeatByPetId(String petId,final BaseDao.BaseCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        // Differs from the other two feeding calls only in its action constant.
        params.put("action", CardGameAction.ACTION_STAR_PET_STUDENT_ORDERS_MEAT);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("petId",petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseMethods(params, jsonObject, null, 2, callback);
    }

    /**
     * 宠物随机对话
     */
    public static void getPetSpeak(String petId, final BaseDao.BaseCallBack callback) {

        // A GET with the pet id in {id} and a fixed wh=dialog pair. The reply parses as
        // PetSpeakInfo, with REST JSON mode on.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_GET_PET_SPEAK);
        params.put("{id}",petId);
        params.put("wh", "dialog");

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<PetSpeakInfo>() {
        }.getType();
        asyncHttpRequest.setResultType(type);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();
        asyncHttpRequest.execute();
    }

    /**
     * 有无过期任务
     */
    public static void getEveryTaskTime(final BaseDao.BaseCallBack callback) {

        // A GET with REST JSON mode, parsed into ResultTime. getBaseStarHaveFragment uses the same
        // target and setup with a different action constant.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_HAVE_FINISH_TASK);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type types = new TypeToken<ResultTime>() {
        }.getType();
        asyncHttpRequest.setResultType(types);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }
    /**
     * 获取当前基础星
     */
    public static void getBaseStarHaveFragment(final BaseDao.BaseCallBack callback) {

        // Set up the same way as getEveryTaskTime apart from the action constant, so both replies
        // parse into ResultTime.
        final Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", CardGameAction.class.getName());
        params.put("action_dynamic", CardGameAction.ACTION_BASE_START_HAVE_FRAGMENT);

        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {

            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (null != callback) {
                    callback.failed(errorType, "");
                }
            }

            @Override
            public void success(Object data, int resultCode, String resultMsg) {
                super.success(data, resultCode, resultMsg);
                if (null != callback) {
                    if (resultCode == 0) {
                        callback.success(data, resultCode);
                    } else {
                        callback.failed(resultCode, resultMsg);
                    }
                }
            }

        }, AsyncHttpRequest.REQUEST_TYPE_GET);

        asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type types = new TypeToken<ResultTime>() {
        }.getType();
        asyncHttpRequest.setResultType(types);
        asyncHttpRequest.disableProgressDialog();
        asyncHttpRequest.enableRestJsonApi();
        asyncHttpRequest.disableToast();

        asyncHttpRequest.execute();
    }

}
