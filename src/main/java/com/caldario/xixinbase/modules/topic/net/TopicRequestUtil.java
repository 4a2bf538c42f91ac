/*
 * Builds and launches asynchronous HTTP calls for the topic module: posts, comments, likes,
 * favorites, small classes, discussion groups, zhuankan items and tasks, votes, drafts and ads.
 * Each public method fills a String map. The map's REQUEST_MODULES entry names TopicAction, and
 * its "action" or "action_dynamic" entry holds an endpoint constant. The method may add a JSON or
 * bean body, then hands map and body to an AsyncHttpRequest with an anonymous RequestCallback.
 * That adapter turns a transport error into failed(code, "") and, in most methods, a code of 0
 * into success and anything else into failed with the message. Shared helpers such as
 * getTopicPostList, zhuankanRequest, requestPut and baseDeleteMethods hold the repeated setup.
 */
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
import com.caldario.libs.utils.AsyncHttpRequest.RequestCallback;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.topic.bean.ComplainMsgCount;
import com.caldario.xixinbase.modules.topic.bean.ComplainWeekly;
import java.net.URLEncoder;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.CommentLike;
import com.caldario.xixinbase.modules.topic.bean.ComplainCommentMsg;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.bean.DisscussRecom;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;
import com.caldario.xixinbase.modules.topic.bean.TopicMsgAmount;
import java.util.ArrayList;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.VoteRank;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTrack;
import com.caldario.xixinbase.modules.topic.bean.ZhuankanBg;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.CommitInsertZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.DecorationGroup;
import com.caldario.xixinbase.modules.topic.bean.DecorationRelationShip;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanBook;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanView;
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
import com.caldario.xixinbase.util.CWSystem;
import android.text.TextUtils;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.modules.topic.bean.ActionBank;
import com.caldario.xixinbase.modules.topic.bean.ActionBankFlower;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.bean.DreamScoreDetail;
import com.caldario.xixinbase.modules.topic.bean.HotSearch;
import android.content.Context;
import com.caldario.xixinbase.modules.topic.bean.ActionBankZhuanRank;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.bean.TimeGroup;
import com.caldario.xixinbase.modules.topic.bean.VerticalMsg;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanAutoPay;
import com.caldario.xixinbase.util.AdUtils;
import com.caldario.xixinbase.util.ThreadTask;
import com.tencent.smtt.sdk.WebView;

public class TopicRequestUtil {
    /**
     * Filled lazily by getSeniorGuangGao or commonRequest from a newly built WebView's settings
     * when it is still null. Once set, it is reused for the User-Agent header of every later call
     * of those two methods, so a WebView is only constructed on the first call in the process.
     * Anything that assigns this field changes the header sent by both methods from then on.
     */
    public static String userAgentString;
    
    /**
     * Kinds of post as plain ints. The same integers select branches elsewhere in this class:
     * addTopicPostComment sends 0 to the topic comment action, 1 to small class, 2 to zhuankan, 3
     * to zhuankan task and 4 to the WEI_XIN task comment action. addTopicPostLike and
     * readTopicPost test 0, 1 and 2 in the same sense.
     */
    public static final int TOPIC_POST = 0;
    public static final int SMALL_CLASS = 1;
    public static final int ZHUAN_KAN = 2;
    public static final int ZHUAN_KAN_TASK = 3;
    public static final int ZHUAN_KAN_TASK_WEI_XIN = 4;
    
    /**
     * Detail-screen kinds. The value 5 is the small class detail branch of readTopicPost. None of
     * the branches in this class compare against 6.
     */
    public static final int SMALL_CLASS_DETAIL = 5;
    public static final int TOPIC_DISCUSS_DETAIL = 6;
    
    /**
     * Fetches a page of the caller's own news feed, selected by pk=mine. A read value of -1 means
     * no read filter and leaves the key out, so read and unread entries both come back. Any other
     * value is sent as its decimal text, for example 0 becomes "0". The shared map overload below
     * performs the request and parses List<TopicMsg>.
     */
    public static void getTopicNews(Activity act, int read, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        params.put("pk", "mine");
        if(read != -1){
            params.put("read", read + "");
        }
        params.put("page", page + ""); 
        getTopicNews(params, callback);
    }
    
    /**
     * Same request as the mine feed except pk=task, so the server answers the task message feed.
     * read=-1 again omits the filter and page is always sent. Example: (1, 3, cb) sends pk=task,
     * read=1, page=3.
     */
    public static void getTopicTaskMsg(int read, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        params.put("pk", "task");
        if(read != -1){
            params.put("read", read + "");
        }
        params.put("page", page + ""); 
        getTopicNews(params, callback);
    }
    
