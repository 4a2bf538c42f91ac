package com.caldario.xixinbase.modules.topic.net;

import android.app.Activity;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends topic-module requests. Every request names TopicAction as its module and picks
 * an action constant. Results come back through BaseDao.BaseCallBack, and a null callback is
 * allowed everywhere.
 */
public class TopicRequestUtil {
    public static String userAgentString;
    
    public static final int TOPIC_POST = 0;
    public static final int SMALL_CLASS = 1;
    public static final int ZHUAN_KAN = 2;
    public static final int ZHUAN_KAN_TASK = 3;
    public static final int ZHUAN_KAN_TASK_WEI_XIN = 4;
    
    public static final int SMALL_CLASS_DETAIL = 5;
    public static final int TOPIC_DISCUSS_DETAIL = 6;
    
    /**
     * Loads the caller's own topic news ("pk"="mine"), one page per call. The Activity argument is
     * not used by this method.
     */
    public static void getTopicNews(Activity act, int read, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        params.put("pk", "mine");
        // A read value of -1 means "no read filter", so the key is left out of the query. Any
        // other value, including 0, is sent as is.
        if(read != -1){
            params.put("read", read + "");
        }
        params.put("page", page + ""); 
        getTopicNews(params, callback);
    }
    
    public static void getTopicTaskMsg(int read, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        // This is the same news action as getTopicNews, but "pk"="task" narrows it to task
        // messages.
        params.put("pk", "task");
        if(read != -1){
            params.put("read", read + "");
        }
        params.put("page", page + ""); 
        getTopicNews(params, callback);
    }
    
    public static void getTopicNewsByAttention(int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        // The attention feed is selected by "sgl"="fan" instead of a "pk" value, and it has no
        // read filter.
        params.put("sgl", "fan");
        params.put("page", page + ""); 
        getTopicNews(params, callback);
    }
    
    /**
     * Shared sender for the news queries. The body is decoded as List<TopicMsg> and handed to
     * callback.success as a plain Object. Callers must cast it back to that list type.
     */
    public static void getTopicNews(Map<String, String> params, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                // The base handler runs before the callback is notified, on both the error and the
                // success path.
                super.error(method);
                if(callback != null){
                    // A transport error carries no server message, so the callback gets an empty
                    // info string, never null.
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    // Only resultType 0 counts as success. Any other code is reported through
                    // failed() with the server's info text, even though the request itself
                    // completed.
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        });
        
