package com.caldario.xixinbase.modules.topic.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTrack;
import com.caldario.xixinbase.modules.topic.bean.ZhuankanBg;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicRequestUtil {

	/**
	 * 获取小班学生排行列表（最新）
	 * @param xbId 小班id
	 * @param page 加载第几页
	 * @param callBack
	 */
	public static void getTopicPostApplys(String xbId, int page,final BaseDao.BaseCallBack callBack){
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
				// Transport errors carry no message, so failed gets "".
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
		},1);
		// setResultType is called first with 3 and then with the Type. Every reader below keeps
		// this order, so change it in all of them together.
		asyncHttp.setResultType(3);
		// A TypeToken subclass keeps the generic List element type at runtime, so the response can
		// be parsed into List<SmallClassRanking>.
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
		
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("tag", "mineAll");
		getzhuankans(params,callBack);
	}
	
	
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
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        params.put("tag", "book");
        params.put("page",page+"");
		getzhuankans(params,callBack);
	}
	/**
	 * This overload sends no tag, only type and page, and type is sent for any value, with no
	 * range check.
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
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		// "" + sgl turns a null sgl into the text "null", so the key is always present. The same
		// holds for xbId, discussId and zhuankanId built this way elsewhere.
		params.put("sgl", "" + sgl);
		params.put("page", ""+page);
		return getzhuankans(params,callBack);
		
	}
	
	/*
	 * 获取小班最新梦想
	 */
	public static AsyncHttpRequest getSmallClassNewDream(int page, String xbId,  BaseDao.BaseCallBack callBack){
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		params.put("xbId", "" + xbId);
		params.put("page", ""+page);
		params.put("cm", "dream");
		return getzhuankans(params,callBack);
		
	}
	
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
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
        // These values are put in as they are, so a null discussId or xbId is stored as a null map
        // value, not as "null".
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
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		if(colTag != null && !"".equals(colTag))
			params.put("cb", "" + colTag);
		if(tag != null && !"".equals(tag)){
			try {
				params.put("tag", URLEncoder.encode(tag, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
		Map<String,String> params=new HashMap<String,String>();
		params.put("REQUEST_MODULES", TopicAction.class.getName());
		params.put("action", TopicAction.ACTION_GET_ZHUANKANS);
		try {
			// A null words makes URLEncoder.encode throw. That exception is caught here, so the
			// request is sent with no "words" key.
			params.put("words", URLEncoder.encode(words, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("page", "" + page);
		return getzhuankans(params, callBack);
	}
	
	/**
	 * Uses a different action but still goes through getzhuankans, so the result is parsed as
	 * List<ZhuanKan>.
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
		},1);
	 asyncHttpRequest.setResultType(3);
	 Type type = new TypeToken<List<ZhuanKan>>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
     return asyncHttpRequest;
	}
	//根据discussId读取梦想
	public static void getDreamByDiscussId(String discussId,BaseDao.BaseCallBack base){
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
		},1);
	 asyncHttpRequest.setResultType(3);
	 Type type = new TypeToken<ZhuanKan>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
	}
	
	//获取专款的历史记录
	public static void getZhuanKanTracks(String zhuankanId, int page, BaseDao.BaseCallBack base){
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
		},1);
	 asyncHttpRequest.setResultType(3);
	 Type type = new TypeToken<List<ZhuanKanTrack>>() {}.getType();
	 asyncHttpRequest.setResultType(type);
	 asyncHttpRequest.disableProgressDialog();
	 asyncHttpRequest.disableToast();
     asyncHttpRequest.execute();
	}
	
	/**
	 * No paging is sent; the result is parsed as List<ZhuankanBg>.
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
		},1);
	 asyncHttpRequest.setResultType(3);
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
		Map<String,String> params = new HashMap<String,String>();
        params.put("REQUEST_MODULES",
                TopicAction.class.getName());
        // "action_dynamic" together with the literal "{zkId}" key fills the id into the detail
        // action. The edit calls, the delete and the detail reads all rely on this same key
        // spelling.
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
        params.put("{zkId}", zkId);
		JSONObject json = new JSONObject();
		try {
			// If the put fails, the trace is printed and an empty body is still sent.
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
		Map<String,String> params = new HashMap<String,String>();
		params.put("REQUEST_MODULES",TopicAction.class.getName());
		params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
		params.put("{zkId}", zkId);
		JSONObject json = new JSONObject();
		try {
			// postFee is stored as a JSON number from a float, so it can carry float rounding; for
			// example 0.1f goes out as a value near 0.1.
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
		final BaseDao.BaseCallBack callBack= base;
		Map<String,String> params = new HashMap<String,String>();
        params.put("REQUEST_MODULES",
                TopicAction.class.getName());
        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
        params.put("{zkId}", zhuanKanApplyId);
        // Rest JSON mode is turned on after construction, like in zhuankanRequest. The delete sets
        // no result Type, so the object is passed on as delivered.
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
        }, 4);
        xbRequest.setResultType(3);
        xbRequest.disableProgressDialog();
        xbRequest.enableRestJsonApi();
        xbRequest.disableToast();
        xbRequest.execute();
        
		
	}
	
	/**
	 * Shared sender for the detail edits (finish, fee, address). The JSONObject goes as the
	 * request body, and the params select the action and fill the {zkId} path value. When code is
	 * 0 the callback gets two calls: first success(object), then success("success", code). Callers
	 * may listen on either overload, so keep both calls and their order.
	 */
	private static AsyncHttpRequest zhuankanRequest(JSONObject jsonObject,Map<String,String> params,BaseDao.BaseCallBack base){
		final BaseDao.BaseCallBack callBack=base;
        // This constructor takes the JSON body before the params and ends with mode 3. The
        // detail-based read and delete requests use the same action with a different mode, so this
        // mode value is what sets the edit apart from them.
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
						// success(object) must come before success("success", code) so
						// single-argument listeners run first.
						callBack.success(object);
						callBack.success("success",code);
					}else{
						callBack.failed(code, msg);
					}
				}
			}

        }, 3);
        xbRequest.setResultType(3);
        xbRequest.disableProgressDialog();
        xbRequest.enableRestJsonApi();
        xbRequest.disableToast();
        xbRequest.execute();
        return xbRequest;
	}
	
	 public static void getzhuankanDetail(String zkId, BaseDao.BaseCallBack callBack) {
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("REQUEST_MODULES",
	                TopicAction.class.getName());
	        params.put("action_dynamic", TopicAction.ACTION_GET_ZHUANKAN_DETAIL);
	        params.put("{zkId}", zkId);
	        getzhuankanDetail(params, callBack);
	    }
	 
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
	        final BaseDao.BaseCallBack callBack = base;
	        AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest(
	                    params,new AsyncHttpRequest.RequestCallback(){
	                @Override
	                public void error(int error) {
	                    super.error(error);
	                    if(callBack!=null)callBack.failed(error,"");
	                }
	                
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
	        ,1);
	     asyncHttpRequest.setResultType(3);
	     Type type = new TypeToken<ZhuanKan>() {}.getType();
	     asyncHttpRequest.setResultType(type);
	     asyncHttpRequest.disableProgressDialog();
	     asyncHttpRequest.disableToast();
	     asyncHttpRequest.execute();
	    }
}
