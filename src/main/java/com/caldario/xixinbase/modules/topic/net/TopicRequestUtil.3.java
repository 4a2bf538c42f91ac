package com.caldario.xixinbase.modules.topic.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.CommentLike;
import com.caldario.xixinbase.modules.topic.bean.ComplainCommentMsg;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build and send topic-related network requests for
 * posts, comments, likes and favorites.
 */
public class TopicRequestUtil {
	
    /**
     * Shared query helper for a single TopicPost. It uses the four-argument success form and
     * branches on resultCode, not status: resultCode 0 reports success, and any other value
     * reports status and desc as a failure.
     */
    private static void getTopicPost(Activity act, Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int resultCode, int status,
                            String desc) {
                        // Forwards to the parent with resultCode in the status position, so the
                        // parent sees the same code that is tested below.
                        super.success(result, resultCode, desc);
                        // Every callback in this class is optional. A null callback still sends
                        // the request, but its outcome is dropped.
                        if (callback != null) {
                            if (resultCode == 0) {
                                callback.success(result, resultCode);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    // Transport-level errors reach the callback as failed(type, "") with an empty
                    // description, so callers cannot tell them apart from a server failure by desc
                    // alone.
                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                });
        request.setResultType(3);
        request.setResultClazz(TopicPost.class);
        // Progress dialogs and toasts are turned off on every request here; the caller's callback
        // is the only place the user can be told the outcome.
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Likes a complain post. The id is sent in a JSON body under "postId", and the reply is parsed
     * into a Like.
     */
    public static void addComplainPostLike(Activity act, String complainPostId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_COMPLAINPOST_LIKES);
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a String value should not throw here; the catch only satisfies the
        // checked exception. If it ever did throw, the request would still go out with whatever
        // the body held at that point.
        try {
            jsonObject.put("postId", complainPostId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.setResultClazz(Like.class);
        // The rest JSON API is enabled only on requests that send a JSON or bean body; the
        // param-only queries and deletes in this class never set it.
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pins a small-class post. postId and xbId are sent in the JSON body, and the reply is parsed
     * as an XbStudent.
     */
    public static void addSmallClassPostTop(String classPostId, String xbId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_SMALL_CLASS_TOP);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", classPostId);
            jsonObject.put("xbId", xbId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.setResultClazz(XbStudent.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Overload that ignores act and always uses postType 0, the topic-post like endpoint.
     */
    public static void addTopicPostLike(Activity act, String classPostId,
            final BaseDao.BaseCallBack callback) {
    	// Passing 0 fixes the endpoint to ACTION_TIPOCPOST_LIKES.
    	addTopicPostLike(classPostId, 0, callback);
    }

    /**
     * Selects the like endpoint from postType: 1, 0 and 2 each map to their own action. Any other
     * value returns before a request is built, so the callback is never invoked and the caller
     * gets neither success nor failure.
     */
    public static void addTopicPostLike(String classPostId, int postType,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        if(postType == 1){
	        params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_LIKES);
        }
        else if(postType == 0){
	        params.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_LIKES);
        }
        else if(postType == 2){
	        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_LIKES);
        }
        else{
        	// An unsupported postType ends the call silently. Callers that wait on the callback
        	// must pass only 0, 1 or 2.
        	return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", classPostId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.setResultClazz(Like.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    public static void deleteComplainPostLike(Activity act, Like like,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_COMPLAIN_LIKES_DELETE);
        // When like or its id is null, no "{likeId}" entry is added, and the request is still sent
        // without it. The braces in the key are kept exactly as written, matching the other delete
        // methods.
        if (like != null && like.getId() != null) {
            params.put("{likeId}", like.getId());
        }
        baseDeleteMethods(params, callback);
    }
    
    /**
     * Sends the same action constant as addSmallClassPostTop, but through baseDeleteMethods. The
     * ids go in as plain params here, whereas the add side sends them as a JSON body.
     */
    public static void deleteSmallClassPostTop(String postId, String xbId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_SMALL_CLASS_TOP);
        // postId and xbId are put in as given; a null value is stored in the HashMap as null and
        // is not skipped.
        params.put("postId", postId);
        params.put("xbId", xbId);
        baseDeleteMethods(params, callback);
    }

    /**
     * Shared sender for delete calls. Every key already in params, including the "REQUEST_MODULES"
     * and "action_dynamic" pair, goes to AsyncHttpRequest unchanged, and no body is attached. On
     * status 0 the callback receives the literal string "success" rather than the response object,
     * so callers must not cast the result to a bean.
     */
    public static void baseDeleteMethods(Map<String,String> params, final BaseDao.BaseCallBack callback){

        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        // Only status and desc are passed up here, unlike the add methods, which
                        // also pass the result; the literal below stands in as the success
                        // payload.
                        super.success(status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success("success", status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 4);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Same flow as baseDeleteMethods, written inline: the "{likeId}" entry is added only when like
     * and its id are both non-null, and success reports the string "success".
     */
    public static void deleteHostTopicPostLike(Activity act, Like like,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_DELETE_TIPOCPOST_LIKES);
        if (like != null && like.getId() != null) {
            params.put("{likeId}", like.getId());
        }

        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success("success", status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 4);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Likes a complain-post comment. The body key is "commentId", not "postId", and the result is
     * parsed as a CommentLike.
     */
    public static void addComplainPostCommentLike(Activity act,
            String complainPostCommentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_COMPLAIN_POST_COMMENT_LIKES);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", complainPostCommentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.setResultClazz(CommentLike.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Same as addComplainPostCommentLike except for the action constant it sends.
     */
    public static void addTopicPostCommentLike(Activity act,
            String topicPostCommentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_TIPOCPOST_COMMENT_LIKES);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", topicPostCommentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.setResultClazz(CommentLike.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Delete for a complain-post comment like. The "{likeId}" key comes from CommentLike.getId()
     * and is skipped when either it or commentLike is null.
     */
    public static void deleteComplainPostCommentLike(Activity act,
            CommentLike commentLike, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_DELETE_COMPLAIN_POST_COMMENT_LIKES);
        if (commentLike != null && commentLike.getId() != null) {
            params.put("{likeId}", commentLike.getId());
        }
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success("success", status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 4);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Same shape as deleteComplainPostCommentLike, differing only in the action constant it sends.
     */
    public static void deleteTopicPostCommentLike(Activity act,
            CommentLike commentLike, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_DELETE_TIPOCPOST_COMMENT_LIKES);

        if (commentLike != null && commentLike.getId() != null) {
            params.put("{likeId}", commentLike.getId());
        }
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success("success", status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 4);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Adds a favorite. The post id goes in the body under "postId", and the reply is parsed as
     * TopicPostFavorites.
     */
    public static void addTopicPostFavorites(String topicPostId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_TIPOCPOST_FAVORITES);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", topicPostId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 2);
        request.setResultType(3);
        request.setResultClazz(TopicPostFavorites.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Page number for the favorites list, sent as its decimal string; for example, page 3 becomes
     * "3". This list call and addTopicPostFavorites share the same action constant and differ only
     * in how the request is built.
     */
    public static void getTopicPostFavoritesList(Activity act, int page,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_TIPOCPOST_FAVORITES);
        params.put("page", page + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 1);
        request.setResultType(3);
        // The TypeToken keeps the generic element type, so the result is parsed as
        // List<TopicPostFavorites> instead of a raw List. The call below replaces the type set two
        // lines up.
        Type type = new TypeToken<List<TopicPostFavorites>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * The favorites id is stored under the "{postId}" key, with no null check, so a null id is
     * still put into params and the request is still sent.
     */
    public static void deleteTopicPostFavorites(String topicPostFavoritesId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_DELETE_TIPOCPOST_FAVORITES);

        params.put("{postId}", topicPostFavoritesId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success("success", status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                }, 4);
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    // 帖子点赞列表
    public static void getTopicPostLikeByPostId(Activity act, String postId,
            int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_TIPOCPOST_LIKES);
        // postId and page travel as plain params; page uses the same decimal-string form as the
        // favorites list.
        params.put("postId", postId);
        params.put("page", page + "");
        getTopicPostLikeList(act, params, callback);
    }

    /**
     * Shared sender for like-list queries. The caller fills params, including "postId" and "page",
     * before handing them over.
     */
    private static void getTopicPostLikeList(Activity act,
            Map<String, String> params, final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
                        }
                    }
                });
        request.setResultType(3);
        // Likes come back as List<Like>; the TypeToken is needed because a Class literal cannot
        // carry the List element type.
        Type type = new TypeToken<List<Like>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 添加投诉评论
     */
    public static void addComplainPostComment(Activity act,
            ComplainCommentMsg complainCommentMsg, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_COMPLAINPOST_COMMENTS);
        AsyncHttpRequest request = new AsyncHttpRequest(complainCommentMsg,
                params, new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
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
     * Overload that ignores act and always posts through the postType 0 comment endpoint.
     */
    public static void addTopicPostComment(Activity act, Comment comment,
            final BaseDao.BaseCallBack callback) {
    	addTopicPostComment(comment, 0, callback);
    }

    /**
     * 添加评论，postType 决定使用哪个评论接口
     */
    public static void addTopicPostComment(Comment comment, int postType,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        if (postType == 1) {
            params.put("action_dynamic",
                    TopicAction.ACTION_SMALL_CLASS_COMMENTS);
        } else if (postType == 0) {
            params.put("action_dynamic",
                    TopicAction.ACTION_TIPOCPOST_COMMENTS);
        }else if(postType == 2){
        	params.put("action_dynamic",
                    TopicAction.ACTION_ZHUANKAN_COMMENTS);
        }else if(postType == 3){
        	params.put("action_dynamic",
                    TopicAction.ACTION_ZHUANKAN_TASK_COMMENTS);
        }else if(postType == 4){
        	params.put("action_dynamic",
                    TopicAction.ACTION_GET_WEI_XIN_TASK_COMMENT_CREATE);
        }

        // The Comment bean itself is passed as the request body, so the fields it carries are what
        // the server receives; no JSON is built by hand here.
        AsyncHttpRequest request = new AsyncHttpRequest(comment, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        super.success(result, status, desc);
                        if (callback != null) {
                            if (status == 0) {
                                callback.success(result, status);
                            } else {
                                callback.failed(status, desc);
                            }
                        }
                    }

                    public void error(int type) {
                        super.error(type);
                        if (callback != null) {
                            callback.failed(type, "");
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

}