    /**
     * Fan feed: uses the sgl key with the value fan instead of pk, and never sends a read filter.
     * Only the page narrows the result, parsed as List<TopicMsg> by the shared overload.
     */
    public static void getTopicNewsByAttention(int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_TOPIC_NEWS);
        params.put("sgl", "fan");
        params.put("page", page + ""); 
        getTopicNews(params, callback);
    }
    
    /**
     * Shared GET for the three feed builders above. The caller's map is used as is, so any extra
     * key a caller adds reaches the server unchanged. A result code of 0 forwards the parsed list
     * with that code; any other code becomes failed(code, info), and a transport error becomes
     * failed(method, "").
     */
    public static void getTopicNews(Map<String, String> params, final BaseDao.BaseCallBack callback){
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
                    // A zero code is the only success case; the server's info text is passed along
                    // only on failure.
                    if(resultType == 0){
                        callback.success(result, resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        });
        
        // JSON mode is set first, then the Gson Type that describes the payload. The anonymous
        // TypeToken subclass is needed because a plain Class literal cannot carry the generic
        // argument of List<TopicMsg>.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        final Type typeMsgs = new TypeToken<List<TopicMsg>>() {}.getType();
        request.setResultType(typeMsgs);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Complaint news feed, scoped with tag=mine rather than pk=mine. It builds its own request
     * instead of reusing getTopicNews, but parses into the same List<TopicMsg>. As with the topic
     * feeds, read=-1 leaves the read key out.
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
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        final Type typeMsgs = new TypeToken<List<TopicMsg>>() {}.getType();
        request.setResultType(typeMsgs);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Marks one feed as read by PUTting the body {"read":1} through zhuankanRequest. readType 0
     * scopes it to the fan feed, 1 to the mine feed and 2 to the task feed. Any other value adds
     * neither key, so the PUT goes out with no feed scope. The map uses the "action" key, while
     * the fetch methods above use "action_dynamic".
     */
    public static void setTopicNewsRead(int readType, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_TOPIC_NEWS);
        if(readType == 0){
            params.put("sgl", "fan");
        }else if(readType == 1){
            params.put("pk", "mine");
        }else if(readType == 2){
            params.put("pk", "task");
        }
        // put with a literal key and an int value cannot fail here; the catch only satisfies the
        // checked JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("read", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // zhuankanRequest sends a PUT and, on code 0, invokes the callback twice: once with the
        // parsed object and once with "success" and the code.
        zhuankanRequest(jsonObject, params, callback);
    }
    
    /**
     * Complaint counterpart of setTopicNewsRead. It is always scoped by tag=mine and sends the
     * same {"read":1} PUT body. It has no readType switch, so only the caller's own complaint feed
     * can be marked.
     */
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
     * DELETE on the topic news action with tag=mine. No Gson Type is set, so the response is not
     * mapped to a bean. On code 0 the callback receives the literal "success" and the code, so
     * callers can treat it only as a completion flag.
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
                // Only resultType and info go up to super.success here; the response object is not
                // passed on, which matches answering with the fixed "success" string below.
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Same DELETE shape as deleteTopicNewsRead, but on the complaint news action. It also reports
     * "success" on code 0 and failed(code, info) otherwise.
     */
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
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * One student's like total. studentId narrows the like-students action, and getTopicLikeAmount
     * parses the reply as a single LikeAmount. The id is sent as text, so 0 becomes "0" rather
     * than being left out.
     */
    public static void getStudentLikeAmount(Activity act, int studentId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_LIKE_STUDENTS);
        params.put("studentId", studentId + "");
        getTopicLikeAmount(act, params, callback);
    }
    
    /**
     * Paged like totals across students, sent to the same action as getStudentLikeAmount. Sending
     * page instead of studentId is what makes the server return a list, which
     * getTopicLikeAmountList parses as List<LikeAmount>.
     */
    public static void getStudentsLikeAmount(Activity act, int page, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_LIKE_STUDENTS);
        params.put("page", page + ""); 
        getTopicLikeAmountList(act, params, callback);
    }
    
    /**
     * List variant of the like-amount GET. Its only difference from getTopicLikeAmount is the Type
     * given to setResultType, so the two must be paired with params that make the server answer
     * the matching shape.
     */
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
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        final Type typeLikeAmounts = new TypeToken<List<LikeAmount>>() {}.getType();
        request.setResultType(typeLikeAmounts);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Single-object variant: the reply is parsed as one LikeAmount. Pass only params that make the
     * server return one object, such as the studentId filter used by getStudentLikeAmount.
     */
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
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        final Type typeLikeAmount = new TypeToken<LikeAmount>() {}.getType();
        request.setResultType(typeLikeAmount);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    
    /**
     * Posts the TopicPost bean itself as the REST JSON body to the add-complaint action. The reply
     * is parsed through setResultClazz(TopicPost.class), so the callback receives a TopicPost
     * built from the server's answer rather than the object passed in.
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    
    /**
     * The endpoint depends on zkId. A null or empty zkId posts to the plain topic post action; any
     * other value posts to the zhuankan posts action. Example: zkId "" uses ACTION_GET_TIPOCPOST,
     * while zkId "12" uses ACTION_ZHUANKAN_POSTS. topicPost must be non-null, because getZkId is
     * called before anything is checked.
     */
    public static void addTopicPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Same zkId switch as addTopicPost. The difference is that a post without zkId goes to the
     * discussion posts action instead of the plain topic post action. A post with zkId still goes
     * to the zhuankan posts action.
     */
    public static void addTopicDiscussPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    
    /**
     * PUTs the edited bean to the post detail action, with the post's id under the {postId} key;
     * topicPost must be non-null for getId. The caller's tag is given to execute and also taken by
     * the tagged overrides below, so a screen running several edits can match each answer, success
     * or failure, to its request.
     */
    public static void editTopicPost(TopicPost topicPost, final String tag, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST_DETAILS);
        params.put("{postId}", topicPost.getId());
        AsyncHttpRequest request = new AsyncHttpRequest(topicPost, params, new AsyncHttpRequest.RequestCallback() {
            
            // Tagged error override: super.error gets only the method code, while the callback
            // gets failed(method, "", tag) so the tag survives a transport error.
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
        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        // The same tag object given here is the one expected back in the tagged success and error
        // overrides above.
        request.execute(tag);
    }
    
    
    /**
     * Deletes a topic post by id through topicDelete. topicPost must be non-null because getId is
     * read without a check. A null id is put into the map as a null value.
     */
    public static void deleteTopicPost(Activity act, TopicPost topicPost, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST_DETAILS);
        params.put("{postId}", topicPost.getId());
        topicDelete(params, callback);
    }
    
    /**
     * Shows that topicDelete is generic over any prepared map: here the task id goes under the
     * {id} key on the zhuankan task detail action.
     */
    public static void deleteTask(String taskId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUAN_KAN_TASK_DETAIL);
        params.put("{id}", taskId);
        topicDelete(params, callback);
    }
    
    /**
     * Public generic DELETE with no Gson Type. On code 0 it answers the literal "success" instead
     * of the response; any other code gives failed(code, info), and a transport error gives
     * failed(method, "").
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
                // The response object is not forwarded to super.success, only the code and info.
                super.success(resultType, info);
                if (callback != null) {
                    if(resultType == 0){
                        callback.success("success", resultType);
                    }else{
                        callback.failed(resultType, info);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * DELETEs a student's dream task. The id goes under the "{:id}" key, a different spelling from
     * the "{id}" key used by deleteTask. When copying code between these methods, keep the exact
     * key each action is paired with.
     */
    public static void cancleStudentTask(String id, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_DREAM_TASK_CANCLE);
        // The key must match character for character, including the colon, since the map holds it
        // as a plain string.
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
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Uses the same action and "{:id}" key as cancleStudentTask, but sends a PUT through
     * zhuankanRequest with a body of status and comment. The HTTP method alone separates reviewing
     * a task from cancelling it. A null comment makes JSONObject.put remove the key, so the body
     * then holds only status.
     */
    public static void commentStudentTask(String id, int statu, String comment, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_DREAM_TASK_CANCLE);
        params.put("{:id}", id);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", statu);
            jsonObject.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zhuankanRequest(jsonObject, params, callback);
    }
    
    /**
     * DELETE on the complaint post detail action by {postId}. Like the other deletes, it reports
     * "success" on code 0. topicPost must be non-null.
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
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    

    /**
     * Sets the pin state with a PUT body of {"value": value} through zhuankanRequest. isSmallClass
     * switches both the action and the id key: true uses the small class top action with
     * {smallclassId}, false uses the post top action with {postId}. The id must therefore belong
     * to the kind the flag names.
     */
    public static void updateTopicPostTop(String id, int value, boolean isSmallClass, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // Both branches put exactly one id key, so the map never carries both kinds of id.
        if(isSmallClass){
            params.put("action_dynamic", TopicAction.ACTION_UPDATE_SMALL_CLASS_TOP);
            params.put("{smallclassId}", id);
        }else{
            params.put("action_dynamic", TopicAction.ACTION_UPDATE_POST_TOP);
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
     * Same shape as updateTopicPostTop, but on the recommend actions. value is sent unchanged as
     * an int in the PUT body, and the small-class flag again decides both the action and the id
     * key.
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
     * Classmates' posts (tag=mates) with with=like, paged, through the Activity overload of
     * getTopicPostList. That overload also queues a view count for the returned posts on success.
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
     * Posts of the sgl=book listing. null is passed for the Activity; the Activity overload never
     * dereferences it, so a null Activity is accepted there.
     */
    public static void getBookTopicPost(int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
        params.put("sgl", "book");
        params.put("page", page + "");
        getTopicPostList(null, params, callback);
    }


	/**
	 * Recommended posts (recommend=1). It returns the already executing request so the caller can
	 * keep a handle. The tag goes to the tagged overload, so replies can be matched to the list
	 * that asked for them.
	 */
	static public AsyncHttpRequest getRecommendTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("recommend", "1");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	/**
	 * Same as getRecommendTopicPost, but filtered by bigcow=1 instead of recommend=1. Also tagged,
	 * and it returns the request.
	 */
	static public AsyncHttpRequest getBigCowTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("bigcow", "1");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	/**
	 * Audio posts of one student. studentId is converted to text, so 0 is sent as "0" rather than
	 * left out. Nothing is returned, unlike the untagged audio overload below.
	 */
	static public void getAudioTopicPostByStudentId(int page, int studentId, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "audio");
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		getTopicPostList(params, callback);
	}

	/**
	 * Untagged audio listing; the returned request is already executing when the caller receives
	 * it.
	 */
	static public AsyncHttpRequest getAudioTopicPost(int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "audio");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	/**
	 * Tagged audio listing; the tag comes back to the callback through the four-argument success
	 * of the tagged getTopicPostList.
	 */
	static public AsyncHttpRequest getAudioTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "audio");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	/**
	 * Video counterpart of getAudioTopicPost: only the kind value differs.
	 */
	static public AsyncHttpRequest getVideoTopicPost(int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "video");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	/**
	 * Tagged video listing, mirroring the tagged audio one.
	 */
	static public AsyncHttpRequest getVideoTopicPost(int page, String tag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "video");
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}

	/**
	 * Video posts of one student; studentId is always sent, even when it is 0.
	 */
	static public void getVideoTopicPostByStudentId(int page, int studentId, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", "video");
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		getTopicPostList(params, callback);
	}

	/**
	 * Generic form of the audio and video listings: kind is sent verbatim. getTopicPostByKind(1,
	 * "audio", cb) builds the same map as getAudioTopicPost(1, cb). A null kind is stored in the
	 * HashMap as a null value.
	 */
	static public AsyncHttpRequest getTopicPostByKind(int page, String kind,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", kind);
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	/**
	 * Tagged form of getTopicPostByKind; the tag travels with the request and comes back in the
	 * tagged success.
	 */
	static public AsyncHttpRequest getTopicPostByKind(int page, String kind, String tag,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", kind);
		params.put("page", "" + page);
		return getTopicPostList(params, tag, callback);
	}




	/**
	 * Kind listing limited to one student; the three-way combination of kind, page and studentId
	 * is the whole filter.
	 */
	static public void getTopicPostByKindByStudentId(int page, String kind, int studentId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("kind", kind);
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		getTopicPostList(params, callback);
	}



	/**
	 * Full-text post search. The text is URL-encoded as UTF-8 before it goes into the map, so "a
	 * b" becomes "a+b". A null text makes URLEncoder throw NullPointerException, which the catch
	 * swallows, so the request still goes out without a words key and returns the unfiltered page.
	 */
	static public void searchTopicPostByText(int page, String text, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		try {
			// Encoding happens here because the value is stored already encoded; callers must pass
			// raw text, otherwise it would be encoded twice.
			params.put("words", URLEncoder.encode(text,"UTF-8"));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		params.put("page", "" + page);
		getTopicPostList(params, callback);
	}

	/**
	 * Posts of one student inside one discussion, paged. A fixed version value is sent with the
	 * request, and the id arguments go through as given, with studentId as text.
	 */
	static public void getTopicPostByStudent(String discussId, int studentId, int page,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		params.put("studentId", "" + studentId);
		// The version value is a fixed literal; requests that need a different response shape in
		// this class send a different literal.
		params.put("version", "California");
		getTopicPostList(params, callback);
	}

	/**
	 * Weekly complaint summary parsed as one ComplainWeekly; from=tuchao is always sent. Unlike
	 * the post list helpers, this method does no view counting.
	 */
	static public void getComplainWeekly(final Activity act, final BaseCallBack callback)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("REQUEST_MODULES", TopicAction.class.getName());
		param.put("action_dynamic", TopicAction.ACTION_GET_COMPLAINWEEKLY);
		// The adapter forwards data only on code 0; a non-zero code arrives in failed together
		// with the server message.
		param.put("from", "tuchao");
		AsyncHttpRequest request = new AsyncHttpRequest(param,
				new RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object data, int resultCode, String msg)
					{
						super.success(data, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(data, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}
				});
		// JSON mode first, then the single-object Type; this pairing is repeated for every parsed
		// fetch below.
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type resultType = new TypeToken<ComplainWeekly>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Complaint message counters as one ComplainMsgCount. The request has no paging or filter keys
	 * beyond the action.
	 */
	static public void getComplainMsgCount(final Activity act, final BaseCallBack callback)
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("REQUEST_MODULES", TopicAction.class.getName());
		param.put("action_dynamic", TopicAction.ACTION_GET_COMPLAIN_MSG_COUNT);
		AsyncHttpRequest request = new AsyncHttpRequest(param,
				new RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object data, int resultCode, String msg)
					{
						super.success(data, resultCode, msg);
						if (callback != null)
						{
							if (resultCode == 0)
								callback.success(data, resultCode);
							else
								callback.failed(resultCode, msg);
						}
					}
				});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type resultType = new TypeToken<ComplainMsgCount>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Maps a tab name to filters. "all" adds nothing, "news" adds sort=newest, "hot" adds
	 * sort=hot, "studymate" adds tag=mates and "main" adds studentId. Any other string, including
	 * null, also adds nothing and behaves like "all". studentId is only read for "main": ("main",
	 * 42) sends studentId=42.
	 */
	static public void getComplainTopicPost(final Activity act, int page, String type, int studentId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_COMPLAIN);
		// Comparing with the literal first means a null type falls through every branch instead of
		// throwing.
		if ("all".equals(type))
		{
			// no filter for all posts
		}
		else if ("news".equals(type))
		{
			params.put("sort", "newest");
		}
		else if ("hot".equals(type))
		{
			params.put("sort", "hot");
		}
		else if ("studymate".equals(type))
		{
			params.put("tag", "mates");
		}
		else if ("main".equals(type))
		{
			params.put("studentId", "" + studentId);
		}
		params.put("page", "" + page);
		getTopicPostList(act, params, callback);
	}

	/**
	 * Liked listing for one student through the Activity overload. The parameter spelled StudentId
	 * is sent under the lowercase studentId key.
	 */
	static public void getStudyDynamicTopicPostByStudent(final Activity act, int StudentId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("studentId", "" + StudentId);
		params.put("with", "like");
		params.put("page", "" + page);
		getTopicPostList(act, params, callback);
	}

	/**
	 * recommend=1 is only added when isRecommend is true; false returns the student's whole liked
	 * listing. Example: (5, 2, false) sends studentId=5, with=like, page=2.
	 */
	static public void getRecommendTopicPostByStudent(int StudentId, int page, boolean isRecommend,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		if (isRecommend)
			params.put("recommend", "1");
		params.put("studentId", "" + StudentId);
		params.put("with", "like");
		params.put("page", "" + page);
		getTopicPostList(params, callback);
	}

	/**
	 * Posts from followed users (tag=follows), sent with a fixed version value. It returns the
	 * executing request so the caller can keep a handle.
	 */
	static public AsyncHttpRequest getAttention(int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("tag", "follows");
		params.put("version", "California");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	/**
	 * Single post by {postId} with a fixed version value. getTopicPost parses one TopicPost, and a
	 * failure there reports the status argument rather than the result code.
	 */
	static public void getTopicPostDetailByPostIdWithoutLike(final Activity act, String postId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST_DETAILS);
		params.put("{postId}", postId);
		// The version value here differs from the one used by the follow listing; each literal
		// belongs to its own action.
		params.put("version", "Maldives");
		getTopicPost(act, params, callback);
	}

	/**
	 * Complaint post detail by {postId} on the complaint detail action. It goes through the same
	 * getTopicPost path, so the callback receives a TopicPost for a complaint as well.
	 */
	static public void getComplainPostDetailByPostId(final Activity act, final String postId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_COMPLAINPOST_DETAILS);
		params.put("{postId}", postId);
		getTopicPost(act, params, callback);
	}



	/**
	 * Recommended posts inside one discussion (recommend=1), through the Activity overload;
	 * returns the request.
	 */
	static public AsyncHttpRequest getTopicDiscussPostByRecommend(Activity act, String discussId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		params.put("recommend", "1");
		return getTopicPostList(act, params, callback);
	}

	/**
	 * xbId and dTag are optional: each is sent only when non-null and non-empty, and dTag is
	 * URL-encoded. Example: xbId "" and dTag "math" send discussId, dTag=math, page and
	 * recommend=1, with no xbId key.
	 */
	static public AsyncHttpRequest getSmallClassPostByRecommend(String discussId, String xbId,
			int page, String dTag, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);

		// The empty-string test uses the literal first, so a null xbId is handled by the null
		// check and "".equals never sees it.
		if (xbId != null && !"".equals(xbId))
			params.put("xbId", xbId);

		// An encoding failure only drops dTag; the listing is still requested.
		if (dTag != null && !"".equals(dTag))
		{
			try
			{
				params.put("dTag", URLEncoder.encode(dTag, "UTF-8"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}


		params.put("page", "" + page);
		params.put("recommend", "1");
		return getTopicPostList(params, callback);
	}

	/**
	 * All posts of one discussion with no sort or recommend key, through the Activity overload.
	 */
	static public AsyncHttpRequest getTopicDiscussPostByDiscussId(Activity act, String discussId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		return getTopicPostList(act, params, callback);
	}

	/**
	 * Small-class view of a discussion: it marks recommended posts with cm=recommend instead of
	 * recommend=1. xbId is optional, as in getSmallClassPostByRecommend.
	 */
	static public AsyncHttpRequest getAllPostBySmallClassId(String discussId, String xbId, int page,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		if (xbId != null && !"".equals(xbId))
			params.put("xbId", xbId);
		params.put("page", "" + page);
		// The cm key is how the small-class listings choose their view (recommend, top, creators,
		// newest).
		params.put("cm", "recommend");
		return getTopicPostList(params, callback);
	}

	/**
	 * Tutorial posts of a discussion (sgl=jiaocheng), paged, with no return value.
	 */
	static public void getDreamCourseTopic(String discussId, int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("sgl", "jiaocheng");
		params.put("page", "" + page);
		getTopicPostList(params, callback);
	}

	/**
	 * Newest-first posts in a discussion (sort=newest), through the Activity overload.
	 */
	static public AsyncHttpRequest getTopicDiscussPostByNews(Activity act, String discussId,
			int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);
		params.put("sort", "newest");
		return getTopicPostList(act, params, callback);
	}

	/**
	 * Pinned posts of a small class (cm=top), with no paging. The request is always tagged "top",
	 * so a callback shared with regular page loads can tell this reply apart.
	 */
	static public AsyncHttpRequest getSmallClassTopicPostByTop(String xbId,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("xbId", xbId);
		params.put("cm", "top");
		// The fixed "top" tag is what separates this reply from untagged list replies arriving at
		// the same callback.
		return getTopicPostList(params, "top", callback);
	}

	/**
	 * Posts by small-class managers (cm=creators); discussId, xbId and page are always sent.
	 */
	static public AsyncHttpRequest getSmallClassTopicPostByManager(String discussId,
			String xbId, int page, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("xbId", xbId);
		params.put("cm", "creators");
		params.put("page", "" + page);
		return getTopicPostList(params, callback);
	}

	/**
	 * The xbId test changes how the newest order is asked for. With an xbId the request carries
	 * tag=newest plus xbId; without one it carries sort=newest. dTag is optional and URL-encoded.
	 * Example: xbId "7" gives tag=newest and xbId=7, while xbId null gives sort=newest.
	 */
	static public AsyncHttpRequest getTopicDiscussPostByNews(String discussId, String xbId,
			int page, String dTag, BaseCallBack callback)
	{

		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("discussId", discussId);
		params.put("page", "" + page);

		if (dTag != null && !"".equals(dTag))
		{
			try
			{
				params.put("dTag", URLEncoder.encode(dTag, "UTF-8"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Exactly one of the two newest-order keys is sent, never both.
		if (xbId != null && !"".equals(xbId))
		{
			params.put("tag", "newest");
			params.put("xbId", xbId);
		}
		else
		{
			params.put("sort", "newest");
		}
		return getTopicPostList(params, callback);
	}

	/**
	 * Newest posts of a small class via cm=newest. Both ids are always put, even when null.
	 */
	static public AsyncHttpRequest getSmallClassPostBNewest(String xbId, String discussId, int page,
			BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("page", "" + page);
		params.put("xbId", xbId);
		params.put("discussId", discussId);
		params.put("cm", "newest");
		return getTopicPostList(params, callback);
	}


	/**
	 * Posts for one zhuankan filtered by sgl. zhuankanId is concatenated onto "", so a null id is
	 * sent as the text "null"; sgl is stored as given.
	 */
	static public AsyncHttpRequest getDreamProgressPost(String zhuankanId, int page,
			String sgl, BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_TIPOCPOST);
		params.put("page", "" + page);
		// String concatenation here turns null into "null" instead of leaving the key out.
		params.put("zhuankanId", "" + zhuankanId);
		params.put("sgl", sgl);
		return getTopicPostList(params, callback);
	}

	/**
	 * Marked deprecated; it performs the same List<TopicPost> GET as the map-only overload. On
	 * code 0 it first delivers the list and then calls commitView to queue a view count. Both
	 * steps only happen when a callback was given.
	 */
	@Deprecated
	private static AsyncHttpRequest getTopicPostList(final Activity act, Map<String, String> param,
			final BaseCallBack callback)
	{

		AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
		{
			@Override
			public void error(int errorType)
			{
				super.error(errorType);

				if (callback != null)
				{
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object data, int resultCode, String msg)
			{
				super.success(data, resultCode, msg);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode);
						// Runs after callback.success. A callback that throws therefore skips the
						// view count, and commitView relies on the List<TopicPost> Type set below
						// for its cast.
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type resultType = new TypeToken<List<TopicPost>>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Standard post-list fetch used by most listings. It returns the executing request, so callers
	 * may hold it, and counts views for every successful page through commitView.
	 */
	private static AsyncHttpRequest getTopicPostList(Map<String, String> param, final BaseCallBack callback)
	{

		AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
		{
			@Override
			public void error(int errorType)
			{
				super.error(errorType);

				if (callback != null)
				{
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object data, int resultCode, String msg)
			{
				super.success(data, resultCode, msg);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode);
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type resultType = new TypeToken<List<TopicPost>>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Tagged post-list fetch. The three-argument success covers replies delivered without a tag.
	 * The four-argument one forwards requestTag to the callback before commitView runs.
	 */
	private static AsyncHttpRequest getTopicPostList(Map<String, String> param, String tag,
			final BaseCallBack callback)
	{

		AsyncHttpRequest request = new AsyncHttpRequest(param, new RequestCallback()
		{
			@Override
			public void error(int errorType)
			{
				super.error(errorType);

				if (callback != null)
				{
					callback.failed(errorType, "");
				}
			}

			@Override
			public void success(Object data, int resultCode, String msg)
			{
				super.success(data, resultCode, msg);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode);
						commitView(data);
					}
					else
					{
						callback.failed(resultCode, msg);
					}
				}
			}

			// Tagged path: the callback's three-argument success with requestTag is used, so list
			// screens that share a callback can route each page.
			@Override
			public void success(Object data, int resultCode, String msg, Object requestTag)
			{
				super.success(data, resultCode, msg, requestTag);
				if (callback != null)
				{
					if (resultCode == 0)
					{
						callback.success(data, resultCode, requestTag);
						commitView(data);
					}
					else
					{
						// Failures in the tagged path report only code and message; the tag is not
						// passed to failed.
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type resultType = new TypeToken<List<TopicPost>>() {
		}.getType();
		request.setResultType(resultType);
		request.disableProgressDialog();
		request.disableToast();
		// The tag is handed to execute so it can return in the four-argument success above.
		request.execute(tag);
		return request;
	}


	
    /**
     * Single-post GET parsed with setResultClazz(TopicPost.class). The override with a separate
     * status argument treats resultCode 0 as success. Otherwise it reports status and desc, so
     * failure codes come from status and not from resultCode.
     */
    private static void getTopicPost(Activity act, Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    // super.success receives resultCode and desc but not status.
                    @Override
                    public void success(Object result, int resultCode, int status,
                            String desc) {
                        super.success(result, resultCode, desc);
                        if (callback != null) {
                            if (resultCode == 0) {
                                callback.success(result, resultCode);
                            } else {
                                // status, not resultCode, is what the caller sees on failure.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(TopicPost.class);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * POSTs {"postId": id} to the complaint like action, with the REST JSON body enabled. The
     * reply is parsed as one Like, the type that deleteComplainPostLike later takes to find the
     * like's id.
     */
    public static void addComplainPostLike(Activity act, String complainPostId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_COMPLAINPOST_LIKES);
        // A null complainPostId makes JSONObject.put remove the key, so the body would be empty.
        JSONObject jsonObject = new JSONObject();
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The parse target is a Class here rather than a TypeToken, since Like is not generic.
        request.setResultClazz(Like.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Pins a post in a small class by POSTing both postId and xbId as the JSON body. The reply is
     * parsed as XbStudent, not as a post.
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The result class is XbStudent even though the request concerns a post.
        request.setResultClazz(XbStudent.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Activity overload that fixes postType to 0, so it always likes a plain topic post.
     */
    public static void addTopicPostLike(Activity act, String classPostId,
            final BaseDao.BaseCallBack callback) {
    	addTopicPostLike(classPostId, 0, callback);
    }

    /**
     * postType selects the like action: 0 is topic, 1 small class and 2 zhuankan. Any other value
     * returns before a request is built, so the callback is never called. For example, postType 3
     * yields neither success nor failure.
     */
    public static void addTopicPostLike(String classPostId, int postType,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        // The branch order tests 1 before 0; because the values are distinct, the order does not
        // change the outcome.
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
        	// Early return: no request and no callback, so callers waiting on the callback must
        	// not pass other types.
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(Like.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * Deletes a complaint like by its id under {likeId} through baseDeleteMethods. With a null
     * like or null id the key is left out, and the DELETE is still sent.
     */
    public static void deleteComplainPostLike(Activity act, Like like,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_COMPLAIN_LIKES_DELETE);
        // Both null checks guard the key only; they do not stop the request.
        if (like != null && like.getId() != null) {
            params.put("{likeId}", like.getId());
        }
        baseDeleteMethods(params, callback);
    }
    
    /**
     * Unpins a small-class post. It uses the same action as addSmallClassPostTop, but postId and
     * xbId travel as plain map entries, because this DELETE is built without a JSON body.
     */
    public static void deleteSmallClassPostTop(String postId, String xbId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_GET_SMALL_CLASS_TOP);
        // Plain entries here, whereas the pin request puts the same two values in its body.
        params.put("postId", postId);
        params.put("xbId", xbId);
        baseDeleteMethods(params, callback);
    }

    /**
     * Public generic DELETE used by several removal methods. It sets no Gson Type, reports
     * "success" with the status on code 0 and failed(status, desc) otherwise; a transport error
     * gives failed(type, "").
     */
    public static void baseDeleteMethods(Map<String,String> params, final BaseDao.BaseCallBack callback){

        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object result, int status, String desc) {
                        // Only status and desc go up to super.success; the response is not passed
                        // on.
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
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Removes a topic post like with the same flow as baseDeleteMethods, written out with its own
     * adapter. A null like, or a like without an id, leaves {likeId} out.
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
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Likes a complaint comment by POSTing {"commentId": id}. The reply is parsed as CommentLike,
     * the type taken by the matching delete.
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(CommentLike.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Likes a topic post comment; same body and parse type as the complaint version, on the topic
     * comment like action.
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(CommentLike.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Removes a complaint comment like by {likeId}. A null commentLike or id omits the key, and
     * the callback gets "success" on code 0.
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
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Topic comment counterpart of deleteComplainPostCommentLike, with identical null handling and
     * answer.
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
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Adds a post to favorites by POSTing {"postId": id}. The reply is one TopicPostFavorites.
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(TopicPostFavorites.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Paged favorites list with an explicit GET, parsed as List<TopicPostFavorites>. It uses the
     * same action constant as addTopicPostFavorites, so the HTTP method separates listing from
     * adding.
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        // The list Type replaces the single-object class used by the add call on the same action.
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<TopicPostFavorites>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    
    /**
     * Removes a favorite. The argument is sent under the {postId} key of the delete-favorites
     * action and answers "success" on code 0.
     */
    public static void deleteTopicPostFavorites(String topicPostFavoritesId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_DELETE_TIPOCPOST_FAVORITES);

        // The key is {postId} even though the argument is named as a favorites id; keep the key as
        // the action expects it.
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
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    // 帖子点赞列表
    public static void getTopicPostLikeByPostId(Activity act, String postId,
            int page, final BaseDao.BaseCallBack callback) {
        // Sent to the same like action that addTopicPostLike posts to, but as a GET with postId
        // and page. The one action therefore serves both liking and listing likes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",
                TopicAction.ACTION_TIPOCPOST_LIKES);
        // postId is a plain query entry here, not a braced key.
        params.put("postId", postId);
        params.put("page", page + "");
        getTopicPostLikeList(act, params, callback);
    }

    /**
     * Paged GET parsed into List<Like>; no explicit request type is passed to the constructor.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Posts the ComplainCommentMsg bean as the body to the complaint comments action. The
        // reply is parsed as Comment, so complaint comments come back in the topic comment type.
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // Comment.class is the parse target even though the body is a ComplainCommentMsg.
        request.setResultClazz(Comment.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Activity overload fixed to postType 0, the topic comment action.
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
        // A postType outside 0 to 4 adds no action key at all, yet the POST is still built and
        // executed with only REQUEST_MODULES. Example: postType 7 sends the comment with no
        // endpoint selector.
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

        // The Comment bean is posted as the body and the reply parsed back into a Comment.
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

                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(Comment.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }



    /**
     * 发表老师任务评论
     */
    public static void addWeiXinTaskComment(Comment comment, final BaseDao.BaseCallBack callback) {
        // Builds the body by hand instead of posting the bean. postId, content and id are each
        // concatenated onto "", so a null value becomes the text "null" and numeric values become
        // their digits.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_GET_WEI_XIN_TASK_COMMENT_CREATE);
        JSONObject object = new JSONObject();
        try {
            // Concatenation is why a missing value is never dropped here, unlike a direct put of
            // null.
            object.put("postId", comment.getPostId() + "");
            object.put("content", comment.getContent() + "");
            object.put("id", comment.getId() + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(object, paramsModule, new AsyncHttpRequest.RequestCallback() {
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultClazz(Comment.class);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 添加申诉评论
     */
    public static void addComplainPostCommentMsg(ComplainCommentMsg complainCommentMsg, final BaseDao.BaseCallBack callback) {
        // Complaint at-comment: posts the ComplainCommentMsg bean unchanged to the at-comments
        // action and parses a Comment.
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Unlike addTopicPostComment, there is no branch for 4, and a fixed version value is
        // always sent. A type outside 0 to 3 leaves out the action key, but the request is still
        // sent.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        if (type == 1) {//小班  ACTION_SMALL_CLASS_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_COMMENTS);
        } else if (type == 0) {//话题  ACTION_TIPOCPOST_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS);
        } else if (type == 2) {//专卡  ACTION_ZHUANKAN_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_COMMENTS);
        } else if (type == 3) {//专卡任务评论  ACTION_ZHUANKAN_TASK_COMMENTS
            paramsModule.put("action_dynamic", TopicAction.ACTION_ZHUANKAN_TASK_COMMENTS);
        }
        // The version entry is added after the branch, so it is present whatever type was chosen.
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Deletes a comment by {commentId} taken from tpc.getId(); tpc must be non-null. It
        // answers "success" on code 0.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS_BY_COMMENTID);
        // The braced key takes the comment's own id, so a Comment without an id sends a null
        // value.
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
                super.success(code, msg);
                if (callback != null) {
                    if (0 == code) {
                        callback.success("success", code);
                    } else {
                        callback.failed(code, msg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取话题评论列表，sortType为true时按最新排序，否则按最早排序   ACTION_TIPOCPOST_COMMENTS
     */
    public static void getTopicPostCommentBySort(Activity act, String postId, int pageNum, boolean sortType, int studentId, final BaseDao.BaseCallBack callback) {
        // studentId is sent only when positive, so 0 or -1 leaves it out. Example: ("p", 2, false,
        // 0) sends postId=p, page=2 and sort=oldest.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS);
        paramsModule.put("postId", postId);
        paramsModule.put("page", pageNum + "");
        // The positive test treats 0 as no filter.
        if (studentId > 0) {
            paramsModule.put("studentId", studentId + "");
        }
        // Exactly one sort value is always present: true gives newest, false gives oldest.
        if (sortType) {
            paramsModule.put("sort", "newest");
        } else {
            paramsModule.put("sort", "oldest");
        }
        getTopicPostCommentList(act, paramsModule, callback);
    }

    /**
     * 获取申诉评论列表，返回值和获取话题列表一致，URL地址不一致，sortType为true时按最新排序，否则按最早排序
     */
    public static void getComplainPostCommentBySort(Activity act, String postId, int pageNum, boolean sortType, int studentId, final BaseDao.BaseCallBack callback) {
        // Same parameters as getTopicPostCommentBySort, on the complaint comments action. Both
        // parse List<Comment> through getTopicPostCommentList.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_COMPLAINPOST_COMMENTS);
        paramsModule.put("postId", postId);
        paramsModule.put("page", pageNum + "");
        if (studentId > 0) {
            paramsModule.put("studentId", studentId + "");
        }
        if (sortType) {
            paramsModule.put("sort", "newest");
        } else {
            paramsModule.put("sort", "oldest");
        }
        getTopicPostCommentList(act, paramsModule, callback);
    }

    /**
     * 获取热门评论列表ACTION_TIPOCPOST_COMMENTS
     */
    public static void getTopicPostHotCommentByPostId(Activity act, String postId, int pageNum, final BaseDao.BaseCallBack callback) {
        // Hot comments use tag=hot and send no sort key and no studentId.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_TIPOCPOST_COMMENTS);
        paramsModule.put("postId", postId);
        paramsModule.put("page", pageNum + "");
        paramsModule.put("tag", "hot");
        getTopicPostCommentList(act, paramsModule, callback);
    }

    /**
     * 获取评论列表
     */
    private static void getTopicPostCommentList(
            Activity act, Map<String, String> paramsModule,
            final BaseDao.BaseCallBack callback) {
        // Shared comment-list GET that parses List<Comment>; the Activity parameter is accepted
        // for the callers' signatures.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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

        // Fetches the caller's topic message counters, parsed as one TopicMsgAmount.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        // This request uses the plain "action" key, like the other non-braced endpoints.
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

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Discussion detail by {discussId}, sent with a fixed version value. getDiscuss parses one
        // Discuss.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action_dynamic", TopicAction.ACTION_DISCUSSES_DETAILS);//任务
        paramsModule.put("{discussId}", discussId);
        paramsModule.put("version", "Namibia");
        getDiscuss(act, callback, paramsModule);
    }

    /**
     * 请求详情，结果解析为Discuss
     */
    private static void getDiscuss(Activity act, final BaseDao.BaseCallBack callback, Map<String, String> paramsModule) {
        // Explicit GET with a single Discuss result. A non-zero code reports code and message.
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
        }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Paged DuoBao list through getDuoBaoList, using the "action" key.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DUOBAOS);
        paramsModule.put("page", pageNum + "");
        getDuoBaoList(act, callback, paramsModule);
    }

    /**
     * Explicit GET parsed as List<DuoBao>; nothing is returned to the caller.
     */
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
        }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Orders of one DuoBao, paged. duobaoId is concatenated onto "", so null is sent as
        // "null".
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DUOBAOS_ORDER);
        paramsModule.put("page", pageNum + "");
        // Concatenation keeps the key present even for a null id.
        paramsModule.put("duobaoId", duobaoId + "");
        getDuoBaoOrderList(act, callback, paramsModule);
    }
    
    /**
     * Explicit GET parsed as List<DuoBaoOrder>.
     */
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
        }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // The four group getters share one action and differ only in their filter entry:
        // type=zkTask here, wh=duty, type=join, and hk=card. Each is parsed as List<DisscussGroup>
        // by getDiscussGroupBase.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        paramsModule.put("type", "zkTask");
        getDiscussGroupBase(paramsModule, callback);
    }
    
    /**
     * 获取任务讨论组列表（wh = duty）
     */
    public static void getDiscussGroupTask(final BaseDao.BaseCallBack callback) {
        // Duty groups selected with the wh key.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        paramsModule.put("wh", "duty");
        getDiscussGroupBase(paramsModule, callback);
    }

    /**
     * 获取已加入的讨论组列表（type = join）
     */
    public static void getDiscussGroup(final BaseDao.BaseCallBack callback) {
        // Joined groups selected with type=join.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        paramsModule.put("type", "join");
        getDiscussGroupBase(paramsModule, callback);
    }
    
    /**
     * Card groups selected with hk=card. getDiscussCardMall sends the same filter to a different
     * action and parses discussions instead.
     */
    public static void getDiscussGroupCard(final BaseDao.BaseCallBack callback) {
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_GROUP);
        paramsModule.put("hk", "card");
        getDiscussGroupBase(paramsModule, callback);
    }

    /**
     * Shared explicit GET that parses List<DisscussGroup>.
     */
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

        }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // POSTs the whole relation list as the body and expects the same element type back, as
        // List<DiscussAndStudentRelation>.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_JOIN_DISCUSS);
        // The list object itself is the body; an empty list is still sent.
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Joins a teacher task by POSTing {"discussId": id} to the discuss duties action. No Gson
        // Type or result class is set.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_GET_DISCUSS_DUTIES);
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("discussId", discussId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback receives the raw result on code 0, since no parse type was configured.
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.enableRestJsonApi();
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取指定用户的讨论组
     */
    public static void getUserInterestDiscuss(int userId, final BaseDao.BaseCallBack callback) {
        // Discussions of a given student, sent with a fixed version value, through
        // getInterestDiscuss.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DISCUSSES);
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
        // Only 0 selects the first version value; every other type, negative or positive, selects
        // the second.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DISCUSSES);
        paramsModule.put("tag", "mine");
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
        // Small-class discussions from the discuss-student action with tag=xiaoban, parsed as
        // List<Discuss> like the other interest lists.
        Map<String, String> paramsModule = new HashMap<String, String>();
        paramsModule.put("REQUEST_MODULES", TopicAction.class.getName());
        paramsModule.put("action", TopicAction.ACTION_DISCUSS_BASE_STUDENT);
        paramsModule.put("tag", "xiaoban");
        getInterestDiscuss(paramsModule, callback);
    }

    /**
     * Recommended discussions with an explicit GET, parsed as List<DisscussRecom> rather than
     * List<Discuss>.
     */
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
        }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type resultType = new TypeToken<List<DisscussRecom>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Shared explicit GET that parses List<Discuss>.
     */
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
        }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type resultType = new TypeToken<List<Discuss>>() {
        }.getType();
        request.setResultType(resultType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


	/**
	 * The caller's small classes (tag=mine on the small class action), parsed as List<SmallClass>.
	 */
	public static void getMyDiscussSmall(final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_SMALL_CLASS);
		params.put("tag", "mine");
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);

		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<SmallClass>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();

	}
	/**
	 * Joined discussions; this differs from getMyJoinDiscussByAll only in the version value.
	 */
	public static void getMyJoinDiscussByHot(final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_DISCUSSES);
		params.put("tag", "mine");
		params.put("version", "Bangalore");
		getMyJoinDiscuss(params,callback);
	}

	/**
	 * Joined discussions with the other version value; both go through getMyJoinDiscuss.
	 */
	public static void getMyJoinDiscussByAll(BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_DISCUSSES);
		params.put("tag", "mine");
		params.put("version", "Namibia");
		getMyJoinDiscuss(params,callback);
	}

	/**
	 * 获取我加入的小班,包括参加的小班以及我管理小班
	 *
	 * @param params
	 * @param callback
	 */
	public static void getMyJoinDiscuss(Map<String, String> params, final BaseDao.BaseCallBack callback) {
		// Public, so any prepared map can use it; it parses List<Discuss>.
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);

		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<Discuss>>() {
		}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}
	
	/**
	 * Discussion groups on a separate group action constant, parsed as List<DisscussGroup>.
	 */
	public static void getMineDiscussByGroup(final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GETDISCUSS_GROUP);
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);

		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<DisscussGroup>>() {
		}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}
	
	/**
	 * Name search on discussions with a fixed version value. The name is URL-encoded; an encoding
	 * failure such as a null name is swallowed silently, and the query runs without the name key.
	 */
	public static void getDiscussBySearch(String name, final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_DISCUSSES);
		params.put("version", "California");
		// The empty catch means no trace is printed when encoding fails.
		try {
			params.put("name", URLEncoder.encode(name,"UTF-8"));
		} catch (Exception e) {
		}
		AsyncHttpRequest FellowClasses = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);

		FellowClasses.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<Discuss>>() {
		}.getType();
		FellowClasses.setResultType(listType);
		FellowClasses.disableProgressDialog();
		FellowClasses.disableToast();
		FellowClasses.execute();
	}

	/**
	 * 获取小班的详细页面数据（包括小班卡各类信息及我跟这个小班的关系）
	 * @param studentId
	 * @param discussId
	 * @param callback
	 */
	public static void getDiscussRelation(int studentId, String discussId,final BaseDao.BaseCallBack callback) {
		// GET with studentId and discussId, parsed as one DiscussAndStudentRelation; the ids are
		// sent as given.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_GET_DISCUSS_RELATION);
		params.put("studentId", studentId + "");
		params.put("discussId", discussId);
		AsyncHttpRequest asyncHttp = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttp.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<DiscussAndStudentRelation>() {
		}.getType();
		asyncHttp.setResultType(listType);
		asyncHttp.disableProgressDialog();
		asyncHttp.disableToast();
		asyncHttp.execute();
	}

	/**
	 * 获取小班卡
	 *
	 */
	public static void getDiscussCard(String discussId,
			final BaseDao.BaseCallBack callback) {
		// Nests the id as {"discuss":{"id":...}} and POSTs it with the REST JSON body. The reply
		// is one DiscussAndStudentRelation.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_GET_DISCUSS_CARD);
		JSONObject mJSONObject = new JSONObject();
		// The inner object is filled first and then placed under discuss, giving a nested body
		// instead of a flat one.
		JSONObject mdiscuss = new JSONObject();
		try {
			mdiscuss.put("id", discussId);
			mJSONObject.put("discuss", mdiscuss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<DiscussAndStudentRelation>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.enableRestJsonApi();
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/**
	 * DELETE that sends discussId as a plain entry. Unlike the other deletes, the callback
	 * receives the parsed response object rather than "success".
	 */
	public static void exitDiscuss(String discussId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		// discussId is concatenated onto "", so null is sent as "null".
		params.put("action_dynamic",TopicAction.ACTION_DISCUSS_BASE_STUDENT);
		params.put("discussId", "" + discussId);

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
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**给小班投票*/
	public static void postDiscussVotes(String discussId, int votes,final BaseDao.BaseCallBack callback) {
		// Vote body {"discuss":{"id":...},"votes":n} handed to postVotes. Success requires both
		// outer and inner codes to be 0.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_DISCUSS_BASE_VOTES);

		JSONObject mJSONObject = new JSONObject();
		JSONObject mdiscuss = new JSONObject();
		try {
			mdiscuss.put("id", discussId);
			mJSONObject.put("discuss", mdiscuss);
			mJSONObject.put("votes",votes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**获取小班称号*/
	public static void setDiscussVotesChengHao(String discussId,final BaseDao.BaseCallBack callback) {
		// Same nesting without votes, on the student discuss medals action, through postVotes.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_DISCUSS_MEDALS);
		JSONObject mJSONObject = new JSONObject();
		JSONObject mdiscuss = new JSONObject();
		try {
			mdiscuss.put("id", discussId);
			mJSONObject.put("discuss", mdiscuss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}
	/**给大明星投票*/
	public static void postMateVotes(int id,int votes,final BaseDao.BaseCallBack callback) {
		// Votes for a person: the id nests under celebrity, beside votes.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_VOTES);
		JSONObject mJSONObject = new JSONObject();
		JSONObject cele = new JSONObject();
		try {
			cele.put("id", id);
			mJSONObject.put("celebrity", cele);
			mJSONObject.put("votes",votes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**
	 * Same vote body as postMateVotes plus postId. A null postId is removed by JSONObject.put, so
	 * the body then matches a plain vote.
	 */
	public static void sendFollowers(int userId,int votes,String postId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_VOTES);
		JSONObject mJSONObject = new JSONObject();
		JSONObject cele = new JSONObject();
		try {
			cele.put("id", userId);
			mJSONObject.put("celebrity", cele);
			mJSONObject.put("votes",votes);
			// postId is written last, after the celebrity and votes entries.
			mJSONObject.put("postId",postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**获取大明星称号*/
	public static void setMateVotesChengHao(int id,final BaseDao.BaseCallBack callback) {
		// Medal request for a person, with the id nested under celebrity and no votes.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_POSITION_MEDALS);
		JSONObject mJSONObject = new JSONObject();
		JSONObject cele = new JSONObject();
		try {
			cele.put("id", id);
			mJSONObject.put("celebrity", cele);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postVotes(params, mJSONObject, callback);
	}

	/**
	 * POST with the REST JSON body and no parse type. Its four-argument success override decides
	 * the outcome.
	 */
	private static void postVotes(Map<String, String> params, JSONObject json,
			final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(json, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					// succeeds only when both the outer and the inner result code are 0
					@Override
					public void success(Object obj, int retF, int ret, String error) {
						// super.success gets only the inner code ret, and the failure report also
						// uses ret.
						super.success(obj, ret, error);
						if (callback != null) {
							if (retF == 0 && ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		dataRequest.enableRestJsonApi();
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/** 请求小班的投票记录 */
	public static void getDiscussVotesRank(int page, String discussId,
			String tag,
			final BaseDao.BaseCallBack callback) {
		// Any non-empty tag sends tag=total. The tag's own text is never sent, so "week" and
		// "total" behave alike, while null or "" sends no tag.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_DISCUSS_BASE_VOTES);
		params.put("discussId", discussId);
		params.put("page", page + "");
		// The value written is the fixed literal, not the caller's tag.
		if (tag != null && !"".equals(tag)) {
			params.put("tag", "total");
		}
		getVotesRank(params,callback);
	}
	/** 请求大明星的投票记录 */
	public static void getMateVotesRank(int page, int celebrityId, String tag,
			final BaseDao.BaseCallBack callback) {
		// Vote records for a person, with the same tag rule as getDiscussVotesRank.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_STUDENT_VOTES);
		params.put("celebrityId", celebrityId + "");
		params.put("page", page + "");
		if(tag!=null&&!"".equals(tag)){
			params.put("tag", "total");
		}
		getVotesRank(params,callback);
	}

	/**
	 * Shared explicit GET that parses List<VoteRank>.
	 */
	private static void getVotesRank(Map<String, String> params, final BaseDao.BaseCallBack callback) {
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<VoteRank>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/** 请求小班的打卡排行榜 */
	public static void getDiscussCardRunking(int page, String discussId, boolean isCard,
			final BaseDao.BaseCallBack callback) {
		// isCard true keeps the server's default order; false adds sort=posts. isCard is also
		// given to execute as the tag, so the success callback gets the Boolean back and can tell
		// which ranking arrived.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_GET_CARD_RUNKING);
		params.put("discussId", discussId);
		params.put("page", page + "");
		// Only the false case adds a key.
		if (!isCard) {
			params.put("sort", "posts");
		}
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error,Object tag) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								// The tag passed here is the Boolean handed to execute below.
								callback.success(obj, ret, tag);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<DiscussAndStudentRelation>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		// Autoboxing turns isCard into a Boolean tag.
		dataRequest.execute(isCard);
	}

	/**
	 * 请求小班的签到排行榜.
	 * @param page
	 * @param xbId
	 * @param callback
	 */
	public static void getSmallClassSignRanking(int page, String xbId,
			final BaseDao.BaseCallBack callback) {
		// Sign-in ranking of a small class: cm=dkTimes on the xiaoban ranking action, parsed as
		// List<XbStudent>.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action",TopicAction.ACTION_GET_XIAOBAN_CARD_RUNKING);
		params.put("xbId", xbId);
		params.put("cm", "dkTimes");
		params.put("page", page + "");
		AsyncHttpRequest dataRequest = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorCode) {
						super.error(errorCode);
						if (callback != null) {
							callback.failed(errorCode, "");
						}
					}

					@Override
					public void success(Object obj, int ret, String error) {
						super.success(obj, ret, error);
						if (callback != null) {
							if (ret == 0) {
								callback.success(obj, ret);
							} else {
								callback.failed(ret, error);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		dataRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type listType = new TypeToken<List<XbStudent>>() {}.getType();
		dataRequest.setResultType(listType);
		dataRequest.disableProgressDialog();
		dataRequest.disableToast();
		dataRequest.execute();
	}

	/**
	 * Marks an item as read.
	 * @param postId id of the item; its kind depends on readType
	 * @param readType 0 topic post, 1 small class, 2 zhuankan detail, 3 zhuankan task, 5 small class detail
	 * */
	public static void readTopicPost(final String postId, final int readType,
			final BaseDao.BaseCallBack callback) {
		// Each readType picks both an action and the id key: {postId}, {zkId}, {:id} or
		// {smallclassId}. Types 1 and 5 share {smallclassId}. A readType such as 4 adds no action,
		// and the PUT is still sent through requestPut.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		
		// The branches are ordered 0, 2, 3, 1, 5; each value matches at most one.
		if(readType == 0){
			params.put("action_dynamic",TopicAction.ACTION_READ_TOPIC);
			params.put("{postId}", postId);
		}else if(readType == 2){
			params.put("action_dynamic",TopicAction.ACTION_ZHUANKAN_DETAIL_VIEWS);
			params.put("{zkId}", postId);
		}else if(readType == 3){
			params.put("action_dynamic",TopicAction.ACTION_ZHUANKAN_TASK_VIEWS);
			params.put("{:id}", postId);
		}else if(readType == 1){
			params.put("action_dynamic",TopicAction.ACTION_READ_SMALL_CLASS);
			params.put("{smallclassId}", postId);
		}else if (readType == 5) {
			params.put("action_dynamic",TopicAction.ACTION_READ_SMALL_CLASS_DETAIL);
			params.put("{smallclassId}", postId);
		}
		// requestPut sends no body; the map alone identifies what is being marked.
		requestPut(params, callback);
	}

	/**
	 * Marks a complaint post read with a body-less PUT on the complaint read action, keyed by
	 * {postId}.
	 */
	public static void readComplainPost(final String postId,
			final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action_dynamic",TopicAction.ACTION_READ_COMPLAIN);
		
		params.put("{postId}", postId);
		requestPut(params, callback);
	}

	/**
	 * Marks a discussion read by {discussId} through requestPut.
	 */
	public static void readDiscuss(String discussId,final BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action_dynamic",TopicAction.ACTION_READ_DISCUSS);
		params.put("{discussId}", discussId);
		requestPut(params, callback);
	}
	/**
	 * Filters the small class list by type and section, both sent as decimal text, and returns the
	 * request.
	 */
	public static AsyncHttpRequest getAllSmallClassList(int type,int section,int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		params.put("type", "" + type);
		params.put("section", "" + section);
		return getSmallClassList(params,callback);
	}
	/**
	 * The caller's small classes with tag=mine and no paging.
	 */
	public static AsyncHttpRequest getMySmallClassList(BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("tag", "mine");
		return getSmallClassList(params,callback);
	}
	/**
	 * Club view selected by cm=st, paged.
	 */
	public static AsyncHttpRequest getShetuanSmallClassList(int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		params.put("cm", "st");
		return getSmallClassList(params,callback);
	}
	/**
	 * Family view selected by cm=jz, paged.
	 */
	public static AsyncHttpRequest getJiazuSmallClassList(int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		params.put("cm", "jz");
		return getSmallClassList(params,callback);
	}
	/**
	 * Sorted by posts count, paged.
	 */
	public static AsyncHttpRequest getRenQiSmallClassList(int page, BaseDao.BaseCallBack callback) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("page", "" + page);
		params.put("sort", "postsCount");
		return getSmallClassList(params,callback);
	}


	/**
	 * A student's small classes; size and page together select the slice. Example: size 10, page 2
	 * asks for the second batch of ten.
	 */
	public static AsyncHttpRequest getSmallClassListByUserId(int getUserId, int size, int page,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		params.put("studentId", "" + getUserId);
		params.put("size", "" + size);
		params.put("page", "" + page);
		return getSmallClassList(params, callback);
	}

	/**
	 * Name search on discussName, URL-encoded. An encoding failure leaves the key out and returns
	 * the unfiltered list.
	 */
	public static AsyncHttpRequest getSearchSmallClassList(String keyWords,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);// 按名称查询小班
		try
		{
			params.put("discussName",
					URLEncoder.encode(keyWords, "UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return getSmallClassList(params, callback);
	}

	/**
	 * Shared small-class list GET, parsed as List<SmallClass>; returns the executing request.
	 */
	public static AsyncHttpRequest getSmallClassList(
			final Map<String, String> params,final BaseDao.BaseCallBack callback)
	{
		// REQUEST_TYPE_GET is the request kind used for reads; create and apply calls pass
		// REQUEST_TYPE_POST and remove calls pass REQUEST_TYPE_DELETE.
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new com.caldario.libs.utils.AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}

					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj, resultCode);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<SmallClass>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 创建小班
	 * 
	 * @param smallClass
	 * @param callback
	 * @return
	 */
	public static AsyncHttpRequest createSmallClass(SmallClass smallClass,
			final BaseDao.BaseCallBack callback)
	{
		// POSTs the SmallClass bean to the list action with the REST JSON body. The reply is
		// parsed with setResultClazz(SmallClass.class) and the request is returned.
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("REQUEST_MODULES", TopicAction.class.getName());
		requestMap.put("action", TopicAction.DISCUSS_SMALL_CLASS_LIST);
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(smallClass, requestMap,
				new AsyncHttpRequest.RequestCallback()
				{

					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj, resultCode);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(SmallClass.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.enableRestJsonApi();
		asyncHttpRequest.disableToast();
		asyncHttpRequest.execute();
		return asyncHttpRequest;

	}

	/**
	 * 获取小班的信息
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest getSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		// Small class detail by {smallclassId} through the private getSmallClass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		return getSmallClass(params, callback);
	}

	/**
	 * Explicit GET that parses one SmallClass and returns the request.
	 */
	private static AsyncHttpRequest getSmallClass(Map<String, String> params,
			final BaseDao.BaseCallBack callback)
	{
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new com.caldario.libs.utils.AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj, resultCode);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<SmallClass>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Same as getSmallClass but adds with=like.
	 */
	public static AsyncHttpRequest getSmallClassAndLike(String smallClassId,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallClassId);
		params.put("with", "like");
		return getSmallClass(params, callback);
	}

	/**
	 * 通过本地的group的id去获取小班的信息，并更新本地群组
	 * 
	 * @param id
	 * @return
	 */
	public static AsyncHttpRequest getSmallClassByGroupId(long id,final BaseDao.BaseCallBack callback)
	{
		// Looks up a small class by the local group id, sent as groupId text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS);
		params.put("groupId", "" + id);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new com.caldario.libs.utils.AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
                                // The local group is refreshed from the returned class's group id,
                                // name, icon and content. This only runs when a callback was
                                // supplied, and after callback.success returns. The casts require
                                // the SmallClass Type set below.
                                RelationDB.getInstance().modifyGroup(1,
                                       ""+ ((SmallClass) obj).getGroupId(),
                                        ((SmallClass) obj).getName(),
                                        ((SmallClass) obj).getIcon(), ((SmallClass) obj).getContent(), obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<SmallClass>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 解散小班
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest dismissSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		// DELETE on the class detail action. On code 0 the single-argument success receives the
		// parsed response, and no "success" string is used. deleteSmallClass builds the identical
		// request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								// Single-argument success: the code is not passed to the callback
								// here.
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}

					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 退出小班
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest quitSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		// DELETE on the class students action with only xbId. exitSmallClass sends the identical
		// request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * Adds studentId as text, so the DELETE also names a particular student.
	 */
	public static AsyncHttpRequest quitSmallClass(String smallclassId,
			final int studentId, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		params.put("studentId", "" + studentId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * PUT through zhuankanRequest with isCreator as text, so 1 becomes "1". xbId and studentId
	 * travel as map entries.
	 */
	public static AsyncHttpRequest applyModifySmallClassAdmin(String smallclassId,
			int studentId, int isCreator,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		params.put("studentId", "" + studentId);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			// Concatenation sends the flag as a string, not as a JSON number.
			mJSONObject.put("isCreator", "" + isCreator);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/**
	 * 获取小班的排名
	 * 
	 * @param xbId
	 * @param page
	 * @return
	 */
	public static AsyncHttpRequest getSmallClassRanking(String xbId, int page,final BaseDao.BaseCallBack callback)
	{
		// Paged members of a class, parsed as List<SmallClassRanking>; returns the request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", xbId);
		params.put("page", "" + page);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<SmallClassRanking>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 申请入小班
	 * 
	 * @param xbId
	 *            小班Id
	 * @param callback 回调
	 */
	public static void applysSmallClass(String xbId, final BaseDao.BaseCallBack callback)
	{
		// POSTs {"xbId": id} to the students action. applysSmallClassNeedYz posts the same body to
		// the invitations action.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("REQUEST_MODULES", TopicAction.class.getName());
		mMap.put("action_dynamic",
				TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("xbId", xbId);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		applyssmallclass(mJSONObject, mMap, callback);
	}

	/**
	 * 通过邀请接口申请入小班
	 * 
	 * @param xbId
	 *            小班Id
	 * @param callback 回调
	 */
	public static void applysSmallClassNeedYz(String xbId, final BaseDao.BaseCallBack callback)
	{
		// Same body as applysSmallClass; only the action differs.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("REQUEST_MODULES", TopicAction.class.getName());
		mMap.put("action_dynamic",
				TopicAction.ACTION_SMALL_CLASS_INVITATIONS);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("xbId", xbId);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		applyssmallclass(mJSONObject, mMap, callback);
	}

	/**
	 * Shared POST with the REST JSON body. The reply is one XbStudent, and success uses the
	 * one-argument form.
	 */
	private static void applyssmallclass(JSONObject mJSONObject,
			Map<String, String> mMap, final BaseDao.BaseCallBack callback)
	{
		AsyncHttpRequest mAsyncHttpRequest = new AsyncHttpRequest(mJSONObject,
				mMap, new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object responseObj, int resultCode,
							String errorMsg)
					{
						super.success(responseObj, resultCode, errorMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								// The code is not forwarded on success.
								callback.success(responseObj);
							} else
							{
								callback.failed(resultCode, errorMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_POST);

		mAsyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<XbStudent>()
		{
		}.getType();
		mAsyncHttpRequest.setResultType(type);
		mAsyncHttpRequest.disableProgressDialog();
		mAsyncHttpRequest.enableRestJsonApi();
		mAsyncHttpRequest.disableToast();
		mAsyncHttpRequest.execute();
	}

	/**
	 * Paged member records on the students action through the shared getMySmallClass.
	 */
	public static AsyncHttpRequest getMySmallClass(int page,final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("page", "" + page);
		return getMySmallClass(params, callback);
	}

	/**
	 * The caller's memberships (tag=mine) with no page.
	 */
	public static AsyncHttpRequest getMySmallClass(final BaseDao.BaseCallBack callback)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("tag", "mine");
		return getMySmallClass(params, callback);
	}

	/**
	 * Public explicit GET that parses List<XbStudent> and returns the request.
	 */
	public static AsyncHttpRequest getMySmallClass(
			Map<String, String> params,final BaseDao.BaseCallBack callback)
	{
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<XbStudent>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/** 修改小班名称 */
	public static AsyncHttpRequest applyModifySmallClassName(String smallclassId, String name, final BaseDao.BaseCallBack callback)
	{
		// PUT {"name": name} through zhuankanRequest. A null name removes the key, so the body is
		// empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		JSONObject mJSONObject = new JSONObject();
		try
		{
			mJSONObject.put("name", name);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/** 删除小班**/
	public static AsyncHttpRequest deleteSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		// DELETE on the class detail action; it has the same map and adapter as dismissSmallClass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
		params.put("{smallclassId}", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/**
	 * 退出小班
	 * 
	 * @param smallclassId
	 * @return
	 */
	public static AsyncHttpRequest exitSmallClass(String smallclassId,
			final BaseDao.BaseCallBack callback)
	{
		// DELETE with xbId on the students action, identical to the single-argument
		// quitSmallClass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", smallclassId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}

	/*
	 * ************************************************************************
	 * * 关注人
	 * ************************************************************************
	 */

	/**
	 * 获取关注人的集合
	 * 
	 * @return List<Fans>
	 */
	public static AsyncHttpRequest getRelationShip(int starId,final BaseDao.BaseCallBack callback)
	{
		// Follow list for starId, parsed as List<Fans>, with single-argument success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_USER_RELATIONSHIP);
		params.put("starId", "" + starId);
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<Fans>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;

	}

	/*
	 * ************************************************************************
	 * * 动态首页
	 * ************************************************************************
	 */
	public static AsyncHttpRequest getTopicDynamic(int page,final BaseDao.BaseCallBack callback)
	{
		// 动态(首页)
		Map<String, String> params = new HashMap<String, String>();
		// Home feed on the plain "action" key with page and a fixed version value. It parses
		// List<TopicMsg> like getTopicNews, but returns the request and calls the single-argument
		// success.
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_TOPIC_NEWS);
		params.put("page", "" + page);
		params.put("version", "Shanghai");
		AsyncHttpRequest request = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback()
				{
					@Override
					public void error(int errorType)
					{
						super.error(errorType);
						if (callback != null)
						{
							callback.failed(errorType, "");
						}
					}

					@Override
					public void success(Object obj, int resultCode, String resultMsg)
					{
						super.success(obj, resultCode, resultMsg);
						if (callback != null)
						{
							if (resultCode == 0)
							{
								callback.success(obj);
							} else
							{
								callback.failed(resultCode, resultMsg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<TopicMsg>>()
		{
		}.getType();
		request.setResultType(type);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
		return request;
	}



	/**
	 * 获取小班学生排行列表（最新）
	 * @param xbId 小班id
	 * @param page 加载第几页
	 * @param callBack
	 */
	public static void getTopicPostApplys(String xbId, int page,final BaseDao.BaseCallBack callBack){
		// Class members in newest order (tag=newest), parsed as List<SmallClassRanking>.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_SMALL_CLASS_STUDENTS);
		params.put("xbId", xbId);
		params.put("page", page+"");
		params.put("tag", "newest");
		AsyncHttpRequest asyncHttp=new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback(){
			@Override
			public void error(int error) {
				super.error(error);
				if(callBack!=null)callBack.failed(error,"");
			}
			@Override
			public void success(Object call, int response, String error) {
				super.success(call, response, error);
				if(callBack!=null){						 
					if(response == 0)
					{
						callBack.success(call,response);
					}else{
						callBack.failed(response, error);
					}
				}
			}
		},AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttp.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<SmallClassRanking>>() {}.getType();
		asyncHttp.setResultType(type);
		asyncHttp.disableProgressDialog();
		asyncHttp.disableToast();
		asyncHttp.execute();	
	}
	/**
	 * 获取我的专款
	 * @param callBack
	 */
	public static void getMySerialize(BaseDao.BaseCallBack callBack){
		
		// The caller's own zhuankan list with tag=mineAll; getMySerializeNoDream differs only in
		// its tag value.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("tag", "mineAll");
		getzhuankans(params,callBack);
	}
	
	
	/**
	 * Same request with tag=mineAllNoDream.
	 */
	public static void getMySerializeNoDream(BaseDao.BaseCallBack callBack){
		
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("tag", "mineAllNoDream");
		getzhuankans(params,callBack);
	}
	
	/**
	 * 获取我订阅的专款
	 * @param page
	 * @param callBack
	 */
	public static void getMySubscription(int page,BaseDao.BaseCallBack callBack){
		// Subscribed items with tag=book, paged.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("tag", "book");
        params.put("page",page+"");
		getzhuankans(params,callBack);
	}
	/**
	 * Filtered by the numeric type, sent as text; no tag key.
	 */
	public static void getRecommendZhuanKan(int type,int page,BaseDao.BaseCallBack callBack){
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("type", ""+type);
		params.put("page", ""+page);
		getzhuankans(params,callBack);
		
	}
	
	/**
	 * 获取推荐专款列表
	 * @param page
	 * @param callBack
	 */
	public static AsyncHttpRequest getRecommendZhuanKan(int page,  BaseDao.BaseCallBack callBack){
		// Recommended list with the fixed tag recommend; returns the request.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("tag", "recommend");
		params.put("page", ""+page);
		return getzhuankans(params,callBack);
		
	}
	
	/**
	 * 按sgl获取专款列表
	 * @param page
	 * @param sgl
	 * @param callBack
	 */
	public static AsyncHttpRequest getRecommendWish(int page, String sgl,  BaseDao.BaseCallBack callBack){
		// sgl is concatenated onto "", so a null sgl is sent as "null".
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		// Concatenation means the key is never absent.
		params.put("sgl", "" + sgl);
		params.put("page", ""+page);
		return getzhuankans(params,callBack);
		
	}
	
	/*
	 * 获取小班最新梦想
	 */
	public static AsyncHttpRequest getSmallClassNewDream(int page, String xbId,  BaseDao.BaseCallBack callBack){
		// A small class's newest dream items (cm=dream); xbId is concatenated, so null becomes
		// "null".
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("xbId", "" + xbId);
		params.put("page", ""+page);
		params.put("cm", "dream");
		return getzhuankans(params,callBack);
		
	}
	
	/**
	 * As getRecommendWish plus discussId, which also turns null into "null".
	 */
	public static AsyncHttpRequest getRecommendWish(int page, String sgl, String discussId, BaseDao.BaseCallBack callBack){
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("sgl", "" + sgl);
		params.put("page", ""+page);
		params.put("discussId", ""+discussId);
		return getzhuankans(params,callBack);
		
	}
	
	/**
	 * 获取热门专款
	 * @param page
	 * @param callBack
	 */
	public static AsyncHttpRequest getHotZhuanKan(int page,BaseDao.BaseCallBack callBack){
		// Hot list with tag=books (plural), distinct from the tag=book of getMySubscription.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("tag", "books");
		params.put("page", ""+page);
		return getzhuankans(params,callBack);
	}
	/**
	 * 按discussId获取专款
	 * @param page
	 * @param discussId
	 * @param callBack
	 */
	public static void getZhuanKanByDiscussId(int page,String discussId,BaseDao.BaseCallBack callBack){
		// Items of one discussion, paged.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("discussId", discussId);
        params.put("page", ""+page);
		getzhuankans(params,callBack);
	}
	/**
	 * 小班专款获取
	 * @param page
	 * @param xbId
	 * @param callBack
	 */
	public static void getZhuanKanBySmallClassId(int page,String xbId,BaseDao.BaseCallBack callBack){
		// Items of a small class via cm=zk.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("xbId", xbId);
        params.put("page", ""+page);
        params.put("cm", "zk");
		getzhuankans(params,callBack);
	}
	
	/**
	 * 获取推荐专款
	 * @param page
	 * @param tag
	 * @param callBack
	 */
	public static AsyncHttpRequest getRecommendZhuanKan(int page, String tag, BaseDao.BaseCallBack callBack){
		// The tag is stored verbatim without encoding, unlike getOutsideZhuanKan.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("tag", tag);
		params.put("page", "" + page);
		return getzhuankans(params,callBack);
	}
	
	/**
	 * 获取广场专款
	 * @param page
	 * @param type 仅5到8时作为参数传递
	 * @param tag
	 * @param colTag
	 * @param callBack
	 * @return AsyncHttpRequest
	 */
	public static AsyncHttpRequest getOutsideZhuanKan(int page, int type,String tag, String colTag,BaseDao.BaseCallBack callBack){
		// colTag goes unencoded under "cb", tag is URL-encoded, and type is sent only when it lies
		// in 5 to 8. Example: type 4 sends no type key; type 6 sends type=6.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		// Empty or null colTag adds nothing.
		if(colTag != null && !"".equals(colTag))
			params.put("cb", "" + colTag);
		// An encoding failure drops only the tag.
		if(tag != null && !"".equals(tag)){
			try {
				params.put("tag", URLEncoder.encode(tag, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both bounds are inclusive.
		if(type <= 8 && type >=5){
			params.put("type",""+type);
		}
		params.put("page", "" + page);
		return getzhuankans(params,callBack);
	}
	
	/**
	 * get推荐专款
	 * @param tag
	 * @param discussId
	 * @param zkId
	 * @param callBack
	 */
	public static void getRecommendZhuanKan(String tag, String discussId, String zkId,BaseDao.BaseCallBack callBack){
		// Recommendations related to a discussion and one item; all three values are stored as
		// given.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("tag", tag);
		params.put("discussId", discussId);
		params.put("zkId", zkId);
		getzhuankans(params,callBack);
	}
	/**
	 * 搜索专款
	 * @param words
	 * @param callBack
	 */
	public static AsyncHttpRequest getSearchZhuanKan(String words,int page,BaseDao.BaseCallBack callBack){
		// Encoded keyword search, paged. A null words value is swallowed by the catch, leaving the
		// key out.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		try {
			params.put("words", URLEncoder.encode(words, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("page", "" + page);
		return getzhuankans(params, callBack);
	}
	
	/**
	 * Authors list on a separate action, but still parsed as List<ZhuanKan> by getzhuankans.
	 */
	public static AsyncHttpRequest getAuthorsZhuanKan(int page, BaseDao.BaseCallBack callBack){
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_ZHUANKAN_AUTHORS);
		params.put("page", "" + page);
		return getzhuankans(params, callBack);
	}
	
	/**
	 * 获取我的专款
	 * @param callBack
	 */
	public static void getMyZhuanKan(BaseDao.BaseCallBack callBack){
		// The caller's own items with tag=mine.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("tag", "mine");
		getzhuankans(params,callBack);
	}
	
	/**
	 * 获取我的梦想专款
	 * @param callBack
	 */
	public static void getMyDreamZhuanKan(int page, BaseDao.BaseCallBack callBack){
		// The caller's dream items with sgl=mine, paged.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("sgl", "mine");
		params.put("page", "" + page);
		getzhuankans(params,callBack);
	}
	
	/**
	 * 获取我的梦想专款
	 * @param callBack
	 */
	public static void getMyDreamZhuanKan(BaseDao.BaseCallBack callBack){
		// Same without a page.
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("sgl", "mine");
		getzhuankans(params,callBack);
	}
	
	/**
	 * 获取挑战赛排名
	 * @param callBack
	 */
	public static void getChallengeRanking(String challengeId,int page, BaseDao.BaseCallBack callBack){
		// Ranking of a challenge, delivered through the zhuankan list action and parsed as
		// List<ZhuanKan>.
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("challengeId",challengeId);
		params.put("page", page+"");
		getzhuankans(params,callBack);
	}
	/**
	 * 根据userid查询
	 */
	public static void getZhuanKanByUserId(int studentId,int page,int size, BaseDao.BaseCallBack callBack){
		// A student's items with page and size.
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("studentId",studentId+"");
		params.put("page", page+"");
		params.put("size",size+"");
		getzhuankans(params,callBack);
	}
	/**
	 * 获取梦想任务
	 * @param callBack
	 */
	public static void getZhuanKanDreamTask(BaseDao.BaseCallBack callBack){
		// Sends the discuss duties action through getzhuankans, so the reply is parsed as
		// List<ZhuanKan>.
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_DISCUSS_DUTIES);
		getzhuankans(params,callBack);
	}
	/**
	 * 执行专款列表请求，结果解析为List<ZhuanKan>
	 * @param params
	 * @param base
	 */
	private static AsyncHttpRequest getzhuankans(Map<String,String> params,BaseDao.BaseCallBack base){
		// Shared explicit GET parsed as List<ZhuanKan>. It copies the callback into a final local
		// and returns the request.
		final BaseDao.BaseCallBack callBack=base;
		 AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){		
			@Override
			public void error(int error) {
				super.error(error);
			if(callBack!=null)callBack.failed(error,"");
			}
			@Override
			public void success(Object call, int response, String error) {
				super.success(call, response, error);
				if(callBack!=null){							
					if(response == 0)
					{
						callBack.success(call,response);
					}else{
						callBack.failed(response, error);
					}
				}
			}			
		},AsyncHttpRequest.REQUEST_TYPE_GET);
	 asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	 Type type = new TypeToken<List<ZhuanKan>>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
     return asyncHttpRequest;
	}
	//根据discussId读取梦想
	public static void getDreamByDiscussId(String discussId,BaseDao.BaseCallBack base){
		// One dream item of a discussion (sgl=dream), parsed as a single ZhuanKan on the same list
		// action.
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("discussId",discussId);
		params.put("sgl", "dream");
		final BaseDao.BaseCallBack callBack=base;
		 AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){		
			@Override
			public void error(int error) {
				super.error(error);
			if(callBack!=null)callBack.failed(error,"");
			}
			@Override
			public void success(Object call, int response, String error) {
				super.success(call, response, error);
				if(callBack!=null){							
					if(response == 0)
					{
						callBack.success(call,response);
					}else{
						callBack.failed(response, error);
					}
				}
			}			
		},AsyncHttpRequest.REQUEST_TYPE_GET);
	 asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	 Type type = new TypeToken<ZhuanKan>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
	}
	
	//获取专款的历史记录
	public static void getZhuanKanTracks(String zhuankanId, int page, BaseDao.BaseCallBack base){
		// Paged history of one item, parsed as List<ZhuanKanTrack>. zhuankanId is concatenated, so
		// null becomes "null".
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKAN_TRACKS);
		params.put("zhuankanId", "" + zhuankanId);
		params.put("page", "" + page);
		final BaseDao.BaseCallBack callBack=base;
		 AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){		
			@Override
			public void error(int error) {
				super.error(error);
			if(callBack!=null)callBack.failed(error,"");
			}
			@Override
			public void success(Object call, int response, String error) {
				super.success(call, response, error);
				if(callBack!=null){							
					if(response == 0)
					{
						callBack.success(call,response);
					}else{
						callBack.failed(response, error);
					}
				}
			}			
		},AsyncHttpRequest.REQUEST_TYPE_GET);
	 asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	 Type type = new TypeToken<List<ZhuanKanTrack>>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
	}
	
	/**
	 * Background images list, parsed as List<ZhuankanBg>.
	 */
	public static void getZhuanKanBg(BaseDao.BaseCallBack base){
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKAN_IMAGES);
		final BaseDao.BaseCallBack callBack=base;
		 AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){		
			@Override
			public void error(int error) {
				super.error(error);
			if(callBack!=null)callBack.failed(error,"");
			}
			@Override
			public void success(Object call, int response, String error) {
				super.success(call, response, error);
				if(callBack!=null){							
					if(response == 0)
					{
						callBack.success(call,response);
					}else{
						callBack.failed(response, error);
					}
				}
			}			
		},AsyncHttpRequest.REQUEST_TYPE_GET);
	 asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	 Type type = new TypeToken<List<ZhuankanBg>>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
	}
	
	/**
	 * 结束专款
	 * @param zkId
	 * @param callBack
	 */
	public static void finishZhuankan(String zkId,BaseDao.BaseCallBack callBack){
		// PUT {"isFinish":1} to the detail action by {zkId} through zhuankanRequest.
		Map<String,String> params = new HashMap<String,String>();
        params.put("REQUEST_MODULES",
                TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
        params.put("{zkId}", zkId);
		JSONObject json = new JSONObject();
		try {
			json.put("isFinish", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		zhuankanRequest(json, params, callBack);
	}
	/**
	 * 悬赏费用设置
	 * @param postFee 费用
	 * @param postType 费用类型
	 * @param zkId
	 * @param callBack
	 */
	public static void setZhuankanFee(float postFee,int postType,String zkId,BaseDao.BaseCallBack callBack){
		// PUT of postFee and postType through zhuankanRequest. A NaN or infinite fee makes put
		// throw a JSONException before postType is written; the catch swallows it, so neither
		// field is sent.
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
		params.put("{zkId}", zkId);
		JSONObject json = new JSONObject();
		try {
			// put(String, double) rejects non-finite numbers; finite floats pass.
			json.put("postFee", postFee);
			json.put("postType", postType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		zhuankanRequest(json, params, callBack);
	}
	/**
	 * 专款地址设置
	 * @param zkId
	 * @param studentAddressId 地址id
	 * @param callBack
	 */
	public static void setZhuankanAddress(String zkId,String studentAddressId,BaseDao.BaseCallBack callBack){
		// PUT {"studentAddressId": id}. A null id empties the body.
		Map<String,String> params = new HashMap<String,String>();
        params.put("REQUEST_MODULES",
                TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
        params.put("{zkId}", zkId);
		JSONObject json = new JSONObject();
		try {
			json.put("studentAddressId", studentAddressId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		zhuankanRequest(json, params, callBack);
	}
	/**
	 * delete专款
	 * @param zhuanKanApplyId
	 * @param base
	 */
	public static void delZhuankan(String zhuanKanApplyId,final BaseDao.BaseCallBack base){
		// DELETE by {zkId} with the REST JSON setting enabled. The single-argument success gets
		// the parsed response.
		final BaseDao.BaseCallBack callBack= base;
		Map<String,String> params = new HashMap<String,String>();
        params.put("REQUEST_MODULES",
                TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
        params.put("{zkId}", zhuanKanApplyId);
        AsyncHttpRequest xbRequest = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
            	if(callBack!=null)callBack.failed(error,"");

            }            


            
			@Override
			public void success(Object object, int code, String msg) {
				super.success(object, code, msg);
				if(callBack!=null){
					if(code == 0)
					{
						callBack.success(object);
					}else{
						callBack.failed(code, msg);
					}
				}
			}
        }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        xbRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        xbRequest.disableProgressDialog();
        xbRequest.enableRestJsonApi();
        xbRequest.disableToast();
        xbRequest.execute();
        
		
	}
	
	/**
	 * Shared PUT with a JSON body, used for most updates here. On code 0 the callback is called
	 * twice: success(object), then success("success", code). Callers that override both must
	 * expect both calls. Returns the executing request.
	 */
	private static AsyncHttpRequest zhuankanRequest(JSONObject jsonObject,Map<String,String> params,BaseDao.BaseCallBack base){
		final BaseDao.BaseCallBack callBack=base;
        AsyncHttpRequest xbRequest = new AsyncHttpRequest(jsonObject,params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int error) {
                super.error(error);
                
                if(callBack!=null)callBack.failed(error,"");
            }

			@Override
			public void success(Object object, int code, String msg) {
				super.success(object, code, msg);
				if(callBack!=null){
					if(code == 0)
					{
						// Both calls happen in this order within the same callback invocation.
						callBack.success(object);
						callBack.success("success",code);
					}else{
						callBack.failed(code, msg);
					}
				}
			}

        }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        xbRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        xbRequest.disableProgressDialog();
        xbRequest.enableRestJsonApi();
        xbRequest.disableToast();
        xbRequest.execute();
        return xbRequest;
	}
	
	 /**
	  * Item detail by {zkId} through the private getzhuankanDetail.
	  */
	 public static void getzhuankanDetail(String zkId, BaseDao.BaseCallBack callBack) {
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("REQUEST_MODULES",
	                TopicAction.class.getName());
	        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
	        params.put("{zkId}", zkId);
	        getzhuankanDetail(params, callBack);
	    }
	 
	 /**
	  * Same, plus sgl=dream.
	  */
	 public static void getDreamZhuankanDetail(String zkId, BaseDao.BaseCallBack callBack) {
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("REQUEST_MODULES",
		 TopicAction.class.getName());
		 params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
		 params.put("{zkId}", zkId);
		 params.put("sgl", "dream");
		 getzhuankanDetail(params, callBack);
	 }
	    /**
	     * get ZhuankanDetail
	     * @param params
	     * @param base
	     */
	    private static void getzhuankanDetail(Map<String,String> params,BaseDao.BaseCallBack base){
	        // Explicit GET that parses one ZhuanKan. The four-argument success treats response 0
	        // as success; otherwise it reports the separate error code and message.
	        final BaseDao.BaseCallBack callBack = base;
	        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(
	                    params,new AsyncHttpRequest.RequestCallback(){
	                @Override
	                public void error(int error) {
	                    super.error(error);
	                    if(callBack!=null)callBack.failed(error,"");
	                }
	                
	                // The failure code comes from the third argument, not from response.
	                @Override
	                public void success(Object call, int response, int error, String str) {
	                    super.success(call, response, error, str);
	                    if(callBack!=null){                           
	                        if(response == 0)
	                        {
	                            callBack.success(call,response);
	                        }else{
	                            callBack.failed(error, str);
	                        }
	                    }
	                } 
	
	            
	        }
	        ,AsyncHttpRequest.REQUEST_TYPE_GET);
	     asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	     Type type = new TypeToken<ZhuanKan>() {}.getType();
	     asyncHttpRequest.setResultType(type);
	     asyncHttpRequest.disableProgressDialog();
	     asyncHttpRequest.disableToast();
	     asyncHttpRequest.execute();
	    }


	/**
	 * 空间栏目
	 */
	public static void viewZhuankan(BaseDao.BaseCallBack callback) {
		// Column view parsed as ZhuanKanView. Success is type 0, and a failure reports errcode.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action",
				TopicAction.ACTION_ZHUANKAN_VIEW);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					// super.success is given all four arguments here.
					@Override
					public void success(Object result, int type, int errcode,
							String msg) {
						super.success(result, type, errcode, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<ZhuanKanView>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 空间栏目
	 */
	public static void viewZhuankanTmp(int stduentId,
			BaseDao.BaseCallBack callback) {
		// Body-less PUT through requestPut; the id goes under the key spelled "{stduentId}"
		// exactly.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_VIEW_TMP);
		params.put("{stduentId}", ""
				+ stduentId);
		requestPut(params, callback);
	}

	/**
	 * 再次点评
	 */
	public static void chongXinPost(String id, BaseDao.BaseCallBack callback) {
		// Re-review request: a PUT by {id} through requestPut.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_CHONG_XIN_POST);
		params.put("{id}", "" + id);
		requestPut(params, callback);
	}

	/**
	 * Body-less PUT shared by mark-read and similar calls. type 0 is success; otherwise it reports
	 * errcode and msg. Returns the request.
	 */
	private static AsyncHttpRequest requestPut(Map<String, String> params,
			BaseDao.BaseCallBack callback) {
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, int errcode,
							String msg) {
						super.success(result, type, errcode, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(errcode, msg);
							}
						}
					}
				}, AsyncHttpRequest.REQUEST_TYPE_PUT);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 创建专栏
	 */
	public static void createZhuanKan(final ZhuanKan zhuanKan,
			final BaseDao.BaseCallBack callback) {
		// POSTs the ZhuanKan bean to the list action, parsed back as one ZhuanKan.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKANS);
		AsyncHttpRequest r = new AsyncHttpRequest(zhuanKan, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<ZhuanKan>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
	}

	/**
	 * 获取详情
	 */
	public static void getzhuankanDetailItems(String zkId,
			BaseDao.BaseCallBack callback) {
		// Items of one ZhuanKan, parsed as List<ZhuanKanItem>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKAN_DETAIL_ITEMS);
		// zkId is a plain entry here, even though the action uses the dynamic key.
		params.put("zkId", zkId);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<ZhuanKanItem>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 获取推荐达人
	 */
	public static void getRecommendExpStudentList(int page,
			BaseDao.BaseCallBack callback) {
		// Paged recommended experts (tag=exp) sent with a fixed version value, parsed as
		// List<UserInfo> by getRecommendStudent.
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				"REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "exp");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}

	/**
	 * 获取推荐名师
	 */
	public static void getRecommendExpStudent(	BaseDao.BaseCallBack callback) {
		// The same filter without a page goes to the single-UserInfo helper.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "exp");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取粉丝榜
	 */
	public static void getMyFanRankingStudent(	BaseDao.BaseCallBack callback) {
		// Fan ranking with no page, parsed as one UserInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "fans");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取梦想榜
	 */
	public static void getMyDreamRankingStudent(int studentId	,BaseDao.BaseCallBack callback) {
		// Dream ranking of one student, with {id} and sgl=dreamScore on the ranking action, parsed
		// as one UserInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_DREAM_RANKING);
		params.put("sgl", "dreamScore");
		params.put("{id}", studentId+"");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取爱心榜
	 */
	public static void getMyLoveRankingStudent(int studentId	,BaseDao.BaseCallBack callback) {
		// Love ranking with sgl=dreamLove, otherwise the same as the dream ranking.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_DREAM_RANKING);
		params.put("sgl", "dreamLove");
		params.put("{id}", studentId+"");
		getRecommendExpStudent(params, callback);
	}
	/**
	 * 获取推荐达人
	 */
	public static void getRecommendExpStudent(Map<String, String> params,
			BaseDao.BaseCallBack callback) {


		// Explicit GET that parses one UserInfo. The unpaged requests above come here, while the
		// paged ones go to getRecommendStudent.
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {

								callback.success(result, type);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<UserInfo>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}
	/**
	 * 获取推荐的学生
	 */
	public static void getRecommendStudent(int page,BaseDao.BaseCallBack callback) {
		// Paged recommended students with tag=recommend and a version value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "recommend");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}
	/**
	 * 获取粉丝榜
	 */
	public static void getFansRankingStudent(int page,BaseDao.BaseCallBack callback) {
		// Paged fan ranking with tag=fans.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);

		params.put("version", "Cairo");
		params.put("tag", "fans");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}
	/**
	 * 获取梦想榜
	 */
	public static void getDreamRankingStudent(int page,BaseDao.BaseCallBack callback) {
		// Paged dream ranking via sgl=dreamScore; no version key is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);
		params.put("sgl","dreamScore");
		params.put("page",page+"");

		getRecommendStudent(params, callback);
	}
	/**
	 * 获取爱心榜
	 */
	public static void getAxRankingStudent(int page,BaseDao.BaseCallBack callback) {
		// Paged love ranking via sgl=dreamLove.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_RECOMMEND_STUDENT);
		params.put("sgl","dreamLove");
		params.put("page",page+"");
		getRecommendStudent(params, callback);
	}
	/**
	 * 获取推荐的学生
	 */
	public static void getRecommendStudent(Map<String, String> params,
			BaseDao.BaseCallBack callback) {


		// Explicit GET that parses List<UserInfo>.
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {

								callback.success(result, type);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<UserInfo>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}
	/**
	 * 订阅专栏
	 */
	public static AsyncHttpRequest booksZhuanKan(String zkId,
			final BaseDao.BaseCallBack callback) {
		// Subscribes by POSTing {"zkId": id}. The reply is one ZhuanKanBook, with single-argument
		// success, and the request is returned.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_BOOKS);
		JSONObject mJSONObject = new JSONObject();

		try {
			mJSONObject.put("zkId", zkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpRequest r = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<ZhuanKanBook>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 取消订阅专栏
	 */
	public static AsyncHttpRequest cancleBooksZhuanKan(String zkId,
			final BaseDao.BaseCallBack callback) {
		// Unsubscribes with a DELETE on the same books action, zkId as a plain entry.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_BOOKS);
		params.put("zkId", zkId);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_DELETE);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 点评任务拒绝
	 */
	public static AsyncHttpRequest refusedTask(String id,
			final BaseDao.BaseCallBack callback) {
		// Declines a task with a body-less PUT by {id} on the task status action.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUAN_KAN_TASK_STAUS);
		params.put("{id}", id);
		return requestPut(params, callback);
	}

	/**
	 * 添加帖子到专栏
	 */
	public static AsyncHttpRequest insertZhuanKan(String zkId,
			ArrayList<CommitInsertZhuanKan> postIds,
			final BaseDao.BaseCallBack callback) {
		// POSTs the list of CommitInsertZhuanKan as the body, with zkId as a map entry. No parse
		// type is set.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKAN_DETAIL_ITEMS);
		params.put("zkId", zkId);
		AsyncHttpRequest r = new AsyncHttpRequest(postIds, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 添加专家点评到帖子
	 */
	public static AsyncHttpRequest insertDiscuss(String discussId,
			String postIds, final BaseDao.BaseCallBack callback) {
		// PUT through zhuankanRequest on the topic post action, with ids as a map entry and
		// {"discussId": id} as the body. putPostView uses the same action with a views body.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_TIPOCPOST);
		// ids is stored as given; this method does no joining.
		params.put("ids", postIds);
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("discussId", discussId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/**
	 * 获取帖子装扮分组
	 */
	public static void getPostDecorateGroups(
			final BaseDao.BaseCallBack callback) {
		// Decoration groups, parsed as List<DecorationGroup>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_POST_DECORATE_GROUPS);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<DecorationGroup>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 专家点评任务数
	 */
	public static void getWritePostTaskCount(BaseDao.BaseCallBack callback) {
		// Pending task count, parsed as one ZhuanKanTask.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ME_TASK);
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<ZhuanKanTask>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}

	/**
	 * 解锁装扮
	 */
	public static AsyncHttpRequest unLockDecorate(String decorateId,
			final BaseDao.BaseCallBack callback) {
		// POSTs {"decorateId": id}. The reply is one DecorationRelationShip, with single-argument
		// success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_POST_DECORATE_STUDENTS);
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("decorateId", decorateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpRequest r = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result);
							} else {
								callback.failed(type, msg);

							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_POST);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<DecorationRelationShip>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.enableRestJsonApi();
		r.disableToast();
		r.execute();
		return r;
	}

	/**
	 * 修改专栏信息
	 */
	public static AsyncHttpRequest updataZhuanKan(ZhuanKan zhuanKan,
			final BaseDao.BaseCallBack callback) {
		// PUT of icon, title and intro by {zkId}. Null fields are removed by put, so only the
		// non-null ones are sent. zhuanKan must be non-null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
		params.put("{zkId}", zhuanKan.getId());
		JSONObject mJSONObject = new JSONObject();
		try {
			// Each put is independent; a null icon does not stop title and intro.
			mJSONObject.put("icon", zhuanKan.getIcon());
			mJSONObject.put("title", zhuanKan.getTitle());
			mJSONObject.put("intro", zhuanKan.getIntro());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhuankanRequest(mJSONObject, params, callback);
	}

	/**
	 * 专栏订阅用户列表
	 */
	public static void getZhuanKanDingyueList(String zkId, int page,
			BaseDao.BaseCallBack callback) {
		// Paged subscribers of an item on the books action, parsed as List<XbStudent>.
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES",
				TopicAction.class.getName());
		params.put("action_dynamic",
				TopicAction.ACTION_ZHUANKAN_BOOKS);
		params.put("zkId", zkId);
		params.put("page", page + "");
		AsyncHttpRequest r = new AsyncHttpRequest(params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int result) {
						super.error(result);
						if (callback != null) {
							callback.failed(result, "");
						}
					}

					@Override
					public void success(Object result, int type, String msg) {
						super.success(result, type, msg);
						if (callback != null) {
							if (type == 0) {
								callback.success(result, type);
							} else {
								callback.failed(type, msg);
							}
						}
					}

				}, AsyncHttpRequest.REQUEST_TYPE_GET);
		r.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type = new TypeToken<List<XbStudent>>() {
		}.getType();
		r.setResultType(type);
		r.disableProgressDialog();
		r.disableToast();
		r.execute();
	}



    /**
     * Paged challenge dreams, parsed as List<Challenge>.
     */
    public static void getChallengeDreamList(int page, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<Challenge>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Paged activities through the shared map overload.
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
     * Public explicit GET that parses List<Activities>.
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type listType = new TypeToken<List<Activities>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Tasks of one item. zhuankanId is concatenated, so null becomes "null".
     */
    public static void getZhuanKanTaskList(String zhuankanId, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        params.put("zhuankanId", zhuankanId + "");
        getZhuanKanTaskList(params, callback);
    }

    /**
     * page is dropped when sgl is "undo" or page is negative. Example: ("undo", 3) sends only sgl,
     * and ("all", 2) sends page=2 and sgl=all.
     */
    public static void getZhuanKanTaskList(int page, String sgl, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        // Both conditions must hold for the page to be sent.
        if (!"undo".equals(sgl) && page >= 0) {
            params.put("page", page + "");
        }
        params.put("sgl", sgl + "");// 全部还是未做

        getZhuanKanTaskList(params, callback);
    }

    /**
     * Debris tasks (cptn=cards). A negative page leaves the key out.
     */
    public static void getDebrisTaskList(int page, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        if (page >= 0) {
            params.put("page", page + "");
        }
        params.put("cptn", "cards");
        getZhuanKanTaskList(params, callback);
    }

    /**
     * Comment status of a task; postId, taskId and taskNo are concatenated, so null ids become
     * "null". No parse type is set.
     */
    public static void weixinTaskCommentStatus(String postId, String taskId, int taskNo, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_SINGLE_TASK_COMMENT_STATUS);
        params.put("postId", postId + "");
        params.put("taskId", taskId + "");
        params.put("taskNo", taskNo + "");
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Paged WEI_XIN tasks of a student, parsed as List<WeiXinTask>.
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type listType = new TypeToken<List<WeiXinTask>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Paged drafts for a device id, parsed as List<NetDrafts>.
     */
    public static void getPostDrafts(String deviceId, int page, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS);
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type listType = new TypeToken<List<NetDrafts>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Saves a draft with the device id taken from CWSystem.getANDROID_ID() rather than from the
     * caller. getPostDrafts must be given that same value to list these drafts.
     */
    public static void savePostDrafts(String draft, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS);

        JSONObject mJSONObject = new JSONObject();
        try {
            // The device id comes from the system helper, not from a parameter.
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

                }, AsyncHttpRequest.REQUEST_TYPE_POST);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);

        Type listType = new TypeToken<NetDrafts>() {
        }.getType();
        req.setResultType(listType);
        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * PUT {"draft": text} by {id}; no parse type is set.
     */
    public static void editPostDrafts(String draftsId, String draft, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS_ID);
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

                }, AsyncHttpRequest.REQUEST_TYPE_PUT);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Deletes a draft by {id} through baseDeleteMethods.
     */
    public static void deleteDrafts(String draftsId, BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_POST_DRAFTS_ID);
        params.put("{id}", draftsId);

        baseDeleteMethods(params, callback);
    }

    /**
     * Public explicit GET that parses List<ZhuanKanTask>.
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<ZhuanKanTask>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Discussion tasks list on the "action" key, parsed as List<DisscussTask>.
     */
    public static void getDiscussTaskList(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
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

                }, AsyncHttpRequest.REQUEST_TYPE_GET);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<DisscussTask>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * POSTs discussId and imgUrl. The reply is parsed with setResultClazz(DisscussTask.class).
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

                }, AsyncHttpRequest.REQUEST_TYPE_POST);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        req.setResultClazz(DisscussTask.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * POSTs the task id to the task order action. The reply is one DisscussTaskRetro.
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

                }, AsyncHttpRequest.REQUEST_TYPE_POST);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // POSTs the task id. Success needs both ret and resultCode to be 0; otherwise it reports
        // resultCode.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_ZHUANKAN_TASK_STUDENTS);

        JSONObject mJSONObject = new JSONObject();
        try {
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

                    // super.success gets resultCode, not ret.
                    @Override
                    public void success(Object o, int ret, int resultCode, String msg) {
                        super.success(o, resultCode, msg);
                        if (callback != null) {

                            if (ret == 0 && resultCode == 0) {
                                callback.success(o, resultCode);
                            } else {
                                callback.failed(resultCode, msg);
                            }
                        }
                    }

                }, AsyncHttpRequest.REQUEST_TYPE_POST);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        req.setResultClazz(TaskAndStudentRelation.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Fetches a prize with a POST body {"dtId": id}. The reply is one DisscussTaskPrize.
     */
    public static void getDiscussTaskPrize(String dtId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS_PRIZES);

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

                }, AsyncHttpRequest.REQUEST_TYPE_POST);

        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        req.setResultClazz(DisscussTaskPrize.class);

        req.enableRestJsonApi();
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * DELETE by {id}, answering "success" on code 0.
     */
    public static void deleteDiscussTask(String id, final BaseDao.BaseCallBack callback) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action_dynamic", TopicAction.ACTION_DICUSS_TASKS_ID);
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

                    @Override
                    public void success(Object o, int ret, String point) {
                        super.success(ret, point);

                        if (callback != null) {
                            if (ret == 0) {
                                callback.success("success", ret);
                            } else {
                                callback.failed(ret, point);
                            }
                        }
                    }

                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Same action as getDiscussTaskLevelRank; without a page the reply is parsed as a single
     * DisscussTaskLevel.
     */
    public static void getDiscussTaskLevelById(String id, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", (TopicAction.class).getName());
        params.put("action", TopicAction.ACTION_DICUSS_TASKS_LEVELS);
        params.put("discussId", id);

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
        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<DisscussTaskLevel>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }

    /**
     * Adding page gets List<DisscussTaskLevelRank> from the same action.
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
        req.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type listType = new TypeToken<List<DisscussTaskLevelRank>>() {
        }.getType();
        req.setResultType(listType);
        req.disableProgressDialog();
        req.disableToast();
        req.execute();
    }



    /**
     * One discussion task by {id}, parsed as a single DisscussTask.
     */
    public static void getDiscussTaskById(String discussTaskId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_DICUSS_TASKS_ID);
        params.put("{id}", discussTaskId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<DisscussTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Counts a video view with a body-less PUT by {id}.
     */
    public static void viewPostVideo(String postId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_POST_VIDEO_VIEW);
        params.put("{id}", postId);
        requestPut(params, callback);
    }

    /**
     * postId, zktId and desc are added only when non-empty. defendantId and type are always sent,
     * as text. Example: postId "" and desc "spam" send desc, defendantId and type only.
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
            // Any exception while filling the body is swallowed, and the request still goes out.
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
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Creates a dream task on the dream action through the shared createDreamTask.
     */
    public static void createDreamTask(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS_DREAM);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * POSTs the ZhuanKanTask bean, parsed back as one ZhuanKanTask. Success is action 0; otherwise
     * it reports errorCode.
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

            // The second argument decides success, and the third supplies the failure code.
            @Override
            public void success(Object data, int action, int errorCode,
                                String errorMsg) {
                super.success(data, action, errorCode, errorMsg);
                if (callback != null) {
                    if (action == 0) {
                        callback.success(data, action);
                    } else {
                        callback.failed(errorCode, errorMsg);
                    }
                }
            }
        }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<ZhuanKanTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }
    /**
     * Support order, using the same body and parsing as createDreamTask.
     */
    public static void createSupportDream(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_SUPPORT_ORDERS);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Direct task action.
     */
    public static void createTaskByUser(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS_DIRECT);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Support order for someone else.
     */
    public static void createOtherSupportDream(ZhuanKanTask zhuanKanTask ,final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_SUPPORT_ORDERS_OTHER);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Plain task action, using the shared POST.
     */
    public static void createTask(ZhuanKanTask zhuanKanTask, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_TASKS);
        createDreamTask(params,zhuanKanTask,callback);
    }
    /**
     * Paged support orders, parsed as List<ZhuanKanTask>.
     */
    public static void getDreamSuportList(int page,String zhuankanId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_SUPPORT_ORDERS);
        params.put("page",page+"");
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<ZhuanKanTask>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Students who completed a task, parsed as List<TaskAndStudentRelation>.
     */
    public static void getDreamTaskCompleteList(String zhuankanTaskId,final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_ZHUANKAN_TASK_STUDENTS);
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<TaskAndStudentRelation>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }

    /**
     * Task detail by {id}. The failure report uses errcode, while super gets action and errmsg.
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

            @Override
            public void success(Object data, int action, int errcode,
                                String errmsg) {
                // errcode is left out of the super call here.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<ZhuanKanTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * WEI_XIN task detail; the id goes under the plain "id" key.
     */
    public static void getWeiXinTaskDetail(String zhuankanTaskId,final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_WEI_XIN_TASK_DETAIL);
        // Plain key, although the action uses the dynamic form.
        params.put("id",zhuankanTaskId+"");
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errcode) {
                super.error(errcode);
                if (callback != null) {
                    callback.failed(errcode, "");
                }
            }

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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<WeiXinTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Paged hot searches, parsed as List<HotSearch>.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<HotSearch>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Tags of a discussion through getTags.
     */
    public static void getDiscussTags(String discussId, final BaseDao.BaseCallBack callback){
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_POST_DISCUSS_TAGS);
        params.put("discussId", discussId);
        getTags(params,callback);
    }
    /**
     * Tags of an item type through getTags.
     */
    public static void getZhuanKanTags(String zkType, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_TAGS);
        params.put("zkType", zkType);
        getTags(params,callback);
    }
    /**
     * Shared GET that parses List<DiscussTag>.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<DiscussTag>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * url and expire go into the body only when postId is non-empty. Otherwise an empty body is
     * PUT.
     */
    public static void updateOutSideLink(String postId,String url, long expire, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_OUTSIDE_LINK_UPDATE);
        params.put("{postId}", postId);
        JSONObject json = new JSONObject();
        try{
            // The test is on postId, not on url.
            if(postId!=null&&!"".equals(postId)){
                json.put("url", url);
                json.put("expire", expire);
            }
        }catch (Exception e){}
        zhuankanRequest(json,params,callback);
    }

    /**
     * POST with the cookie map sent as headers. Verification and REST JSON are turned off, and the
     * callback gets the raw string or failed(code).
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
                            callback.failed(errorCode);
                        }
                    }

                    // The string success override is used, so no parsing happens.
                    @Override
                    public void success(String msg) {
                        super.success(msg);
                        if (callback != null) {
                            callback.success(msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.disableProgressDialog();
        // Verify action is switched off for this request.
        request.disableVerifyAction();
        // the cookies are sent as request headers
        request.setHeaders(cookiesParams);
        request.disableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Paged action-bank dynamics; studentId is added only when TextUtils.isEmpty is false, that is
     * non-null and non-empty.
     */
    public static void getActionBankDynamic(final Activity act, int page,String studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ACTION_BANK_DYNAMIC);
        params.put("page", page + "");
        // TextUtils.isEmpty covers both null and "".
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<ActionBank>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Action-bank flower, parsed as one ActionBankFlower.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<ActionBankFlower>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * The caller's total dream score through getUserDream.
     */
    public static void getHotDreamTotalScore(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",TopicAction.ACTION_HOT_ZHUANKAN_ME_SRORE);
        getUserDream(params,callback);
    }
    /**
     * Recommended post count, also parsed as UserDream.
     */
    public static void getHotRecommendPostCount(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic",TopicAction.ACTION_GET_RECOMMEDS_POST_COUNT);
        getUserDream(params, callback);
    }
    /**
     * Shared GET that parses one UserDream.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<UserDream>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
    /**
     * Paged score orders, parsed as List<DreamScoreDetail>.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<DreamScoreDetail>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }



    /**
     * 获取活动题库赚榜
     * @param act
     * @param page
     * @param callBack
     */
    public static void getActionBankZhuanRank(Activity act, int page, final BaseDao.BaseCallBack callBack) {
        // Paged earning ranking, parsed as List<ActionBankZhuanRank>.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ACTION_BANK_ZHUAN_RANK);
        params.put("page", "" + page);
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // One challenge by id and user id, parsed as Challenge.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_CHALLENGE);
        params.put("id", id);
        // The user key is lowercase userid.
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultType(new TypeToken<Challenge>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }


    /**
     * 获取高级广告
     * @param act
     * @param type
     * @param width
     * @param height
     * @param callBack
     */
    public static void getSeniorGuangGao(Activity act, final String type, int width, int height, final BaseDao.BaseCallBack callBack) {
        // Builds ad params, then merges the AdUtils params, so any AdUtils entry with the key
        // type, width or height overwrites the caller's value. testType=all is put afterwards and
        // so always wins. The request is sent with the cached User-Agent header.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.GUANG_SENIOR_GAO_DATA);
        params.put("type", type);
        params.put("width", width + "");
        params.put("height", height + "");
        // putAll replaces existing keys; order matters here.
        params.putAll(AdUtils.getInstance().getGuangGaoParams(act));
        // Put last, so no AdUtils value can replace it.
        params.put("testType", "all");
        // Only the first call builds a WebView to read its User-Agent.
        if (userAgentString == null) {
            com.tencent.smtt.sdk.WebSettings settings = new WebView(act).getSettings();
            userAgentString = settings.getUserAgentString();
        }
        Map<String, String> headers = new HashMap<String, String>();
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultType(new TypeToken<List<GuangGao>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.setHeaders(headers);
        // Welcome ads run on the separate thread pool; all others use the default execute.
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

        // Sends a GET-style request to a full URL given as params, with the cached User-Agent. The
        // raw string is passed to success(result), and failure is failed("") with no code.
        if (userAgentString == null) {
            WebView webView = new WebView(mContext);
            com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
            userAgentString = webSettings.getUserAgentString();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgentString);
        // The constructor without a map is used; the URL is set on the request instead.
        AsyncHttpRequest request = new AsyncHttpRequest(
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                        if (callBack != null) {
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
        // params is the whole URL, not a map.
        request.setUrl(params);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
        request.setHeaders(headers);
        request.disableProgressDialog();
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
        // PUTs the background index as text, so pos 3 becomes "3".
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_SET_LEVEL_BG);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("khsBgIndex", pos + "");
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
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // PUTs needYz as text derived from isfree, by {smallclassId}.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_DESC);
        params.put("{smallclassId}", smallclassId);
        JSONObject jsonObject = new JSONObject();
        try {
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
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Sign-in is a body-less PUT by {id} with REST JSON enabled.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_SMALL_CLASS_SIGN);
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
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Messages since a timestamp, parsed as List<VerticalMsg>.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_VERTICAL_MSG);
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
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // hk=card on the discusses action, parsed as List<Discuss>.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_DISCUSSES);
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Card time groups, parsed as List<TimeGroup>.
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Passes a null id, so no postId key is sent.
        getPostDaojuList(null,callBack);
    }

    /**
     * 变现卡主题道具
     * @param zkId
     * @param callBack
     */
    public static void getPostDaojuList(String zkId, final BaseDao.BaseCallBack callBack) {
        // The zkId argument is sent under the postId key.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_POST_DAOJUS);
        // Null or empty leaves the key out.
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Award ranking. rankType and page are sent as text, and zkId goes under postId.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_POST_AWARD_RANKS);

        params.put("postId", zkId);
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Despite the get prefix, it POSTs zkId and isAuto as text to set auto-renewal.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_AUTOS);
        JSONObject jsonObject = new JSONObject();

        try {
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
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Card view count as a body-less PUT with no parse type.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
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
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 主题浏览数量统计
     */

    public static void putPostView(String ids) {
        // Fire-and-forget PUT of {"views":"1"} for comma-joined ids. It has no callback, so
        // failures are not reported.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_TIPOCPOST);
        params.put("ids", ids);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("views",  "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject,params,
                new AsyncHttpRequest.RequestCallback() {

                    // Only the base handlers run; no caller is told the outcome.
                    @Override
                    public void error(int tag) {
                        super.error(tag);
                    }

                    public void success(Object result, int ret, String msg) {
                        super.success(result, ret, msg);
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);

        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // POSTs {"postId": id}; the reply is parsed as AwardsRanking. Success needs both codes to
        // be 0 and reports 0.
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

                    // super gets resultCode, and failure reports resultCode.
                    @Override
                    public void success(Object result, int ret, int resultCode, String msg) {
                        super.success(result, resultCode, msg);
                        if (callBack != null) {
                            if (ret == 0 && resultCode == 0) {
                                callBack.success(result, 0);
                            } else {
                                callBack.failed(resultCode, msg);
                            }
                        }
                    }
                } , AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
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
        // Null data does nothing. Otherwise data is cast to List<TopicPost>, which holds for the
        // list helpers that set that Type.
        if (data != null) {
            // The cast is unchecked; a list of another element type would fail only when elements
            // are read.
            final List<TopicPost> list = (List<TopicPost>) data;
            if (list != null && !list.isEmpty()) {
                // The join runs on another thread over the same list the callback received, so a
                // caller that edits the list may change which ids are counted.
                ThreadTask.getInstance().executorOtherThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: ids "11","12","13" become "11,12,13"; a post with a null id
                        // adds "null".
                        String ids = "";
                        for (TopicPost post : list) {
                            if (ids != null && !"".equals(ids)) {
                                ids += ",";
                            }
                            ids += post.getId();
                        }
                        if (!"".equals(ids)) {
                            putPostView(ids);
                        }
                    }
                }, 1);
            }
        }
    }


    /**
     * Auto-renewal setting of one item by zkId, parsed as ZhuanKanAutoPay.
     */
    public static void getZhuanKanAuto(String zkId, final BaseDao.BaseCallBack callBack) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", TopicAction.class.getName());
        params.put("action", TopicAction.ACTION_GET_ZHUANKAN_AUTOS);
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
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.setResultType(new TypeToken<ZhuanKanAutoPay>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
}