        request.setResultType(3);
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose. The decoder needs that type to build TopicMsg items.
        final Type typeMsgs = new TypeToken<List<TopicMsg>>() {}.getType();
        request.setResultType(typeMsgs);
        // The progress dialog and toast are turned off, so the caller is responsible for any
        // user-visible feedback.
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Complaint news uses "tag"="mine", where topic news uses "pk". The read and page handling is
     * the same as getTopicNews.
     */
    public static void getComplainNews(Activity act, int read, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_COMPLAIN_NEWS);
        params.put("tag", "mine");
        if(read != -1){
            params.put("read", read + "");
        }
        params.put("page", page + ""); 
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        });
        
        request.setResultType(3);
        final Type typeMsgs = new TypeToken<List<TopicMsg>>() {}.getType();
        request.setResultType(typeMsgs);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * readType picks the feed to mark as read: 0 is the attention feed, 1 is the caller's own
     * news, and 2 is task news. Any other value sends no feed selector at all.
     */
    public static void setTopicNewsRead(int readType, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // This uses the "action" key, not "action_dynamic" like the query methods. Keep the key as
        // it is, because it decides how the request is routed.
        params.put("action", TopicAction.ACTION_TOPIC_NEWS);
        if(readType == 0){
            params.put("sgl", "fan");
        }else if(readType == 1){
            params.put("pk", "mine");
        }else if(readType == 2){
            params.put("pk", "task");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is a non-null literal, so this put is not expected to throw. The catch only
            // logs.
            jsonObject.put("read", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zhuankanRequest(jsonObject, params, callback);
    }
    
    public static void setComplainNewsRead(Activity act, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_COMPLAIN_NEWS);
        params.put("tag", "mine");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("read", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zhuankanRequest(jsonObject, params, callback);
    }
    
    /**
     * Sends the delete-style request (the trailing 4 on the constructor) against the caller's own
     * news. The response body is not decoded, and success reports the literal string "success".
     */
    public static void deleteTopicNewsRead(Activity act, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        params.put("tag", "mine");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        // Callers get the string "success", not the server result. They should
                        // test only for success, not inspect the value.
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        }, 4);
        
        request.setResultType(3);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    public static void deleteComplainNewsRead(Activity act, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_COMPLAIN_NEWS);
        params.put("tag", "mine");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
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
     * Asks for a single student's like amount. The id goes out as a decimal string.
     */
    public static void getStudentLikeAmount(Activity act, int studentId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_LIKE_STUDENTS);
        params.put("studentId", studentId + "");
        getTopicLikeAmount(act, params, callback);
    }
    
    /**
     * Asks for a paged list of like amounts. It uses the same action as getStudentLikeAmount, but
     * sends "page" instead of "studentId".
     */
    public static void getStudentsLikeAmount(Activity act, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_LIKE_STUDENTS);
        params.put("page", page + ""); 
        getTopicLikeAmountList(act, params, callback);
    }
    
    private static void getTopicLikeAmountList(Activity act, Map<String, String> params, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        });
        
        request.setResultType(3);
        // The result is decoded as List<LikeAmount>. This is the only difference from
        // getTopicLikeAmount, which decodes one LikeAmount.
        final Type typeLikeAmounts = new TypeToken<List<LikeAmount>>() {}.getType();
        request.setResultType(typeLikeAmounts);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    private static void getTopicLikeAmount(Activity act, Map<String, String> params, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        });
        
        request.setResultType(3);
        // A single object type: the response for one student is expected to be one LikeAmount, not
        // a list.
        final Type typeLikeAmount = new TypeToken<LikeAmount>() {}.getType();
        request.setResultType(typeLikeAmount);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    
    /**
     * Sends topicPost as the request body (constructor mode 2, REST JSON enabled). The reply is
     * decoded back into a TopicPost.
     */
    public static void addComplainPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_POST_ADD_COMPLAIN);
        AsyncHttpRequest request = new AsyncHttpRequest(topicPost, params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        }, 2);
        
        request.setResultType(3);
        // A single class is enough here, because the reply is one object and has no generic type.
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    
    public static void addTopicPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // A null or empty zkId posts a plain topic. Any other value sends the post to the zhuankan
        // posts action instead.
        if(topicPost.getZkId() == null || "".equals(topicPost.getZkId()) ){
            params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
        }else{
            params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_POSTS);
        }
        AsyncHttpRequest request = new AsyncHttpRequest(topicPost, params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        }, 2);
        
        request.setResultType(3);
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    
    public static void addTopicDiscussPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // Same routing as addTopicPost, except that posts with no zkId go to the discuss action.
        if(topicPost.getZkId() == null || "".equals(topicPost.getZkId()) ){
            params.put("action_dynamic", TopicAction.ACTION_POSTS_DISCUSSES);
        }else{
            params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_POSTS);
        }
        AsyncHttpRequest request = new AsyncHttpRequest(topicPost, params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(result, resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        }, 2);
        
        request.setResultType(3);
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Updates an existing post by id. The tag is handed to execute() and comes back in every
     * callback, so callers can match each reply to its request.
     */
    public static void editTopicPost(TopicPost topicPost, final String tag, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST_DETAILS);
        // The braced key carries the post id rather than a query field. getId() must be non-null
        // for the id to be placed.
        params.put("{postId}", topicPost.getId());
        AsyncHttpRequest request = new AsyncHttpRequest(topicPost, params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method, Object tag) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "", tag);
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info, Object tag) {
                super.success(result, resultType, info, tag);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success(result, resultType, tag);
                    }else{
                        callback.failed(resultType, info, tag);
                    }
                }
            }
        }, 3);
        
        request.setResultType(3);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute(tag);
    }
    
    
    /**
     * Uses the same post-details action as editTopicPost, but goes through topicDelete. The
     * request mode, not the action, is what separates the two.
     */
    public static void deleteTopicPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST_DETAILS);
        params.put("{postId}", topicPost.getId());
        topicDelete(params, callback);
    }
    
    public static void deleteTask(String taskId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUAN_KAN_TASK_DETAIL);
        // The task id uses the key "{id}". The exact spelling of the braced key has to match the
        // action it goes with.
        params.put("{id}", taskId);
        topicDelete(params, callback);
    }
    
    /**
     * Shared delete sender. The request runs in mode 4, nothing in the body is decoded, and
     * success reports "success".
     */
    public static void topicDelete(Map<String, String> params, final BaseDao.BaseCallBack callback){
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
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
     * Cancels a task by id. The braced key here is spelled "{:id}", and must stay matched to the
     * cancel action.
     */
    public static void cancleStudentTask(String id, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_DREAM_TASK_CANCLE);
        params.put("{:id}", id);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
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
     * Uses the same action and id key as cancleStudentTask, but sends a JSON body through
     * zhuankanRequest. The statu value goes out as "status" and comment as "comment".
     */
    public static void commentStudentTask(String id, int statu, String comment, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_DREAM_TASK_CANCLE);
        params.put("{:id}", id);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", statu);
            // JSONObject.put with a null value removes the key, so a null comment leaves "comment"
            // out of the body.
            jsonObject.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zhuankanRequest(jsonObject, params, callback);
    }
    
    /**
     * Deletes a complaint post. It uses the complaint details action, where deleteTopicPost uses
     * the topic details action.
     */
    public static void deleteComplainPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_COMPLAINPOST_DETAILS);
        params.put("{postId}", topicPost.getId());
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            
            @Override
            public void error(int method) {
                super.error(method);
                if(callback != null){
                    callback.failed(method, "");
                }
            }
            
            @Override
            public void success(Object result, int resultType, String info) {
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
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
     * isSmallClass picks both the action and the id key ("{smallclassId}" or "{postId}"). Both
     * must change together.
     */
    public static void updateTopicPostTop(String id, int value, boolean isSmallClass, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        if(isSmallClass){
            params.put("action_dynamic", TopicAction.ACTION_UPDATE_SMALL_CLASS_TOP);
            params.put("{smallclassId}", id);
        }else{
            params.put("action_dynamic", TopicAction.ACTION_UPDATE_POST_TOP);
            params.put("{postId}", id);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only "value". The meaning of the number is whatever the top action
            // defines on the server.
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zhuankanRequest(jsonObject, params, callback);
    }
    
    /**
     * Same shape as updateTopicPostTop, but it uses the recommend actions.
     */
    public static void updateTopicPostRecommend(String id, int value, boolean isSmallClass, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        if(isSmallClass){
            params.put("action_dynamic", TopicAction.ACTION_UPDATE_SMALL_CLASS_RECOMMEND);
            params.put("{smallclassId}", id);
            
        }else{
            params.put("action_dynamic", TopicAction.ACTION_UPDATE_POST_RECOMMEND);
            params.put("{postId}", id);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zhuankanRequest(jsonObject, params, callback);
    }
    
    /**
     * Loads classmates' posts ("tag"="mates") with like data ("with"="like"), one page per call.
     */
    public static void getStudyDynamicTopicPost(Activity act, int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
        params.put("tag", "mates");
        params.put("with", "like");
        params.put("page", page + "");
        getTopicPostList(act, params, callback);
    }
    
    /**
     * Loads book-linked posts ("sgl"="book"). There is no Activity here, so null is passed on to
     * the list loader.
     */
    public static void getBookTopicPost(int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
        params.put("sgl", "book");
        params.put("page", page + "");
        getTopicPostList(null, params, callback);
    }

}
