/*
 * Builds and starts the asynchronous HTTP requests behind the person module: space statistics,
 * friend and family removal, avatar upload, paged album, photo, blog and message-board lists,
 * posting a message, and QiPao listing, buying and selecting. Each method fills a parameter map
 * that names PersonAction as REQUEST_MODULES and one of its URLs under "action" or
 * "action_dynamic". It wraps a RequestCallback that turns the outcome into BaseCallBack.success or
 * failed, sets result parsing and UI feedback, and then calls execute. Paged lists use
 * AsyncLoadData, which also takes the target ViewGroup and a click-to-load listener; the other
 * requests use AsyncHttpRequest.
 */
package com.caldario.xixinbase.modules.person.net;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.person.bean.Album;
import com.caldario.xixinbase.modules.person.bean.AlbumImage;
import com.caldario.xixinbase.modules.person.bean.QiPao;
import com.caldario.xixinbase.modules.person.bean.QiPaoStudent;
import com.caldario.xixinbase.modules.person.bean.SpaceBlog;
import com.caldario.xixinbase.modules.person.bean.SpaceInfoSize;
import com.caldario.xixinbase.modules.person.bean.SpaceMessage;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixinbase.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonRequestUtil extends TPRequestUtil
{
	/**
	 * Asks the room-info endpoint for statistics of statisticType for userId. A reply with
	 * resultCode 0 passes the parsed result to callback.success; any other code passes that code
	 * and the server message to failed.
	 */
	public static void fillSpaceSize(final int statisticType, final int userId
			, AsyncHttpRequest request, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_GET_USER_ROOM_INFO);
		map.put("userId", userId + "");
		map.put("statisticType", statisticType + "");
		
		AsyncHttpRequest spacesizeRequest = new AsyncHttpRequest(map, new AsyncHttpRequest.RequestCallback()
		{

			public void error(int statusCode) 
			{
				// A null callback is allowed throughout this class, and the outcome is then
				// dropped; transport errors here report a null message.
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			public void success(Object result, int resultCode, String msg) 
			{
				super.success(result, resultCode, msg);
				if(callback != null)
				{
					if(resultCode == 0)
					{
						callback.success(result);
					}else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
		
		spacesizeRequest.disableProgressDialog();
		spacesizeRequest.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		spacesizeRequest.setResultType(SpaceInfoSize.class);
		// With the progress dialog and toast turned off, the callback is the only sign of the
		// outcome.
		spacesizeRequest.disableToast();
		spacesizeRequest.execute();
	}
	
	/**
	 * Removes the friend frienduserid with a GET request. Success carries no payload, so
	 * callback.success() gets no arguments. A non-zero resultCode reaches failed with a null
	 * message, and the server text is not passed on.
	 */
	public static void delFriendReq(final int frienduserid, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_DEL_FRIEND);
		map.put("frienduserid", frienduserid + "");
		
		AsyncHttpRequest request = new AsyncHttpRequest(map, new AsyncHttpRequest.RequestCallback()
		{

			public void error(int statusCode) 
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			public void success(Object result, int resultCode, String msg) 
			{
				super.success(result, resultCode, msg);
				if(callback != null)
				{
					if(resultCode == 0)
					{
						callback.success();
					}else
					{
						callback.failed(resultCode, null);
					}
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.execute();
	}
	
	/**
	 * Follows the same flow as delFriendReq against the family-relation endpoint, sending the id
	 * as familyUserId.
	 */
	public static void releaseFamRelationReq(int familyuserid, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_RELEASE_RELATION);
		map.put("familyUserId", familyuserid + "");
		AsyncHttpRequest request = new AsyncHttpRequest(map, new AsyncHttpRequest.RequestCallback()
		{
			public void error(int statusCode) 
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			public void success(Object result, int resultCode, String msg) 
			{
				super.success(result, resultCode, msg);
				if(callback != null)
				{
					if(resultCode == 0)
					{
						callback.success();
					}else
					{
						callback.failed(resultCode, null);
					}
				}
			}
		}, AsyncHttpRequest.REQUEST_TYPE_GET);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableProgressDialog();
		request.execute();
	}
	
	/**
	 * Uploads the avatar stream under the field name potrait. The signing values go in a second
	 * map passed to setParams: uid, tid (the current time in milliseconds) and sid, which is
	 * Utils.encrypt applied to the user id and tid joined as text. For userId 42 and tid 1000 the
	 * encrypted input is "421000". Because tid is read once and reused, sid and tid always
	 * describe the same moment.
	 */
	public static void uploadFace(InputStream inputStream, int userId
			, Activity mContext, final BaseDao.BaseCallBack callback)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.UPLOAD_FACE);
		map.put("grant_type", "password");
		final long tid = System.currentTimeMillis();
		final String sid = Utils.encrypt(userId + "" + tid);
		AsyncHttpRequest request = new AsyncHttpRequest(mContext, inputStream, "potrait", map, new AsyncHttpRequest.RequestCallback()
		{
			@Override
			public void error(int statusCode)
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			@Override
			public void success(Object result, int resultCode, String msg)
			{
				// Unlike most callbacks here, this one does not call super.success. Code 0 yields
				// success(result, resultCode), and anything else yields failed with a null
				// message.
				if(resultCode == 0)
				{
					if(callback != null)
					{
						callback.success(result, resultCode);
					}
				}else if(callback != null)
				{
					callback.failed(resultCode, null);
				}
			}
		});
		
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		Map<String, String> getParam = new HashMap<String, String>();
		getParam.put("uid", userId + "");
		getParam.put("tid", tid + "");
		getParam.put("sid", sid);
		getParam.put("app_id", "YOUR_APP_ID");
		request.setParams(getParam);
		// Action verification is turned off for this request, whose URL is the fixed UPLOAD_FACE
		// address rather than one built from getHost().
		request.disableVerifyAction();
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}
	
	/**
	 * Loads one page of photos from an album. When classAlbum equals source_name, the class-album
	 * endpoint is used with classId; otherwise the room-album endpoint is used with userId.
	 * classAlbum must be non-null because equals is called on it. albumId, page and pageSize are
	 * sent to either endpoint, and the reply is read as AlbumImage.
	 */
	public static AsyncLoadData fillAlbumPhotoData(String classAlbum, String source_name
			, long classId, int userId, long albumId, int page, int pageSize, ViewGroup transView
			, Activity mContext, boolean isRefreshUIByData
			, AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		if(classAlbum.equals(source_name))
		{
			map.put("action", PersonAction.ACTION_GET_CLASS_ALBUM_PHOTO);
			map.put("classId", classId + "");
		}else
		{
			map.put("action", PersonAction.ACTION_GET_ROOM_ALBUM_PHOTO);
			map.put("userId", userId + "");
		}
		map.put("albumId", albumId + "");
		map.put("page", page + "");
		map.put("pageSize", pageSize + "");
		AsyncLoadData asyncLoadData = new AsyncLoadData(mContext, map, new AsyncHttpRequest.RequestCallback()
		{
			@Override
			public void error(int statusCode)
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			@Override
			public void success(Object result, int resultCode, String msg)
			{
				// Only resultCode 0 is forwarded; a non-zero code calls neither success nor failed
				// on the callback.
				if(resultCode == 0)
				{
					if(callback != null)
					{
						callback.success(result, resultCode);
					}
				}
			}			
		} , transView, onClickViewLoadDataListener);
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		asyncLoadData.setResultClazz(AlbumImage.class);
		// When isRefreshUIByData is false, the loading view is turned off and the load runs
		// without that indicator.
		if(!isRefreshUIByData)
		{
			asyncLoadData.disableLoadingView();
		}
		asyncLoadData.execute();
		return asyncLoadData;
	}
	
	/**
	 * Loads a page of the user's blog list and reads the reply as a List of SpaceBlog. Nothing is
	 * returned, so unlike the other list methods the caller cannot keep this loader.
	 */
	public static void fillLogData(int userId, int page, int pageSize, final Activity mContext
			, final ViewGroup transView , AsyncLoadData asyncData, boolean isRefreshUIByData
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_GET_ROOM_LIST_BLOG);
		map.put("userId", userId + "");
		map.put("page", page + "");
		// The page size is sent negated, so a pageSize of 10 goes out as "-10". fillMsgData does
		// the same, while fillAlbumData and fillAlbumPhotoData send it as given.
		map.put("pageSize", -pageSize + "");
		AsyncLoadData asyncLoadData = new AsyncLoadData(mContext, map, new AsyncHttpRequest.RequestCallback()
		{
			@Override
			public void error(int statusCode)
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			@Override
			public void success(Object result, int resultCode, String msg)
			{
				if(resultCode == 0)
				{
					if(callback != null)
					{
						callback.success(result, resultCode);
					}
				}
			}			
		} , transView, onClickViewLoadDataListener);
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		if(!isRefreshUIByData)
		{
			asyncLoadData.disableLoadingView();
		}
		// The anonymous TypeToken subclass keeps the generic List<SpaceBlog> type at runtime, so
		// Gson can read the reply as a typed list.
		Type type = new TypeToken<List<SpaceBlog>>()
		{}.getType();
		asyncLoadData.setResultType(type);
		asyncLoadData.disableProgressDialog();
		asyncLoadData.execute();
	}
	
	public static AsyncLoadData postMsg(int userId, String content, final Activity mContext
			, final ViewGroup transView, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_PUBLISH_MSGBOARD);
		// The board owner's id is sent as zoneId, not userId as in the list requests.
		map.put("zoneId", userId + "");
		try
		{
			// content is URL-encoded as UTF-8 before it is put in the map. If encoding throws, for
			// example on null content, the entry is left out and the request is still sent without
			// it.
			map.put("content", URLEncoder.encode(content, "utf-8"));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		AsyncLoadData request = new AsyncLoadData(mContext, map, new AsyncHttpRequest.RequestCallback()
		{
			@Override
			public void error(int statusCode)
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
            @Override
            public void success(Object result, int resultCode, String msg)
            {
            	// super.success runs before the callback here, and a non-zero resultCode reaches
            	// failed with a null message.
            	super.success(result, resultCode, msg);
            	if(resultCode == 0)
            	{
            		if(callback != null)
            		{
            			callback.success(result, resultCode);
            		}
            	}else
            	{
            		if(callback != null)
            		{
            			callback.failed(resultCode, null);
            		}
            	}
            }
		}, 2, transView, null);
		request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		request.disableLoadingView();
		request.execute();
		return request;
	}
	
	/**
	 * Loads a page of the user's albums, reads the reply as Album objects, and sends the page size
	 * as given.
	 */
	public static AsyncLoadData fillAlbumData(boolean isRefreshUIByData, int userId, int page, int pageSize 
			, final Activity mContext , final ViewGroup transView
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_GET_ROOM_ALBUM);
		map.put("userId", userId + "");
		map.put("page", page + "");
		map.put("pageSize", pageSize + "");
		AsyncLoadData asyncLoadData = new AsyncLoadData(mContext, map, new AsyncHttpRequest.RequestCallback()
		{
			@Override
			public void error(int statusCode)
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			@Override
			public void success(Object result, int resultCode, String msg)
			{
				super.success(result, resultCode, msg);
				if(resultCode == 0)
				{
					if(callback != null)
					{
						callback.success(result, resultCode);
					}
				}
			}			
		} , transView, onClickViewLoadDataListener);
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		if(!isRefreshUIByData)
		{
			asyncLoadData.disableLoadingView();
		}
		asyncLoadData.setResultClazz(Album.class);
		asyncLoadData.disableProgressDialog();
		asyncLoadData.execute();
		return asyncLoadData;
	}
	/**
	 * Loads a page of message-board entries as a List of SpaceMessage, with the page size negated
	 * as in fillLogData.
	 */
	public static AsyncLoadData fillMsgData(boolean isRefreshUIByData, int userId, int page, int pageSize
			, final AsyncLoadData.OnClickViewLoadDataListener onClickViewLoadDataListener , final Activity mContext
			, final ViewGroup transView, final BaseDao.BaseCallBack callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action", PersonAction.ACTION_GET_ROOM_LIST_MSGBOARD);
		map.put("userId", userId + "");
		map.put("page", page + "");
		map.put("pageSize", -pageSize + "");
		AsyncLoadData asyncLoadData = new AsyncLoadData(mContext, map, new AsyncHttpRequest.RequestCallback()
		{
			@Override
			public void error(int statusCode)
			{
				if(callback != null)
				{
					callback.failed(statusCode, null);
				}
			}
			@Override
			public void success(Object result, int resultCode, String msg)
			{
				if(resultCode == 0)
				{
					if(callback != null)
					{
						callback.success(result, resultCode);
					}
				}
			}			
		} , transView, onClickViewLoadDataListener);
		asyncLoadData.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
		if(!isRefreshUIByData)
		{
			asyncLoadData.disableLoadingView();
		}
		Type type = new TypeToken<List<SpaceMessage>>()
				{}.getType();
		asyncLoadData.disableProgressDialog();
		asyncLoadData.setResultType(type);
		asyncLoadData.execute();
		return asyncLoadData;
	}
	/**
	 * Lists the QiPao items for a page, with the URL put under action_dynamic instead of action.
	 * Unlike the earlier methods, error calls super.error first and reports an empty message
	 * rather than null. Failures with a non-zero code pass the server message on.
	 */
	public static void getPersonalStyleQiPao(final int page,final BaseDao.BaseCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action_dynamic", PersonAction.ACTION_GET_QIPAO);
		map.put("page", page + "");
	 AsyncHttpRequest   request=new AsyncHttpRequest(map, new AsyncHttpRequest.RequestCallback()
		{
			public void error(int statusCode) 
			{
				super.error(statusCode);
				if(callback != null)
				{
					callback.failed(statusCode, "");
				}
			}
			public void success(Object result, int resultCode, String msg) 
			{
				super.success(result, resultCode, msg);
				if(callback != null)
				{
					if(resultCode == 0)
					{
						callback.success(result, resultCode);
					}else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		});
	request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	Type type = new TypeToken<List<QiPao>>()	{}.getType();
	request.setResultType(type);
	request.disableProgressDialog();
	request.disableToast();
	request.execute();
	}
	/**
	 * Buys the QiPao qipaoId by sending the JSON body {"qipao":{"id":qipaoId}} in a POST as a REST
	 * JSON request, and reads the reply as a QiPaoStudent. If building the JSON throws, the
	 * exception is printed and the body is sent as far as it was filled.
	 */
	public static void buyPersonalStyleQiPao(String qipaoId,final BaseDao.BaseCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action_dynamic", PersonAction.ACTION_GET_QIPAO_STUDENTS);
		JSONObject mJSONObject=new JSONObject();
		JSONObject qipao =new JSONObject();
		try {
			qipao.put("id", qipaoId);
			mJSONObject.put("qipao", qipao);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	 AsyncHttpRequest   request=new AsyncHttpRequest(mJSONObject,map, new AsyncHttpRequest.RequestCallback()
		{
			public void error(int statusCode) 
			{
				super.error(statusCode);
				if(callback != null)
				{
					callback.failed(statusCode, "");
				}
			}
			// This success variant takes an extra ret value and reports success only when both ret
			// and resultCode are 0. Otherwise failed receives resultCode and the message.
			public void success(Object result,int ret, int resultCode, String msg) 
			{
				super.success(result, resultCode, msg);
				if(callback != null)
				{
					if(ret == 0&&resultCode == 0)
					{	
						callback.success(result, resultCode);
					}else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		},AsyncHttpRequest.REQUEST_TYPE_POST);
	request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	Type type = new TypeToken<QiPaoStudent>()	{}.getType();
	request.setResultType(type);
	request.enableRestJsonApi();
	request.disableProgressDialog();
	request.disableToast();
	request.execute();
	}
	/**
	 * Selects a QiPao by sending a PUT with body {"selected":"1"} to the per-item URL; the reply
	 * is not given a result type beyond JSON.
	 */
	public static void usePersonalStyleQiPao(String qipaoId,final BaseDao.BaseCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("REQUEST_MODULES", PersonAction.class.getName());
		map.put("action_dynamic", PersonAction.ACTION_GET_QIPAO_STUDENTS_ID);
		// value for the {qipaoId} placeholder in the action URL
		map.put("{qipaoId}", qipaoId);
		JSONObject mJSONObject=new JSONObject();
		try {
			mJSONObject.put("selected","1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	 AsyncHttpRequest   request=new AsyncHttpRequest(mJSONObject,map, new AsyncHttpRequest.RequestCallback()
		{
			public void error(int statusCode) 
			{
				super.error(statusCode);
				if(callback != null)
				{
					callback.failed(statusCode, "");
				}
			}
			public void success(Object result, int resultCode, String msg) 
			{
				super.success(result, resultCode, msg);
				if(callback != null)
				{
					if(resultCode == 0)
					{	
						callback.success(result, resultCode);
					}else
					{
						callback.failed(resultCode, msg);
					}
				}
			}
		},AsyncHttpRequest.REQUEST_TYPE_PUT);
	request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
	request.enableRestJsonApi();
	request.disableProgressDialog();
	request.disableToast();
	request.execute();
	}
}
