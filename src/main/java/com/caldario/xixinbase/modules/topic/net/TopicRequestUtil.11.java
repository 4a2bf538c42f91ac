package com.caldario.xixinbase.modules.topic.net;

import android.app.Activity;
import android.content.Context;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ActionBankZhuanRank;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.bean.TimeGroup;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.VerticalMsg;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanAutoPay;
import com.caldario.xixinbase.util.AdUtils;
import com.caldario.xixinbase.util.ThreadTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build and send topic-related network requests, using the
 * shared user agent string and the callback pattern of AsyncHttpRequest.
 */
public class TopicRequestUtil {

    /**
     * 获取活动题库赚榜
     * @param act
     * @param page
     * @param callBack
     */
    public static void getActionBankZhuanRank(Activity act, int page, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ACTION_BANK_ZHUAN_RANK);
        // page is sent as its decimal string.
        params.put("page", "" + page);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        // Network errors reach the caller with the error tag and an empty message.
                        // The null check lets callers fire and forget.
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            // Only ret 0 counts as success. Any other code goes to failed with the
                            // server message, so callers see server rejections and network errors
                            // on the same path.
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                });
        // The int result type and the TypeToken are both set. The token tells the parser to build
        // a List of ActionBankZhuanRank from the response.
        request.setResultType(3);
        request.setResultType(new TypeToken<List<ActionBankZhuanRank>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取我的梦
     * @param id
     * @param userId
     * @param callBack
     */
    public static void getChallengeDream(String id, int userId, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_CHALLENGE);
        params.put("id", id);
        // userId is turned into a string, and id is passed as given, including null.
        params.put("userid", userId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        request.setResultType(new TypeToken<Challenge>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * This field is shared by all threads and set lazily. It stays null until the first ad or
     * common request.
     */
    public static String userAgentString;

    /**
     * 获取高级广告
     * @param act
     * @param type
     * @param width
     * @param height
     * @param callBack
     */
    public static void getSeniorGuangGao(Activity act, final String type, int width, int height, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.GUANG_SENIOR_GAO_DATA);
        params.put("type", type);
        params.put("width", width + "");
        params.put("height", height + "");
        // The ad parameters are added after type, width and height, so a key of the same name from
        // AdUtils replaces the value set above.
        params.putAll(AdUtils.getInstance().getGuangGaoParams(act));
        // This is put after putAll, so "all" is always sent as testType, even if the ad parameters
        // carry their own.
        params.put("testType", "all");
        if (userAgentString == null) {
            // The user agent is read once from a Tencent X5 WebView and kept in a static field, so
            // only the first ad or common request pays the cost of creating a WebView.
            // commonRequest fills the same field, and whichever runs first sets it for both.
            com.tencent.smtt.sdk.WebSettings settings = new WebView(act).getSettings();
            userAgentString = settings.getUserAgentString();
        }
        Map<String, String> headers = new HashMap<String, String>();
        // The header is the WebView's user agent, which the ad server receives in place of the
        // HTTP client's own.
        headers.put("User-Agent", userAgentString);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 1);
        request.setResultType(3);
        request.setResultType(new TypeToken<List<GuangGao>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        // The headers are set before execute. Setting them afterwards would not affect a request
        // that has already started.
        request.setHeaders(headers);
        // The welcome ad runs on the separate "other" thread pool rather than the default execute
        // path. Keep this split if more ad sources are added.
        if (GuangGao.Source.WELCOME.equals(type)) {
            request.executeOnExecutor(ThreadTask.getInstance().getOtherThreadPool());
        } else {
            request.execute();
        }
    }

    /**
     * 通用的请求
     * */
    public static void commonRequest(Context mContext, String params, final BaseDao.BaseCallBack callBack) {

        // This shares the lazily cached user agent with getSeniorGuangGao. The Context is only
        // used the first time, to build the WebView.
        if (userAgentString == null) {
            WebView webView = new WebView(mContext);
            com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
            userAgentString = webSettings.getUserAgentString();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgentString);
        AsyncHttpRequest request = new AsyncHttpRequest(
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            // No error code reaches the caller here, only an empty message.
                            callBack.failed("");
                        }
                    }

                    public void success(String result) {
                        super.success(result);
                        if (callBack != null) {
                            callBack.success(result);
                        }
                    }
                }
        );
        // The params argument is used whole as the request URL; it is not a parameter map.
        request.setUrl(params);
        // The result is delivered as a raw string through the single-argument success. Because of
        // this, the failure and success calls below use the one-argument BaseCallBack forms.
        request.setResultType(1);
        request.setHeaders(headers);
        request.disableProgressDialog();
        // The REST JSON API and action verification are turned off because this request carries
        // only a plain URL, not the REQUEST_MODULES/action pair the other methods send.
        request.disableRestJsonApi();
        request.disableToast();
        request.disableVerifyAction();
        request.execute();
    }



    /**
     * 设置梦成长花园 背景
     * @param act
     * @param pos
     * @param callBack
     */
    public static void setDreamLevelBg(Activity act, int pos, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_SET_LEVEL_BG);
        JSONObject jsonObject = new JSONObject();
        try {
            // The background index is sent as a string in the JSON body, e.g. pos 2 becomes "2".
            jsonObject.put("khsBgIndex", pos + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is the request body and params selects the action. enableRestJsonApi
        // below must stay on for the body to be sent in that form.
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }



    /**
     * 设置梦小组信息
     * @param smallclassId
     * @param isfree
     * @param callBack
     */
    public static void setSmallClassYz(String smallclassId, int isfree, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
        // The key is written in braces, unlike plain query keys. Keep this exact spelling, since
        // the request layer matches it as given.
        params.put("{smallclassId}", smallclassId);
        JSONObject jsonObject = new JSONObject();
        try {
            // isfree is sent as the string value of needYz, e.g. 1 becomes "1".
            jsonObject.put("needYz", isfree + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 签到
     * @param xbId
     * @param callBack
     */
    public static void smallClassSign(String xbId, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_SIGN);
        // The braced key follows the same form as "{smallclassId}" in setSmallClassYz and must
        // keep its braces.
        params.put("{id}", xbId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }



    /**
     * 获取上下滚动消息
     * @param timestamp
     * @param callBack
     */
    public static void getVerticalMsg(long timestamp, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_VERTICAL_MSG);
        // The timestamp is sent as its decimal string, e.g. 1000L becomes "1000".
        params.put("timestamp", timestamp + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        request.setResultType(new TypeToken<List<VerticalMsg>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取卡片商城列表
     * @param callBack
     */
    public static void getDiscussCardMall(final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_DISCUSSES);
        // The fixed hk value "card" narrows the discuss list to the card mall.
        params.put("hk", "card");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 1);
        request.setResultType(3);
        request.setResultType(new TypeToken<List<Discuss>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 鼓励卡发放时间组别
     * @param callBack
     */
    public static void getTimeGroup(final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_CARD_TIME_GROUPS);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 1);
        request.setResultType(3);
        request.setResultType(new TypeToken<List<TimeGroup>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 鼓励卡发放页面道具列表
     * @param callBack
     */
    public static void getPostDaojuList( final BaseDao.BaseCallBack callBack) {
        // Passing null omits the postId parameter in the overload below.
        getPostDaojuList(null,callBack);
    }

    /**
     * 变现卡主题道具
     * @param zkId
     * @param callBack
     */
    public static void getPostDaojuList(String zkId, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_POST_DAOJUS);
        // Both null and "" leave postId out, so the one-argument overload and an empty id request
        // the same list.
        if (zkId != null && !"".equals(zkId)) {
            params.put("postId", zkId);
        }
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 1);
        request.setResultType(3);
        request.setResultType(new TypeToken<List<DaoJu>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 鼓励卡排行榜
     * @param zkId
     * @param rankType
     * @param pageNo
     * @param callBack
     */
    public static void getPostAwardRankingList(String zkId, int rankType, int pageNo, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_POST_AWARD_RANKS);

        // zkId is always put here, even when null or empty, unlike getPostDaojuList.
        params.put("postId", zkId);
        // The rank type and page number are sent as decimal strings.
        params.put("type",  rankType + "");
        params.put("page",  pageNo + "");

        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 1);
        request.setResultType(3);
        request.setResultType(new TypeToken<List<AwardsRanking>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * 获取变现卡自动续期设置
     * @param zkId
     * @param actionType
     * @param callBack
     */
    public static void getZhuanKanAutoPay(String zkId, int actionType, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // This is the same action as getZhuanKanAuto. This method sends the settings in a JSON
        // body, while that one reads them with zkId as a parameter.
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_AUTOS);
        JSONObject jsonObject = new JSONObject();

        try {
            // A null zkId is stored as is. If the put fails, the request is still sent with
            // whatever the body already holds.
            jsonObject.put("zkId",  zkId);
            jsonObject.put("isAuto",  actionType + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject,params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 卡浏览数量统计
     * @param callBack
     */
    public static void putCardViewTmp( final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // No parameters beyond the action are sent. The result goes back through the same ret-0
        // success rule as the other methods.
        params.put("action", TopicAction.ACTION_GET_CARD_VIEWTMP);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 3);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 主题浏览数量统计
     */

    public static void putPostView(String ids) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_TIPOCPOST);
        params.put("ids", ids);
        JSONObject jsonObject = new JSONObject();

        try {
            // Each call sends views "1" for the whole comma-separated id list. The caller passes
            // every id at once instead of one request per post.
            jsonObject.put("views",  "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject,params,
                new AsyncHttpRequest.RequestCallback() {

                    // The result is ignored and no callback exists, so a failed view count is
                    // dropped silently.
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                    }
                }, 3);

        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }


    /**
     * 支付技巧帖
     * @param postId
     * @param callBack
     */
    public static void payPost(String postId, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_POST_ORDERS);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId",  postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject,params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    @Override
                    public void success(Object result, int ret, int resultCode, String msg) {
                        // The parent receives resultCode in the position the other methods use for
                        // ret.
                        super.success(result, resultCode, msg);
                        if (callBack != null) {
                            // Success requires both ret and resultCode to be 0. Any other pair is
                            // reported through failed with resultCode and the server message, so
                            // ret itself is never passed on.
                            if (ret == 0 && resultCode == 0) {
                                callBack.success(result, 0);
                            } else {
                                callBack.failed(resultCode, msg);
                            }
                        }
                    }
                } , 2);
        request.setResultType(3);
        // The result is mapped to AwardsRanking as a single class, not a list, unlike the
        // TypeToken lists used elsewhere.
        request.setResultClazz(AwardsRanking.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 主题浏览数量统计：收集帖子 id 后在后台线程提交
     * @param data
     */
    private static void commitView(Object data) {
        if (data != null) {
            // This is an unchecked cast: data must be a List of TopicPost, or the loop below
            // throws ClassCastException on the worker thread.
            final List<TopicPost> list = (List<TopicPost>) data;
            if (list != null && !list.isEmpty()) {
                // The ids are joined and sent off the calling thread, so listing posts never waits
                // on the view count.
                ThreadTask.getInstance().executorOtherThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ids are comma-joined with no trailing comma, e.g. posts 5, 9 and 12
                        // give "5,9,12".
                        String ids = "";
                        for (TopicPost post : list) {
                            if (ids != null && !"".equals(ids)) {
                                ids += ",";
                            }
                            ids += post.getId();
                        }
                        // No request is sent when every id is empty, which leaves ids as "".
                        if (!"".equals(ids)) {
                            putPostView(ids);
                        }
                    }
                }, 1);
            }
        }
    }


    public static void getZhuanKanAuto(String zkId, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_AUTOS);
        // zkId is sent as a plain parameter here, unlike the JSON body in getZhuanKanAutoPay.
        params.put("zkId", zkId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
                            callBack.failed(tag, "");
                        }
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                        if (callBack != null) {
                            if (ret == 0) {
                                callBack.success(result, ret);
                            } else {
                                callBack.failed(ret, msg);
                            }
                        }
                    }
                }, 1);
        request.setResultType(3);
        request.setResultType(new TypeToken<ZhuanKanAutoPay>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


}
