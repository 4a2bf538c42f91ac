package com.caldario.xixinbase.modules.topic.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.ComplainCommentMsg;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.bean.DisscussRecom;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;
import com.caldario.xixinbase.modules.topic.bean.TopicMsgAmount;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicRequestUtil {

    /**
     * 发表老师任务评论
     */
    public static void addWeiXinTaskComment(Comment comment, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_GET_WEI_XIN_TASK_COMMENT_CREATE);
        JSONObject object = new JSONObject();
        try {
            object.put("postId", comment.getPostId() + "");
            // The values are concatenated with "" before they go in, so a null content, postId or
            // id is sent as the text "null" rather than being left out. Any exception here is only
            // printed, and the request is still sent with whatever fields were set before it.
            object.put("content", comment.getContent() + "");
            object.put("id", comment.getId() + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(object, paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                // The super call runs before the caller's callback, so the base handling always
                // happens first. A null callback is allowed, and the request then runs with no one
                // notified.
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    // Code 0 is the only success code. Any other code reaches the caller through
                    // failed() with the server message. Transport errors reach failed() with an
                    // empty message, so callers cannot tell the two apart by message alone.
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 2);
        request.setResultType(3);
        // The reply to a task comment post is parsed as a single Comment.
        request.setResultClazz(Comment.class);
        // This call appears only on requests that send a body (comment, complaint, join). The list
        // and detail requests built from parameters alone leave it off.
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 添加申诉评论
     */
    public static void addComplainPostCommentMsg(ComplainCommentMsg complainCommentMsg, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_COMPLAINPOST_AT_COMMENTS);

        AsyncHttpRequest request = new AsyncHttpRequest(complainCommentMsg, paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 2);
        request.setResultType(3);
        // The complaint comment response is parsed as Comment, the same class as the other comment
        // posts.
        request.setResultClazz(Comment.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 添加话题评论、小班评论、专卡评论、专卡任务评论
     */
    public static void addTopicPostCommentMsg(Comment tpc, int type, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        // Only types 0 to 3 set an action_dynamic value. Any other type leaves that key out, yet
        // the request is still built and executed.
        if (type == 1) {//小班  ACTION_SMALL_CLASS_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_COMMENTS);
        } else if (type == 0) {//话题  ACTION_TIPOCPOST_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS);
        } else if (type == 2) {//专卡  ACTION_ZHUANKAN_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_COMMENTS);
        } else if (type == 3) {//专卡任务评论  ACTION_ZHUANKAN_TASK_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_TASK_COMMENTS);
        }
        // Every comment type is sent with the same "Bali" version value, whichever action was
        // chosen above.
        paramsModule.put("version", "Bali");
        AsyncHttpRequest request = new AsyncHttpRequest(tpc, paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 2);
        request.setResultType(3);
        request.setResultClazz(Comment.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 删除评论
     */
    public static void deleteTopicPostComment(Comment tpc, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS_BY_COMMENTID);
        // The comment id goes under a key written in braces, unlike plain keys such as page or
        // postId. It is read from tpc without a null check, so tpc must not be null.
        paramsModule.put("{commentId}", tpc.getId());
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                // Only the code and message are passed up here, not the response body. On code 0
                // the caller gets the literal string "success" rather than server data, so callers
                // must not expect a parsed Comment from a delete.
                super.success(code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success("success", code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 4);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取话题评论列表，sortType为true时按最新排序，否则按最早排序   ACTION_TIPOCPOST_COMMENTS
     */
    public static void getTopicPostCommentBySort(Activity act, String postId, int pageNum, boolean sortType, int studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS);
        paramsModule.put("postId", postId);
        paramsModule.put("page", pageNum + "");
        // A studentId of 0 or less leaves the filter out of the request entirely instead of
        // sending "0".
        if (studentId > 0) {
            paramsModule.put("studentId", studentId + "");
        }
        // true maps to "newest" and false to "oldest". No other sort value can be sent from here.
        if (sortType) {
            paramsModule.put("sort", "newest");
        } else {
            paramsModule.put("sort", "oldest");
        }
        // The topic list and the complaint list both use this helper. They differ only in the
        // action_dynamic value, so both results are parsed as a list of Comment.
        getTopicPostCommentList(act, paramsModule, callback);
    }

    /**
     * 获取申诉评论列表，返回值和获取话题列表一致，URL地址不一致，sortType为true时按最新排序，否则按最早排序
     */
    public static void getComplainPostCommentBySort(Activity act, String postId, int pageNum, boolean sortType, int studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_COMPLAINPOST_COMMENTS);
        paramsModule.put("postId", postId);
        paramsModule.put("page", pageNum + "");
        // A studentId of 0 or less leaves the filter out, the same as in the topic comment list.
        if (studentId > 0) {
            paramsModule.put("studentId", studentId + "");
        }
        if (sortType) {
            paramsModule.put("sort", "newest");
        } else {
            paramsModule.put("sort", "oldest");
        }
        // The complaint comments reuse the topic list parser because the response has the same
        // shape; only the action differs.
        getTopicPostCommentList(act, paramsModule, callback);
    }

    /**
     * 获取热门评论列表ACTION_TIPOCPOST_COMMENTS
     */
    public static void getTopicPostHotCommentByPostId(Activity act, String postId, int pageNum, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS);
        paramsModule.put("postId", postId);
        paramsModule.put("page", pageNum + "");
        // The hot list adds tag=hot and sends no sort parameter, unlike the two sorted list
        // methods.
        paramsModule.put("tag", "hot");
        getTopicPostCommentList(act, paramsModule, callback);
    }

    /**
     * 获取评论列表
     */
    private static void getTopicPostCommentList(
            Activity act, Map<String, String> paramsModule,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        });
        request.setResultType(3);
        // The anonymous TypeToken subclass keeps the generic argument List<Comment> available at
        // run time. A plain List.class would lose the element type, and the items would not be
        // parsed as Comment.
        Type resultType = new TypeToken<List<Comment>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取我的话题消息数
     */
    public static void getMyTopicPostMsgByUserId(int userId, final BaseDao.BaseCallBack callback) {

        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        // This request uses the key "action" where the comment requests use "action_dynamic". The
        // two keys are not interchangeable when copying parameters between methods.
        paramsModule.put("action", TopicAction.ACTION_GET_ME_MESSAGE_COUNT);

        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object object, int code, String msg) {
                super.success(object, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(object, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        });

        request.setResultType(3);
        // The result is parsed as a single TopicMsgAmount object, not a list.
        Type resultType = new TypeToken<TopicMsgAmount>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 查看任务详情ACTION_DISCUSSES_DETAILS
     */
    public static void getDiscussDetailsByDiscussId(Activity act, String discussId, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_DISCUSSES_DETAILS);//任务
        // The discuss id goes under a braced key, the same form as {commentId} in the delete
        // request.
        paramsModule.put("{discussId}", discussId);
        // The "Namibia" version value is fixed here for the detail request.
        paramsModule.put("version", "Namibia");
        getDiscuss(act, callback, paramsModule);
    }

    /**
     * 请求详情，结果解析为Discuss
     */
    private static void getDiscuss(Activity act, final BaseDao.BaseCallBack callback, Map<String, String> paramsModule) {
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object object, int code, String msg) {
                super.success(object, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(object, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 1);
        request.setResultType(3);
        // The result is parsed as one Discuss object. The list requests that share this action
        // family use List<Discuss> instead.
        Type resultType = new TypeToken<Discuss>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取夺宝列表数据
     */
    public static void getDuoBaoListData(Activity act, int pageNum, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DUOBAOS);
        // The page number is sent as text with no lower bound check, so 0 or a negative value goes
        // to the server unchanged.
        paramsModule.put("page", pageNum + "");
        getDuoBaoList(act, callback, paramsModule);
    }

    private static void getDuoBaoList(Activity act, final BaseDao.BaseCallBack callback, Map<String, String> paramsModule) {
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 1);
        request.setResultType(3);
        Type resultType = new TypeToken<List<DuoBao>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * 获取夺宝订单列表数据
     */
    public static void getDuoBaoOrderListData(Activity act, String duobaoId , int pageNum, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DUOBAOS_ORDER);
        paramsModule.put("page", pageNum + "");
        // Concatenating with "" makes a null duobaoId go out as the text "null".
        paramsModule.put("duobaoId", duobaoId + "");
        getDuoBaoOrderList(act, callback, paramsModule);
    }
    
    private static void getDuoBaoOrderList(Activity act, final BaseDao.BaseCallBack callback, Map<String, String> paramsModule) {
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 1);
        request.setResultType(3);
        Type resultType = new TypeToken<List<DuoBaoOrder>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取任务讨论组列表（type = zkTask）
     */
    public static void getTaskDiscussGroup(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        // These three group requests share one action but differ only in the filter key:
        // type=zkTask here, wh=duty and hk=card in the others. Changing the key changes which
        // groups come back, even when the value looks similar.
        paramsModule.put("type", "zkTask");
        getDiscussGroupBase(paramsModule, callback);
    }
    
    /**
     * 获取任务讨论组列表（wh = duty）
     */
    public static void getDiscussGroupTask(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        // The filter key here is "wh", not "type".
        paramsModule.put("wh", "duty");
        getDiscussGroupBase(paramsModule, callback);
    }

    /**
     * 获取已加入的讨论组列表（type = join）
     */
    public static void getDiscussGroup(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        // type=join selects the groups already joined, per the method comment.
        paramsModule.put("type", "join");
        getDiscussGroupBase(paramsModule, callback);
    }
    
    public static void getDiscussGroupCard(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        // The filter key here is "hk".
        paramsModule.put("hk", "card");
        getDiscussGroupBase(paramsModule, callback);
    }

    private static void getDiscussGroupBase(Map<String, String> paramsModule, final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }

        }, 1);
        request.setResultType(3);
        // Every group variant is parsed as List<DisscussGroup>, whichever filter was sent.
        Type resultType = new TypeToken<List<DisscussGroup>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * 加入讨论组（提交讨论组与学生的关系）
     */
    public static void joinDiscuss(ArrayList<DiscussAndStudentRelation> ds, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_JOIN_DISCUSS);
        // The whole list is sent as the request body, and the response is parsed back as a list of
        // the same relation type.
        AsyncHttpRequest request = new AsyncHttpRequest(ds, paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 2);
        request.setResultType(3);
        // The result is read as List<DiscussAndStudentRelation>, matching the body that was sent.
        Type resultType = new TypeToken<List<DiscussAndStudentRelation>>() {
        }.getType();
        request.setResultType(resultType);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 加入老师任务
     */
    public static void joinDiscussTask(String discussId, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_DUTIES);
        JSONObject mJSONObject = new JSONObject();
        try {
            // A discussId of null is handed to org.json, which removes the key rather than storing
            // a null. In that case the body goes out as an empty object.
            mJSONObject.put("discussId", discussId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(mJSONObject, paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 2);
        // No result type beyond the numeric one is set, so data is handed to the callback unparsed
        // to any bean.
        request.setResultType(3);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取指定用户的讨论组
     */
    public static void getUserInterestDiscuss(int userId, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DISCUSSES);
        // The version "California" is used only for the per-user discuss request.
        paramsModule.put("studentId", userId + "");
        paramsModule.put("version", "California");
        getInterestDiscuss(paramsModule, callback);
    }

    /**
     * 我的班级
     *
     * @param type 为0时使用"Namibia"版本，否则使用"Maldives"版本
     */
    public static void getMyInterestDiscuss(int type, final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DISCUSSES);
        paramsModule.put("tag", "mine");
        // Only 0 selects "Namibia". Every other value, negatives included, selects "Maldives".
        if (type == 0) {
            paramsModule.put("version", "Namibia");
        } else {
            paramsModule.put("version", "Maldives");
        }
        getInterestDiscuss(paramsModule, callback);
    }

    /**
     * 获取小班讨论组（tag = xiaoban）
     */
    public static void getCreateSmallClassDiscuss(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DISCUSS_BASE_STUDENT);
        // This request uses a different action from the other discuss lists but is parsed by the
        // same helper as List<Discuss>.
        paramsModule.put("tag", "xiaoban");
        getInterestDiscuss(paramsModule, callback);
    }

    public static void getMyRecommendInterestDiscuss(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_RECOMMENDS_DISCUSSES);
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 1);
        request.setResultType(3);
        // The recommended list has its own element type, DisscussRecom, so it cannot go through
        // getInterestDiscuss.
        Type resultType = new TypeToken<List<DisscussRecom>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    private static void getInterestDiscuss(
            Map<String, String> paramsModule, final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(paramsModule, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                if (callback != null) {
                    callback.failed(errorCode, "");
                }
            }

            @Override
            public void success(Object data, int code, String msg) {
                super.success(data, code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success(data, code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, 1);
        request.setResultType(3);
        // Every caller of this helper gets List<Discuss>, whatever action or tag it set.
        Type resultType = new TypeToken<List<Discuss>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
}
