/*
 * Builds and sends the client's friend-circle and class-circle requests, and uploads files for
 * them. Almost every request method fills a fresh string map with an "action" value, the
 * FriendCircleAction class name under "REQUEST_MODULES" and its own parameters. It then wraps the
 * caller's BaseCallBack in a RequestCallback, chooses how the response is parsed (a JSON class, a
 * Gson list Type or a plain string) and executes the request. A response code of 0 reaches
 * callback.success with the parsed result, and any other code reaches callback.failed. uploadFile
 * instead queues one TCP upload per path and shares an UploadInfo counter among their callbacks,
 * so a single final success or failure is posted on the Activity's UI thread.
 */
package com.caldario.xixinbase.modules.friendcircle.net;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.CWLog;
import com.caldario.msgcloud.file.FileUploadService;
import com.caldario.xixinbase.bean.Topic;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.QueryNewMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.bean.ResultInfo;
import com.caldario.xixinbase.modules.friendcircle.before.bean.ShuoShuo;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixinbase.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members. Each method builds its own parameter map and request object, so calls
 * need no set order and keep no state between them, apart from the two public static string
 * fields.
 */
public class TPRequestUtilFC extends TPRequestUtil{

	/**
	 * A path segment with a slash on each side. It is public and not final, so any code can
	 * reassign it.
	 */
	public static String NONEEDDELFILES = "/noneeddelfiles/";
	
	/**
	 * A host prefix that ends in a slash and has no scheme. Like the field above, it is public and
	 * mutable.
	 */
	public static String IMG1URL =  "img1.caldario.net/";
	
