package com.caldario.xixinbase.modules.topic.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Activities;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskLevel;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskLevelRank;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskPrize;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskRetro;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;
import com.caldario.xixinbase.modules.topic.bean.TaskAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.util.CWSystem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one request to a TopicAction endpoint and forward the outcome to
 * an optional BaseDao.BaseCallBack. The callback may be null; every response path checks it first,
 * so a fire-and-forget call is allowed. A transport error always reports failed(ret, "") with an
 * empty message. A server reply reports success(o, ret) only when ret is 0, and otherwise
 * failed(ret, point).
 */
public class TopicRequestUtil {

    public static void getChallengeDreamList(int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        // The page is sent as decimal text. For example, 0 becomes "0".
        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_DREAM_CHALLENGE);
        params.put("page", page + "");

        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 1);

        // The integer result type is set first, and the generic list type afterwards. Each list
        // request keeps this order.
        req.setResultType(3);
        // The anonymous TypeToken subclass keeps the generic List<Challenge> type, which a plain
        // class literal would lose.
        Type listType = new TypeToken<List<Challenge>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * The page overload fills in the module, the action and page, then hands off to the map
     * overload, which sends the request.
     */
    public static void getHuodongList(int page, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_ACTIVITIES_ALL);
        params.put("page", page + "");
        getHuodongList(params, callback);
    }

    /**
     * This can be called directly with a prepared map. It must already hold REQUEST_MODULES and
     * action_dynamic.
     */
    public static void getHuodongList(Map<String, String> params, final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 1);

        req.setResultType(3);

        Type listType = new TypeToken<List<Activities>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Only zhuankanId is sent, so no page filter applies.
     */
    public static void getZhuanKanTaskList(String zhuankanId, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        // A null zhuankanId becomes the text "null".
        params.put("zhuankanId", zhuankanId + "");
        getZhuanKanTaskList(params, callback);
    }

    public static void getZhuanKanTaskList(int page, String sgl, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        // When sgl is "undo", page is never sent, whatever its value. A negative page is also left
        // out, so the server sees no page field rather than a negative one.
        if (!"undo".equals(sgl) && page >= 0) {
            params.put("page", page + "");
        }
        // Concatenation turns a null sgl into the text "null", so the key is always present.
        params.put("sgl", sgl + "");// 全部还是未做

        getZhuanKanTaskList(params, callback);
    }

    public static void getDebrisTaskList(int page, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        // A negative page leaves the field out. The value 0 is still sent.
        if (page >= 0) {
            params.put("page", page + "");
        }
        // The fixed value "cards" is what separates this request from the other task-list calls.
        // All of them share the same action and response type.
        params.put("cptn", "cards");
        getZhuanKanTaskList(params, callback);
    }

    public static void weixinTaskCommentStatus(String postId, String taskId, int taskNo, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_SINGLE_TASK_COMMENT_STATUS);
        // Concatenation turns a null postId or taskId into the text "null" instead of leaving the
        // key out.
        params.put("postId", postId + "");
        params.put("taskId", taskId + "");
        params.put("taskNo", taskNo + "");
        // The callback is copied into a final local so the anonymous handler can capture it.
        final BaseDao.BaseCallBack finalCallback = callback;

        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (finalCallback != null) {
                            finalCallback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);

                        if (finalCallback != null) {
                            if (ret == 0) {
                                finalCallback.success(o, ret);
                            } else {
                                finalCallback.failed(ret, point);
                            }
                        }
                    }

                }, 1);
        // No list type is set, so the response keeps the type chosen by the integer setting alone.
        req.setResultType(3);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * The studentId and page are sent as decimal text. For example, 12 and 3 become "12" and "3".
     */
    public static void getWeiXinTaskList(int studentId, int page, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_WEI_XIN_TASK_LIST);
        params.put("page", page + "");
        params.put("studentId", studentId + "");

        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);

                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 1);

        req.setResultType(3);

        Type listType = new TypeToken<List<WeiXinTask>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    public static void getPostDrafts(String deviceId, int page, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS);
        // A null deviceId is sent as the text "null".
        params.put("deviceId", deviceId + "");
        params.put("page", page + "");
        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 1);

        req.setResultType(3);

        Type listType = new TypeToken<List<NetDrafts>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    public static void savePostDrafts(String draft, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        // This uses the same action constant as getPostDrafts. Saving is distinguished by the JSON
        // body, the REST JSON mode and the request kind 2, not by the action.
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS);

        JSONObject mJSONObject = new JSONObject();
        try {
            // The device id comes from CWSystem, not from the caller, so a saved draft is always
            // tied to this device. getPostDrafts instead takes the id as a parameter.
            mJSONObject.put("deviceId", CWSystem.getANDROID_ID());
            mJSONObject.put("draft", draft);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest req = new AsyncHttpRequest(mJSONObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 2);

        req.setResultType(3);

        // The result is a single NetDrafts, not a list, even though the same action returns a list
        // in getPostDrafts.
        Type listType = new TypeToken<NetDrafts>() {
        }.getType();
        req.setResultType(listType);
        // The body is posted as JSON through the REST mode, and the progress dialog and toast are
        // suppressed. Callers must show their own feedback.
        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    public static void editPostDrafts(String draftsId, String draft, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS_ID);
        // The key is the literal text "{id}" and is paired with action_dynamic. Any rename must
        // keep the braces exactly. A null draftsId is stored as null rather than as "null".
        params.put("{id}", draftsId);

        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("draft", draft);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest req = new AsyncHttpRequest(mJSONObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 3);

        req.setResultType(3);
        // The reply is left at the integer result type, with no class or list type.
        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    public static void deleteDrafts(String draftsId, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS_ID);
        // The same "{id}" key and the same action as editPostDrafts are used here. Only the
        // request kind handled by baseDeleteMethods differs.
        params.put("{id}", draftsId);

        baseDeleteMethods(params, callback);
    }

    /**
     * This is the shared sender for all task-list variants. Every variant parses the reply as a
     * List<ZhuanKanTask>.
     */
    public static void getZhuanKanTaskList(Map<String, String> params, final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 1);

        req.setResultType(3);
        Type listType = new TypeToken<List<ZhuanKanTask>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * This is a list read with no paging parameter, so every task comes in one reply.
     */
    public static void getDiscussTaskList(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        // The plain "action" key is used here and below, not "action_dynamic". The two must not be
        // swapped between requests.
        params.put("action", TopicAction.ACTION_DICUSS_TASKS);

        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 1);

        req.setResultType(3);
        Type listType = new TypeToken<List<DisscussTask>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Both fields go in the JSON body. A null imgUrl is dropped from the JSONObject rather than
     * sent.
     */
    public static void createDiscussTask(String discussId, String imgUrl, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS);

        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("discussId", discussId);
            mJSONObject.put("imgUrl", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest req = new AsyncHttpRequest(mJSONObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 2);

        req.setResultType(3);
        // A single DisscussTask is expected back, so a class is set instead of a list type.
        req.setResultClazz(DisscussTask.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * The id travels in the JSON body, not as a "{id}" key.
     */
    public static void retroDiscussTask(String discussTaskId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS_ORDER);

        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("discussTaskId", discussTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest req = new AsyncHttpRequest(mJSONObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);

                        if (callback != null) {

                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 2);

        req.setResultType(3);
        // The reply is parsed as one DisscussTaskRetro.
        req.setResultClazz(DisscussTaskRetro.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * 参加
     */
    public static void acceptTask(String zhuankanTaskId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_ZHUANKAN_TASK_STUDENTS);

        JSONObject mJSONObject = new JSONObject();
        try {
            // Joining a task posts only the task id. The reply is parsed as a
            // TaskAndStudentRelation.
            mJSONObject.put("zhuankanTaskId", zhuankanTaskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest req = new AsyncHttpRequest(mJSONObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    // This handler takes a separate resultCode alongside ret, unlike the other
                    // requests. Both must be 0 to count as success. On failure the resultCode is
                    // reported, not ret, so a nonzero ret with a zero resultCode reaches the
                    // caller as failed(0, msg).
                    @Override
                    public void success(Object o, int ret, int resultCode, String msg) {
                        // The parent is given resultCode and msg here, while ret is not passed on.
                        super.success(o, resultCode, msg);
                        if (callback != null) {

                            // For example, ret 0 and resultCode 5 calls failed(5, msg), and ret 0
                            // and resultCode 0 calls success(o, 0).
                            if (ret == 0 && resultCode == 0) {
                                callback.success(o, resultCode);
                            } else {
                                callback.failed(resultCode, msg);
                            }
                        }
                    }

                }, 2);

        req.setResultType(3);
        req.setResultClazz(TaskAndStudentRelation.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    public static void getDiscussTaskPrize(String dtId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS_PRIZES);

        // The id travels in the JSON body even though this reads a prize.
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("dtId", dtId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest req = new AsyncHttpRequest(mJSONObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);

                        if (callback != null) {

                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 2);

        req.setResultType(3);
        req.setResultClazz(DisscussTaskPrize.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    public static void deleteDiscussTask(String id, final BaseDao.BaseCallBack callback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_DICUSS_TASKS_ID);
        // The "{id}" placeholder key is used with action_dynamic, as in the drafts edit and delete
        // requests.
        params.put("{id}", id);

        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    // The parsed object is not forwarded on success. Callers always receive the
                    // literal string "success" and must not cast it to a bean.
                    @Override
                    public void success(Object o, int ret, String point) {
                        // The parent is called with only ret and point here, not with the response
                        // object.
                        super.success(ret, point);

                        if (callback != null) {
                            if (ret == 0) {
                                callback.success("success", ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, 4);
        req.setResultType(3);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * This shares its action with getDiscussTaskLevelRank. Here no page is sent and the reply is a
     * single DisscussTaskLevel, while the rank request adds page and expects a list.
     */
    public static void getDiscussTaskLevelById(String id, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS_LEVELS);
        params.put("discussId", id);

        // This request and the rank request use the constructor without the trailing integer
        // argument.
        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                });
        req.setResultType(3);
        Type listType = new TypeToken<DisscussTaskLevel>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * The discussId and page are sent as query values. For example, page 2 becomes "2".
     */
    public static void getDiscussTaskLevelRank(String discussId, int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS_LEVELS);
        params.put("discussId", discussId);
        params.put("page", page + "");

        AsyncHttpRequest req = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void error(int ret) {
                        super.error(ret);
                        if (callback != null) {
                            callback.failed(ret, "");
                        }
                    }

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(o, ret, point);
                        if (callback != null) {
                            if (ret == 0) {
                                callback.success(o, ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                });
        req.setResultType(3);
        // Rank entries come back as a List<DisscussTaskLevelRank>.
        Type listType = new TypeToken<List<DisscussTaskLevelRank>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

}
