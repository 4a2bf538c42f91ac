package com.caldario.xixinbase.modules.topic.net;

import android.app.Activity;
import android.text.TextUtils;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ActionBank;
import com.caldario.xixinbase.modules.topic.bean.ActionBankFlower;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.DreamScoreDetail;
import com.caldario.xixinbase.modules.topic.bean.HotSearch;
import com.caldario.xixinbase.modules.topic.bean.TaskAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class TopicRequestUtil {

    /**
     * Fetches one discussion task by id and hands the parsed result to the callback; a null
     * callback makes the request fire with no one told of the outcome.
     */
    public static void getDiscussTaskById(String discussTaskId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_DICUSS_TASKS_ID);
        // The "{id}" key, braces included, is the name under which the id goes into the request
        // params beside "action_dynamic"; plain "id" would be a different key.
        params.put("{id}", discussTaskId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            // Failures reported through error() carry no message, so callers get an empty string,
            // never null, as the text.
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int errorCode,
                                String errorMsg) {
                super.success(data, errorCode, errorMsg);
                // Only a zero code counts as success; any other code goes to failed() with the
                // server message.
                if (callback != null) {
                    if (errorCode == 0) {
                        callback.success(data, errorCode);
                    } else {
                        callback.failed(errorCode, errorMsg);
                    }
                }
            }
        });
        // The numeric result type is set first and the Gson type right after, so both settings
        // reach the request before it runs; keep this order as every method here uses it.
        request.setResultType(3);
        // The anonymous TypeToken subclass keeps the generic type at runtime, which a plain class
        // literal would lose for List types further down.
        Type type = new TypeToken<DisscussTask>() {
        }.getType();
        request.setResultType(type);
        // Both the progress dialog and the toast are turned off, so any user feedback on failure
        // has to come from the callback.
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Marks a post's video as viewed; the id goes under the "{id}" key and the request is sent by
     * requestPut.
     */
    public static void viewPostVideo(String postId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_POST_VIDEO_VIEW);
        params.put("{id}", postId);
        requestPut(params, callback);
    }

    /**
     * Builds the report body as JSON: empty or null post id, task id and description are left out
     * of the body rather than sent as empty strings.
     */
    public static void senReportAndComplaint(int type, String postId,int curStudentId, String zhuankanTaskId, String desc, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_POST_REPORT);
        JSONObject json = new JSONObject();
        try {
            if(postId!=null&&!"".equals(postId)){
                json.put("postId", postId);
            }
            if(zhuankanTaskId!=null&&!"".equals(zhuankanTaskId)){
                json.put("zktId", zhuankanTaskId);
            }
            if(desc!=null&&!"".equals(desc)){
                json.put("desc", desc);
            }
            // Student id and type always go in, turned into strings, so 0 is sent as "0" and a
            // negative id as e.g. "-5".
            json.put("defendantId", "" + curStudentId);
            json.put("type", "" + type);
        }catch (Exception e){}
        AsyncHttpRequest request = new AsyncHttpRequest(json,
                params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int errorCode,
                                String errorMsg) {
                super.success(data, errorCode, errorMsg);
                if (callback != null) {
                    if (errorCode == 0) {
                        callback.success(data, errorCode);
                    } else {
                        callback.failed(errorCode, errorMsg);
                    }
                }
            }
        }, 2);
        request.setResultType(3);
        request.disableProgressDialog();
        // The REST JSON mode is switched on for requests that send a JSON body; the GET-style
        // calls here leave it as it is.
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Creates a dream-type task; the shared overload below does the sending, and only the action
     * constant differs.
     */
    public static void createDreamTask(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS_DREAM);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Shared sender for the task-creation calls: the task object itself is the request body, and
     * the result is parsed back into a ZhuanKanTask.
     */
    public static void createDreamTask(Map<String, String> params, ZhuanKanTask zhuanKanTask , final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(zhuanKanTask,
                params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            // This override takes an extra action argument, and success is judged on action being
            // zero, not on errorCode.
            @Override
            public void success(Object data, int action, int errorCode,
                                String errorMsg) {
                super.success(data, action, errorCode, errorMsg);
                if (callback != null) {
                    // A zero action goes to success() with that action as the code; anything else
                    // goes to failed() with errorCode and errorMsg.
                    if (action == 0) {
                        callback.success(data, action);
                    } else {
                        callback.failed(errorCode, errorMsg);
                    }
                }
            }
        }, 2);
        request.setResultType(3);
        Type type = new TypeToken<ZhuanKanTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Same sender as createDreamTask, pointed at the support-orders action.
     */
    public static void createSupportDream(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_SUPPORT_ORDERS);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Same sender, pointed at the direct task action.
     */
    public static void createTaskByUser(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS_DIRECT);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Same sender, pointed at the support-orders action for another user.
     */
    public static void createOtherSupportDream(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_SUPPORT_ORDERS_OTHER);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Same sender, pointed at the plain task action.
     */
    public static void createTask(ZhuanKanTask zhuanKanTask, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Lists the support orders of one dream page by page. This uses "action", not
     * "action_dynamic", so the ids go as ordinary named params.
     */
    public static void getDreamSuportList(int page,String zhuankanId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_SUPPORT_ORDERS);
        params.put("page",page+"");
        // Appending "" turns a null id into the text "null" instead of leaving the param out.
        params.put("zhuankanId",zhuankanId+"");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<List<ZhuanKanTask>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Lists the student relations of one task; the result is parsed as a list of
     * TaskAndStudentRelation.
     */
    public static void getDreamTaskCompleteList(String zhuankanTaskId,final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_ZHUANKAN_TASK_STUDENTS);
        // As above, a null task id is sent as the text "null".
        params.put("zhuankanTaskId",zhuankanTaskId+"");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<List<TaskAndStudentRelation>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }

    /**
     * Fetches one task's detail, parsed as a ZhuanKanTask.
     */
    public static void getDreamTaskDetail(String zhuankanTaskId,final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUAN_KAN_TASK_DETAIL);
        params.put("{id}",zhuankanTaskId+"");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errcode) {
                super.error(errcode);
                if (callback != null) {
                    callback.failed(errcode, "");
                }
            }

            // Success here is judged on action being zero, and the server message is passed on to
            // failed().
            @Override
            public void success(Object data, int action, int errcode,
                                String errmsg) {
                super.success(data, action, errmsg);
                if (callback != null) {
                    if (action == 0) {
                        callback.success(data, action);
                    } else {
                        callback.failed(errcode, errmsg);
                    }
                }
            }
        });
        request.setResultType(3);
        Type type = new TypeToken<ZhuanKanTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Fetches a WeiXin task's detail. The id goes under plain "id" here, not "{id}" as in the
     * other detail calls.
     */
    public static void getWeiXinTaskDetail(String zhuankanTaskId,final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_WEI_XIN_TASK_DETAIL);
        params.put("id",zhuankanTaskId+"");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errcode) {
                super.error(errcode);
                if (callback != null) {
                    callback.failed(errcode, "");
                }
            }

            // This override has the two-code form, so the action value also serves as the failure
            // code passed to failed().
            @Override
            public void success(Object data, int action,
                                String errmsg) {
                super.success(data, action, errmsg);
                if (callback != null) {
                    if (action == 0) {
                        callback.success(data, action);
                    } else {
                        callback.failed(action, errmsg);
                    }
                }
            }
        });
        request.setResultType(3);
        Type type = new TypeToken<WeiXinTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches one page of hot searches; the page number goes as text, so page 1 becomes "1".
     */
    public static void getHotSearch(int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_POST_HOT_SEARCH);
        params.put("page", page + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int errorCode, String errorMsg) {
                super.success(data, errorCode, errorMsg);
                if (callback != null) {
                    if (errorCode == 0) {
                        callback.success(data, errorCode);
                    } else {
                        callback.failed(errorCode, errorMsg);
                    }
                }
            }
        });
        request.setResultType(3);
        Type type = new TypeToken<List<HotSearch>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Lists the tags of one discussion through the shared tag fetcher.
     */
    public static void getDiscussTags(String discussId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_POST_DISCUSS_TAGS);
        params.put("discussId", discussId);
        getTags(params,callback);
    }
    /**
     * Lists tags for a zhuankan type through the same fetcher; only the action and the filter
     * param differ.
     */
    public static void getZhuanKanTags(String zkType, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_TAGS);
        params.put("zkType", zkType);
        getTags(params,callback);
    }
    /**
     * Shared tag fetcher: both callers expect a List of DiscussTag, so any new caller must fit
     * that result type.
     */
    private static void getTags(Map<String, String> params,final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<List<DiscussTag>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Updates a post's outside link. The post id fills the "{postId}" key, and url and expire go
     * in the JSON body.
     */
    public static void updateOutSideLink(String postId,String url, long expire, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_OUTSIDE_LINK_UPDATE);
        params.put("{postId}", postId);
        JSONObject json = new JSONObject();
        try{
            // With an empty or null post id the body stays empty, but the request is still sent.
            if(postId!=null&&!"".equals(postId)){
                json.put("url", url);
                // The expire value goes in as a JSON number, not as text, unlike the ids in the
                // report body.
                json.put("expire", expire);
            }
        }catch (Exception e){}
        zhuankanRequest(json,params,callback);
    }

    /**
     * Asks for an outside link for a Weibo video and returns the raw response text. No result type
     * is set, so the answer comes back unparsed through success(String).
     */
    public static void getOutSideLinkByWeiboVideo(Map<String, String> cookiesParams ,String weibourl, String key, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_OUTSIDE_LINK_GET);
        params.put("key", key);
        params.put("weibourl", weibourl);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            // This failure path uses the one-argument failed(), so the callback
                            // gets no message at all.
                            callback.failed(errorCode);
                        }
                    }

                    @Override
                    public void success(String msg) {
                        super.success(msg);
                        if (callback != null) {
                            callback.success(msg);
                        }
                    }
                }, 2);
        request.disableProgressDialog();
        // Action checking is turned off, since the answer here is taken as a plain string with no
        // action field.
        request.disableVerifyAction();
        // the cookies are sent as request headers
        request.setHeaders(cookiesParams);
        // REST JSON mode is explicitly turned off here, unlike the other post-style calls.
        request.disableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches one page of action-bank dynamics; the activity argument goes unused here.
     */
    public static void getActionBankDynamic(final Activity act, int page,String studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ACTION_BANK_DYNAMIC);
        params.put("page", page + "");
        // The student id is sent only when it is non-empty; with none given, the request goes out
        // without the param.
        if (!TextUtils.isEmpty(studentId)) {
            params.put("studentId",studentId);
        }
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<List<ActionBank>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches the action-bank flower summary as a single object; the activity argument goes
     * unused.
     */
    public static void getActionBankFlower(final Activity act,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ACTION_BANK_FLOWER);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<ActionBankFlower>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Fetches the user's hot dream total score through the shared UserDream fetcher.
     */
    public static void getHotDreamTotalScore(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",TopicAction.ACTION_HOT_ZHUANKAN_ME_SRORE);
        getUserDream(params,callback);
    }
    /**
     * Fetches the recommended post count through the same UserDream fetcher, so that count has to
     * fit the UserDream shape.
     */
    public static void getHotRecommendPostCount(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",TopicAction.ACTION_GET_RECOMMEDS_POST_COUNT);
        getUserDream(params, callback);
    }
    /**
     * Shared fetcher whose result is always parsed as one UserDream, whatever action the caller
     * sets.
     */
    private static void getUserDream(Map<String, String> params,final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<UserDream>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Fetches one page of dream score records, parsed as a list of DreamScoreDetail.
     */
    public static void getDreamScoreDetail(int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_SCORE_ORDERS);
        params.put("page", page + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorCode) {
                        super.error(errorCode);
                        if (callback != null) {
                            callback.failed(errorCode, "");
                        }
                    }

                    @Override
                    public void success(Object data, int errorCode,
                                        String errorMsg) {
                        super.success(data, errorCode, errorMsg);
                        if (callback != null) {
                            if (errorCode == 0) {
                                callback.success(data, errorCode);
                            } else {
                                callback.failed(errorCode, errorMsg);
                            }
                        }
                    }
                });
        request.setResultType(3);
        Type type = new TypeToken<List<DreamScoreDetail>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
}