	/**
	 * Loads the hot-topic list through AsyncLoadData, which gets the Activity, the container and
	 * the click listener. The response is parsed as a List<Topic> and passed to callback.success.
	 */
	public static void getHotTopicList(int tag,Activity act,ViewGroup container,AsyncLoadData.OnClickViewLoadDataListener listener,final BaseDao.BaseCallBack callback)
	{
        // HashMap keeps no key order, and every value must be a String, so numbers are sent as
        // their decimal text.
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_GET_TOPIC_LIST);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        // The int tag is sent as text: a tag of 3 becomes "3".
        valuePairs.put("tag", tag+"");
		// The container and listener are handed straight to AsyncLoadData. This method adds no
		// handling of its own for them.
		AsyncLoadData aLoadData = new AsyncLoadData(act,valuePairs, new AsyncHttpRequest.RequestCallback() {

			@Override
			public void success(Object result, int code, String error) {
				// A null callback means the outcome is dropped. Code 0 is success, and any other
				// code goes to failed along with the server's error text.
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(code, error);
                }
			}

			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
		},
				container,listener);
		// JSON mode is set first and the Gson target Type second, and both happen before execute
		// starts the request.
		aLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The anonymous TypeToken subclass keeps the generic List<Topic> type, which erasure would
		// otherwise drop, so Gson can build the list elements.
		Type type =new TypeToken<List<Topic>>() {}.getType();
		aLoadData.setResultType(type);
		// With toasts disabled, the caller learns of a failure only through the callback.
		aLoadData.disableToast();
		aLoadData.execute();
	}
	
	
	/**
	 * Fetches one topic's posts, parsed as List<ShuoShuo>. Each filter is optional and left out by
	 * a sentinel value. For example, tid=-1, tname="abc" and time=0 send tname and time but no
	 * tid.
	 */
	public static void getTopicList(int tid,String tname,long time,Activity act,ViewGroup container,AsyncLoadData.OnClickViewLoadDataListener listener, final BaseDao.BaseCallBack callback)
	{
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("action", FriendCircleAction.ACTION_GET_TOPIC);
        if(tid != -1)
        	valuePairs.put("tid", tid+"");
        if(tname != null)
        	valuePairs.put("tname", URLEncoder.encode(tname));
        // Only negative times are left out. A time of 0 is still sent as "0".
        if(time >= 0)
        	valuePairs.put("time", time+"");
		AsyncLoadData aLoadData = new AsyncLoadData(act,valuePairs, new AsyncHttpRequest.RequestCallback() {

			@Override
			public void success(Object result, int code, String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(code, error);
                }
			}

			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
		},1,
				container,listener);
		aLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// Unlike the hot-topic list, this response is parsed into ShuoShuo items.
		Type type =new TypeToken<List<ShuoShuo>>() {}.getType();
		aLoadData.setResultType(type);
		aLoadData.disableToast();
		aLoadData.execute();
	}
	
	
	
	/**
	 * 查询有没有来自好友圈的新的消息
	 * @ingroup FriendsMod
	 * @param maxSeq
	 * @param callback
	 */
	public static void queryNewMsg(long maxSeq, final BaseDao.BaseCallBack callback)
	{
		// Asks whether new friend-circle messages exist past maxSeq. It uses AsyncHttpRequest as a
		// GET with no Activity or view, and parses the reply into a single QueryNewMsg.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
		valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_QUERY_NEW_MSG);
        // maxSeq is a long, so values beyond the int range still go out as full decimal text.
        valuePairs.put("maxSeq", maxSeq+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			// In this five-argument success, a non-zero code reports errcode, not code, to failed.
			// useTime is ignored.
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(QueryNewMsg.class);
		// No progress dialog is shown. The request runs without any UI of its own.
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}

	/**
	 * 获取所有新消息
	 * @ingroup FriendsMod
	 * @param maxSeq
	 * @param length
	 * @param callback
	 */
	public static void getNewMsg(long maxSeq, int length, final BaseDao.BaseCallBack callback)
	{
		// Fetches new messages past maxSeq, at most length of them as the server reads that value.
		// The reply is parsed into List<FriendGroupMsg>.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_GET_NEW_MSG);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("maxSeq", maxSeq+"");
        valuePairs.put("length", length+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The same List<FriendGroupMsg> Type is used by the other message-list requests below, so
		// their results can be handled alike.
		Type type =new TypeToken<List<FriendGroupMsg>>() {}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}

	
	/**
	 * 获取老的动态
	 * @ingroup FriendsMod
	 * @param startSeq
	 * @param length
	 * @param callback
	 */
	public static void getOldMsg(long startSeq, int length, final BaseDao.BaseCallBack callback)
	{
		// Pages older messages, starting at startSeq instead of maxSeq. Parsing and callbacks are
		// the same as in getNewMsg.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_GET_OLD_MSG);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("startSeq", startSeq+"");
        valuePairs.put("length", length+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type =new TypeToken<List<FriendGroupMsg>>() {}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 获取特定某几条动态的所有评价信息
	 * @ingroup FriendsMod
	 * @param msgIdSet
	 * @param authorIdList
	 * @param lastMsgIdList
	 * @param callback
	 */
	public static void getRespMsg(String msgIdSet, String authorIdList, String lastMsgIdList, final BaseDao.BaseCallBack callback)
	{
		// Fetches the comment and reply data for a set of messages. msgIdSet and authorIdList are
		// each sent as one string, in whatever format the caller built.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_GET_RESP_MSG);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("msgIdSet", msgIdSet);
        valuePairs.put("authorIdList", authorIdList);
        // TextUtils.isEmpty is true for both null and "", so lastMsgIdList is left out in either
        // case and sent only when it has text.
        if (!TextUtils.isEmpty(lastMsgIdList)) 
        	valuePairs.put("lastMsgIdList", lastMsgIdList);
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type =new TypeToken<List<FriendGroupMsg>>() {}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 获取特定用户的最新动态
	 * @ingroup FriendsMod
	 * @param userID
	 * @param length
	 * @param callback
	 */
	public static void getUserNewMsg(long userID, int length, final BaseDao.BaseCallBack callback)
	{
		// Fetches one user's latest messages, with the user id sent under the key "userID".
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_GET_USER_NEW_MSG);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("userID", userID+"");
        valuePairs.put("length", length+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type =new TypeToken<List<FriendGroupMsg>>() {}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 获取特定用户的老的动态
	 * @ingroup FriendsMod
	 * @param userId
	 * @param startSendSeq
	 * @param length
	 * @param callback
	 */
	public static void getUserOldMsg(long userId, int startSendSeq, int length, final BaseDao.BaseCallBack callback)
	{
		// Pages one user's older messages. startSendSeq is an int here, while the other sequence
		// parameters are longs.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_GET_USER_OLD_MSG);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        // The parameter is named userId, but the wire key is "userID", matching getUserNewMsg.
        valuePairs.put("userID", userId+"");
        valuePairs.put("startSendSeq", startSendSeq+"");

        valuePairs.put("length", length+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, String error) {
				if (callback != null) {
                    // A null result is treated as failure even when code is 0. For example, code 0
                    // with a null result calls failed(0, error).
                    if (code == 0&&result!=null) {
                        callback.success(result);
                    } else
                        callback.failed(code, error);
                }
			}

		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Type type =new TypeToken<List<FriendGroupMsg>>() {}.getType();
		asyncHttpRequest.setResultType(type);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 给用户封面点赞
	 * @param userId
	 * @param callback
	 */
	public static void praisecover(long userId, final BaseDao.BaseCallBack callback)
	{
		// Likes a user's cover with a POST that carries only the target user id.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_PRAISE_COVER);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("userID", userId+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		// The response is taken as a plain string, so no result class or Type is set and
		// callback.success gets the string form.
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_STRING);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	
	
	
	
	
	/**
	 * 发布朋友圈动态
	 * @ingroup FriendsMod
	 * @param fgs
	 * @param callback
	 */
	public static void sendMsg(FriendGroupMsg fgs, final BaseDao.BaseCallBack callback)
	{
		// If fgs is null, nothing is sent and the callback is never called.
		if (fgs != null) {
	        Map<String, String> valuePairs = new HashMap<String, String>();
	        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_SEND_MSG);
	        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
	        valuePairs.put("type", fgs.getType()+"");
			// Whole seconds since the epoch, using integer division: 12345678 ms becomes "12345".
			long time =   System.currentTimeMillis()/1000;
	        valuePairs.put("time", time+"");
	        // Content goes through URLEncoder ("a b" becomes "a+b"), while the resource title
	        // below uses Uri.encode ("a b" becomes "a%20b"). The two fields are encoded
	        // differently.
	        if (fgs.getContent() != null) {
		        valuePairs.put("content", URLEncoder.encode(fgs.getContent()));
			}
	        
	        // Every resource field depends on the Resource being non-null, including resourceUrl
	        // and thumbnail, even though those two are read from fgs itself.
	        Resource res = fgs.getResource();
	        if (res != null) {
	        	// Zero values count as absent: type 0 and play time 0 are left out. Size is sent
	        	// only when it is positive, so a size of 0 is left out and 1 is sent.
	        	if (res.getType() != 0) {
			        valuePairs.put("resourceType", res.getType()+"");
				}
	        	if (!TextUtils.isEmpty(fgs.getResourceUrl())) {
			        valuePairs.put("resourceUrl", fgs.getResourceUrl());
				}
	        	if (!TextUtils.isEmpty(fgs.getThumbnail())) {
			        valuePairs.put("thumbnail", fgs.getThumbnail());
				}
	        	if (!TextUtils.isEmpty(res.getTitle())) {
			        valuePairs.put("resourceTitle", Uri.encode(res.getTitle()));//标题编码
				}
	        	if (res.getPlayTime() != 0) {
			        valuePairs.put("resourcePlayTime", res.getPlayTime()+"");//播放时间
				}
	        	if (res.getSize() > 0) 
	        		valuePairs.put("resourceSize", res.getSize()+"");
				
			}
	        
	        // Logs the map as it stands now. location is added after this call and so does not
	        // appear in the log.
	        Utils.printHashMap(valuePairs);
	        
	        if (fgs.getLocation() != null) {
		        // location is sent as its toString text.
		        valuePairs.put("location", fgs.getLocation()+"");
			}
	        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
				
				@Override
				public void error(int errorCode) {
					if (callback != null) {
	                    callback.failed(errorCode, null);
	                }
				}
				
				@Override
				public void success(Object result, int code, int errcode,
						long useTime,String error) {
					if (callback != null) {
	                    if (code == 0) {
	                        callback.success(result);
	                    } else
	                        callback.failed(errcode, error);
	                }
				}
			}, AsyncHttpRequest.REQUEST_TYPE_POST);
			// The reply is parsed into a ResultInfo, which reaches callback.success.
			asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
			asyncHttpRequest.setResultClazz(ResultInfo.class);
			asyncHttpRequest.disableProgressDialog();
			asyncHttpRequest.execute();
		}
	}
	
	
	/**
	 * 发布评论
	 * @ingroup FriendsMod
	 * @param type
	 * @param parentID
	 * @param parentAuthorID
	 * @param replyMessageID
	 * @param replyAuthorID
	 * @param content
	 * @param callback
	 */
	public static void sendComment(int type, String parentID, long parentAuthorID, String replyMessageID, long replyAuthorID, String content, final BaseDao.BaseCallBack callback)
	{
		// Posts a comment or reply. content must not be null, because URLEncoder.encode throws
		// NullPointerException on null.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_SEND_COMMENT);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("type", type+"");
        // parentID is put in as given, with no empty check.
        valuePairs.put("parentID", parentID);
        valuePairs.put("parentAuthorID", parentAuthorID+"");
		// The same seconds-since-epoch timestamp as in sendMsg.
		long time =   System.currentTimeMillis()/1000;
        valuePairs.put("time", time+"");
        valuePairs.put("content", URLEncoder.encode(content));
        // replyMessageID is left out only when it is null. An empty string is still sent, and
        // replyAuthorID is always sent, even as 0.
        if (replyMessageID != null) {
	        valuePairs.put("replyMessageID", replyMessageID+"");
		}
        valuePairs.put("replyAuthorID", replyAuthorID+"");
        // printHashMap's return value is used here as the log text.
        CWLog.e("FC", "评论： "+Utils.printHashMap(valuePairs));
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ResultInfo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	
	/**
	 * 发布点赞数
	 * @ingroup FriendsMod
	 * @param type
	 * @param parentID
	 * @param parentAuthorID
	 * @param callback
	 */
	public static void sendPraise(int type, String parentID, long parentAuthorID, final BaseDao.BaseCallBack callback)
	{
		// Sends a like for the item parentID by parentAuthorID, and the reply is parsed into
		// ResultInfo.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_SEND_PRAISE);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("type", type+"");
        valuePairs.put("parentID", parentID);
        valuePairs.put("parentAuthorID", parentAuthorID+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		// The map is logged after the request object is built but before execute.
		CWLog.e("FC", "赞："+Utils.printHashMap(valuePairs));
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ResultInfo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	
	/**
	 * 删除某条动态或者评论
	 * @ingroup FriendsMod
	 * @param messageID
	 * @param type
	 * @param callback
	 */
	public static void delMsg(String messageID, String parentID, String parentAuthorID, int type, final BaseDao.BaseCallBack callback)
	{
		// Deletes a message or comment. The optional ids are checked in different ways. messageID
		// is left out when it is null or empty, and so is parentID.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_DEL_MSG);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        if (!TextUtils.isEmpty(messageID)) 
        	valuePairs.put("messageID", messageID+"");
        valuePairs.put("type", type+"");
        if (parentID != null && !"".equals(parentID))
			valuePairs.put("parentID", parentID);
		// parentAuthorID is left out only when it equals "" exactly. A null value passes this
		// check and is stored in the map as null.
		if (!"".equals(parentAuthorID))
			valuePairs.put("parentAuthorID", parentAuthorID);
		CWLog.e("FC", Utils.printHashMap(valuePairs));
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ResultInfo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}



	/**
	 * 举报
	 * @ingroup FriendsMod
	 * @param type
	 * @param messageID
	 * @param userID
	 * @param callback
	 */
	public static void complain(int type, String messageID, long userID, long myUserID, final BaseDao.BaseCallBack callback)
	{
		// Reports a message. The caller supplies its own user id, which is sent as "token_uid"
		// next to the reported message and the user id.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_COMPLAIN);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("type", type+"");
        // messageID is put in without a null or empty check.
        valuePairs.put("messageID", messageID);
        valuePairs.put("userID", userID+"");
        valuePairs.put("token_uid", myUserID + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		// The reply is parsed into FriendGroupMsg, the same as for the group and privacy calls
		// below.
		asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 创建分组
	 * @ingroup FriendsMod
	 * @param users
	 * @param callback
	 */
	public static void createGroup(String users, String groupName, long myUserID, final BaseDao.BaseCallBack callback)
	{
		// Creates a group from a users string in the caller's own format, plus a name and the
		// caller's id under "token_uid".
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_CREATE_GROUP);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("groupName", groupName);
        valuePairs.put("users", users);
        valuePairs.put("token_uid", myUserID + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 删除分组
	 * @ingroup FriendsMod
	 * @param groupID
	 * @param callback
	 */
	public static void delGroup(long groupID, long myUserID, final BaseDao.BaseCallBack callback)
	{
		// Deletes a group by its numeric id. The call needs only the group id and the caller's id.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_DEL_GROUP);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("groupID", groupID+"");
        valuePairs.put("token_uid", myUserID + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * *屏蔽不能看到“我”的动态的用户列表
	 * @ingroup FriendsMod
	 * @param users
	 * @param callback
	 */
	public static void blackList(String users, long myUserID, final BaseDao.BaseCallBack callback)
	{
		// Sends the users string for the list that may not see the caller's posts, using the same
		// POST and parsing as createGroup.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_BLACK_LIST);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("users", users);
        valuePairs.put("token_uid", myUserID + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	

	/**
	 * 屏蔽查看“他”的动态的用户列表
	 * @ingroup FriendsMod
	 * @param users
	 * @param callback
	 */
	public static void shiedList(String users, long myUserID, final BaseDao.BaseCallBack callback)
	{
		// Sends the users string for the list whose posts the caller hides. Only the action value
		// differs from blackList.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_SHIED_LIST);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("users", users);
        valuePairs.put("token_uid", myUserID + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
	
	
	/**
	 * 不允许陌生人看我的动态开关设置
	 * @ingroup FriendsMod
	 * @param isAllow
	 * @param count
	 * @param callback
	 */
	public static void strangerSwitch(boolean isAllow, int count, long myUserID, final BaseDao.BaseCallBack callback)
	{
		// Sets the stranger-visibility switch. The boolean is sent as "true" or "false", and count
		// as decimal text.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_FRIENDS_CIRCLE_STRANGER_SWITCH);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        valuePairs.put("isAllow", isAllow+"");
        valuePairs.put("count", count+"");
        valuePairs.put("token_uid", myUserID + "");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_POST);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
		asyncHttpRequest.setRequestMaxCount(10);
	}
	
	
	/**
	 * 设置封面
	 * @ingroup FriendsMod
	 * @param converUrl
	 * @param callback
	 */
	public static void setConver(String converUrl, final BaseDao.BaseCallBack callback)
	{
		// Sets the cover image URL. A null URL sends nothing and calls no callback.
		if (converUrl != null) {
			Map<String, String> valuePairs = new HashMap<String, String>();
	        valuePairs.put("action", FriendCircleAction.ACTION_SET_COVET);
	        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
	        // converUrl is a non-null String here, so the appended "" does not change it.
	        valuePairs.put("url", converUrl+"");
	        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
				
				@Override
				public void error(int errorCode) {
					if (callback != null) {
	                    callback.failed(errorCode, null);
	                }
				}
				
				@Override
				public void success(Object result, int code, int errcode,
						long useTime,String error) {
					if (callback != null) {
	                    if (code == 0) {
	                        callback.success(result);
	                    } else
	                        callback.failed(errcode, error);
	                }
				}
			}, AsyncHttpRequest.REQUEST_TYPE_POST);
			asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
			asyncHttpRequest.setResultClazz(FriendGroupMsg.class);
			asyncHttpRequest.disableProgressDialog();
			asyncHttpRequest.execute();
			asyncHttpRequest.setRequestMaxCount(10);
		}
	}
	
	
	/**
	 * 获取封面
	 * @ingroup FriendsMod
	 * @param userId
	 * @param callback
	 */
	public static void getConver(long userId, final BaseDao.BaseCallBack callback)
	{
		// Fetches a user's cover. The reply is parsed into ResultInfo.
		Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("action", FriendCircleAction.ACTION_GET_COVET);
        valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
        // The wire key here is spelled "userId", not the "userID" used by the user-message calls.
        valuePairs.put("userId", userId+"");
        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {
			
			@Override
			public void error(int errorCode) {
				if (callback != null) {
                    callback.failed(errorCode, null);
                }
			}
			
			@Override
			public void success(Object result, int code, int errcode,
					long useTime,String error) {
				if (callback != null) {
                    if (code == 0) {
                        callback.success(result);
                    } else
                        callback.failed(errcode, error);
                }
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ResultInfo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
		asyncHttpRequest.setRequestMaxCount(10);
	}
	
	
	/**
	 * 上传文件
	 * @param filePaths
	 * @param fileType
	 * @param callBack
	 * @param act
	 */
	
	public static void uploadFile(final String[] filePaths, int fileType,
			final BaseDao.BaseCallBack callBack, final Activity act) {
		// The array is appended as an object, so the log shows the array's identity, not the
		// paths.
		CWLog.d("tprequest", "filePaths=" + filePaths + " sendId="
				+  " fileType=" + fileType);
		// A null or empty array returns at once, and the callback is never called.
		if (filePaths == null || filePaths.length == 0) {
			return;
		}
		// A single UploadInfo is shared by every file's outcome. total is set to the array length
		// before any upload starts, and each path later adds to one counter before
		// checkIsUploadEnd is consulted.
		final TPRequestUtil.UploadInfo uplpadInfo = new TPRequestUtil.UploadInfo();
		uplpadInfo.setTotal(filePaths.length);
		for (int i = 0; i < filePaths.length; i++) {
			
			final String filePath = filePaths[i];
			 // index is copied into a final local so the anonymous callback can write its result
			 // back into the same slot of filePaths.
			 final int index = i;
			
			File file = new File(filePath);
			// 不存在的文件按已上传处理
			if(!file.exists())
			{
				uplpadInfo.addUpLoadSucCount();
				if (uplpadInfo.checkIsUploadEnd()) {
					uploadSuccess(uplpadInfo, filePaths, callBack, act);
				}
				continue;
			}
			
			// The upload descriptor is filled from TCPCommand's apply info: the user id, the
			// terminal type and the app id passed twice. It also carries the "friendzone" label
			// and this method's callback.
			FileUploadService.FileInfo fileInfo = new FileUploadService.FileInfo(TCPCommand.getInstance()
					.getApplyInfo().getUserId(), 0, filePath,
					TCPCommand.getInstance().getApplyInfo().getTermType(),
					fileType, TCPCommand.getInstance().getApplyInfo()
							.getAppId(), TCPCommand.getInstance()
							.getApplyInfo().getAppId(), "friendzone",
					new FileUploadService.UploadFileCallback() {

						@Override
						public void success(Object tag, String key, String ipPort) {
							CWLog.e("tprequest", "upload success ");
							// ip/port and key are joined with "|" only for the format check. If
							// Utils.isTCPFileFormat accepts that string, the slot becomes PIC_HOST
							// plus the bare key. Otherwise the slot keeps the local path.
							String newKey = ipPort + "|" + key;
							CWLog.e("appkey", newKey);
							if (Utils.isTCPFileFormat(newKey)) {
								// This writes into the caller's own array, so the caller sees the
								// replaced entries too.
								filePaths[index] = FriendCircleAction.PIC_HOST
										+ key;
							}
							uplpadInfo.addUpLoadSucCount();
							if (uplpadInfo.checkIsUploadEnd()) {
								// Once every file has reported, even one failure turns the whole
								// batch into failure. For example, with three files where two
								// succeed and one errors, uploadFail runs when the last of the
								// three arrives.
								if (uplpadInfo.getUpLoadFailCount() == 0) {
									uploadSuccess(uplpadInfo, filePaths,
											callBack, act);
								} else {
									uploadFail(uplpadInfo, callBack, act);
								}
							}
						}

						@Override
						public void error(int errorState, Object tag) {
							CWLog.e("tprequest", "upload fail ");
							// A failure adds to the fail counter instead. The counts are logged so
							// the batch's progress can be followed.
							uplpadInfo.addUpLoadSucFailCount();
							CWLog.e("upload", "upload error failCount="
									+ uplpadInfo.getUpLoadFailCount()
									+ " sucCount=" + uplpadInfo.getUpLoadSucCount());
							// When the last outcome is an error, the batch always ends in
							// uploadFail.
							if (uplpadInfo.checkIsUploadEnd()) {
								uploadFail(uplpadInfo, callBack, act);
							}
						}

						@Override
						public void progress(long cur, long total, Object tag) {
							
						}
					});
			// fileType and fromAppId are set on the descriptor after construction, just before it
			// is queued.
			fileInfo.fileType = fileType;
			fileInfo.fromAppId = 2002;
			// The upload is queued on the TCPCommand singleton. Its result arrives later through
			// the callback above, not through this loop.
			TCPCommand.getInstance().uploadFile(fileInfo);
		}
	}
	
	
	/**
	 * Reports a failed batch once. The isCallback flag is shared with uploadSuccess, so whichever
	 * runs first delivers the result and the other returns.
	 */
	private static void uploadFail(final TPRequestUtil.UploadInfo uplpadInfo,
			final BaseDao.BaseCallBack callBack, final Activity act) {
		// With no callback or Activity, it returns without setting the flag.
		if (callBack == null || act == null || uplpadInfo == null
				|| uplpadInfo.isCallback()) {
			return;
		}
		// The flag is set before the result is posted, so a second call that arrives before the
		// Runnable runs still sees it set and returns.
		uplpadInfo.setIsCallback(true);
		// The caller's callback runs on the UI thread, whatever thread the upload result arrived
		// on.
		act.runOnUiThread(new Runnable() {
			public void run() {
				CWLog.d("wzy", "上传完失败回调");
				// Batch failures always carry code 1 and an empty message. The error state of each
				// file is not passed on.
				callBack.failed(1,
						"");
			}
		});
	}
	
	
	/**
	 * Reports a successful batch once, guarded by the same flag as uploadFail.
	 */
	private static void uploadSuccess(final TPRequestUtil.UploadInfo uplpadInfo,
			final String[] filePaths, final BaseDao.BaseCallBack callBack,
			final Activity act) {
		if (callBack == null || act == null || filePaths == null
				|| uplpadInfo == null || uplpadInfo.isCallback()) {
			return;
		}
		uplpadInfo.setIsCallback(true);
		act.runOnUiThread(new Runnable() {
			public void run() {
				// Arrays.asList gives a fixed-size list backed by filePaths. Uploaded slots hold
				// PIC_HOST plus the key, and any other slot still holds the local path it started
				// with.
				callBack.success(Arrays.asList(filePaths));
			}

		});
	}

	/**
	 * 获取班级圈有没消息更新
	 */
	public static void queryClassCircleNewMsg(long time, final BaseDao.BaseCallBack callback) {
		// Asks whether the class circle has updates since time. It sends the fixed filter "class"
		// and fid "0", and parses the reply into a ShuoShuo.
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("REQUEST_MODULES", FriendCircleAction.class.getName());
		valuePairs.put("action", FriendCircleAction.ACTION__GET_CLASS_CIRCLE_UPDATE_MSG);
		valuePairs.put("filter", "class");
		valuePairs.put("fid", "0");
		valuePairs.put("time", time + "");
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(valuePairs, new AsyncHttpRequest.RequestCallback() {

			@Override
			public void error(int errorCode) {
				if (callback != null) {
					callback.failed(errorCode, null);
				}
			}

			@Override
			public void success(Object result, int code, String error) {
				if (callback != null) {
					// A null result leads to no callback at all, neither success nor failed. Only
					// a non-null result is sorted by its code.
					if (result != null) {
						if (code == 0) {
							callback.success(result);
						} else {
							callback.failed(code, error);

						}
					}
				}
			}


		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		asyncHttpRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncHttpRequest.setResultClazz(ShuoShuo.class);
		asyncHttpRequest.disableProgressDialog();
		asyncHttpRequest.execute();
	}
}
