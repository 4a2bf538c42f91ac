/*
 * Collects the server endpoint URLs for the desk module and answers getActionUrl lookups against
 * them. Most URLs join a base host from TPAction (the app host, the general host or the parenting
 * host) with a path, while a few video endpoints are fixed strings. All of them are static finals,
 * so each host is read once when the class is initialised, and a host that changes later is not
 * picked up. getActionUrl takes a full URL rather than a short key, and returns it unchanged when
 * it matches one of the listed constants.
 */
package com.caldario.xixinbase.modules.desk.net;

import com.caldario.xixinbase.util.TPAction;

public class DeskAction extends TPAction {

	/**
	 * Joins getMyAppHost directly to the name with no separator, unlike the getHost paths below,
	 * which begin with their own slash.
	 */
	public final static String ACTION_APP_PAY = TPAction.getMyAppHost()+"payApp";
	
	/**
	 * 获取学校推荐应用
	 */
	public final static String ACTION_GET_SCHOOL_APP = TPAction.getMyAppHost()+"getSchoolRecommendApp";
	
	/**
	 * 添加应用使用记录
	 */
	public final static String ACTION_RECORD_APP = TPAction.getMyAppHost()+"addRecordApp";
	
	/**
	 * 获取应用
	 */
	public final static String ACTION_GET_APP = TPAction.getMyAppHost()+"getHotsApps";
	
	/**
	 * 获取个人的应用
	 */
	public final static String ACTION_GET_PERSONAL_APP = TPAction.getMyAppHost()+"getNewAddApps";
	
	/**
	 * 删除使用的应用
	 */
	public final static String ACTION_DEL_ADD_APP = TPAction.getMyAppHost()+"delAddApp";
	
	public final static String ACTION_GET_TEACHER_REPLY = TPAction.getHost() + "/v2/dayi/user/onlineteachers";
	public final static String ACTION_GET_TEACHER_COMMENT = TPAction.getHost() + "/v2/dayi/review";

	/**
	 * 获取余额
	 */
	public final static String ACTION_GET_BALANCE = TPAction.getHost() + "/v2/dayi/user/balance";
	
	/**
	 * 购买大易服务
	 */
	public final static String ACTION_GET_BUYING_SERVICE =TPAction.getHost()+"/v2/dayi/order/buy";
	
	/**
	 * 购买/使用大易服务
	 */
	public final static String ACTION_PAY_FOR_ANSWER = TPAction.getHost() + "/v2/dayi/order/use";
	
	/**
	 * 获取我的评论
	 */
	public final static String ACTION_GET_A_COMMENT = TPAction.getHost() + "/v2/dayi/review";

	/**
	 * Passes straight through to TPAction, so callers can reach the app host through DeskAction.
	 */
	public static String getMyAppHost(){
		return TPAction.getMyAppHost();
	}
	
	/**
	 * The static fields below call this while the class is initialised, so it must already work at
	 * class-load time.
	 */
	public static String getParentingHost(){
		return TPAction.getParentHost();
	}
	
	/**
	 * 上传坐标
	 */
	public static final String ACTION_UPDATE_POSITION = getParentingHost() + "/upload";
	
	/**
	 * The parenting-host constants are assigned in source order during class initialisation, and
	 * each one calls getParentingHost once.
	 */
	public static final String ACTION_GET_POSITION_BY_ID = getParentingHost() + "/footprint";
	
	/**
	 * 设置安全区
	 */
	public final static String ACTION_SET_SAFESAPCE = getParentingHost() + "/safe_scope";
	
	/**
	 * 获取安全区
	 */
	public final static String ACTION_GET_SET_SAFESAPCE = getParentingHost() + "/get_safe_scope";
	
	/**
	 * 设置地图配置
	 */
	public final static String ACTION_SET_MAP_CONFIG = getParentingHost() + "/location_set_config";
	
	/**
	 * 获取地图配置
	 */
	public final static String ACTION_GET_MAP_CONFIG = getParentingHost() + "/location_get_config";
	
	/**
	 * 获取地图通知记录
	 */
	public final static String ACTION_GET_MAP_NOTIFY_RECORD = getParentingHost() + "/action_record";
	
	/**
	 * 绑定宝贝
	 */
	public final static String ACTION_SET_BIND_CHILDS = getParentingHost() + "/bind";
	
	/**
	 * 解绑宝贝
	 */
	public final static String ACTION_UNBIND_CHILDS = getParentingHost() + "/del_bind";
	
	/**
	 * 获取已经绑定的宝贝
	 */
	public final static String ACTION_GET_BIND_CHILDS = getParentingHost() + "/get_bind_child";
	
	/**
	 * 获取已绑定的家长
	 */
	public final static String ACTION_GET_BINDED_PARENTS = getParentingHost() + "/get_bind_parent";

	/**
	 * 上传视频token
	 */
	private final static String GOOD_CHILD_HOST = "http://video1.provider.example";
	/**
	 * Built from the fixed GOOD_CHILD_HOST field rather than a TPAction host, so it stays the same
	 * whatever host TPAction reports.
	 */
	public final static String ACTION_GET_GOOD_CHILD_TOKEN = GOOD_CHILD_HOST + "/service/api/?do=signin&accessid=YOUR_ACCESS_ID";
	
	/**
	 * 上传视频信息
	 */
	public final static String ACTION_CHINA_GOOD_ADD_VIDEO_INFO = "http://portal.provider.example/api/mobileapi/AddVideoInfo";
	
	/**
	 * 好孩子视频首页
	 */
	public final static String ACTION_CHINA_GOOD_CHILD_INDEX = "http://portal.provider.example/mobile";
	
	/**
	 * 视频上传action
	 */
	public final static String ACTION_UPLOAD_HOST = "http://video1.provider.example:5080/api/upload";
	
	/**
	 * 设置隐身模式
	 */
	public final static String ACTION_SETTING_STEALTH_MODEL = getParentingHost() + "/set_location_auth";
	
	/**
	 * 获取可定位的孩子列表
	 */
	public final static String ACTION_LOCATIONABLE_LIST = getParentingHost() + "/get_open_auth";
	
	/**
	 * 获取隐身模式
	 */
	public final static String ACTION_GET_STEALTH_MODEL = getParentingHost() + "/get_user_auth";
	
	/**
	 * Works as a membership test. It compares the argument with each constant in turn using
	 * equals, and returns the first match, which is equal to the argument itself.
	 */
	@Override
	public String getActionUrl(String action) {

		// equals is always called on the constant and never on the argument, so a null action
		// matches nothing and falls through to the final null.
		if (ACTION_GET_APP.equals(action)) {

			/**
			 * 获取热点app
			 */

			return ACTION_GET_APP;
		} else if (ACTION_GET_SCHOOL_APP.equals(action)) {

			/**
			 * 获取学校组织推荐
			 */

			return ACTION_GET_SCHOOL_APP;
		} else if (ACTION_RECORD_APP.equals(action)) {

			/**
			 * 添加app使用记录
			 */
			
			return ACTION_RECORD_APP;
		} else if (ACTION_GET_PERSONAL_APP.equals(action)) {

			/**
			 * 获取个人app
			 */
			
			return ACTION_GET_PERSONAL_APP;
		} else if (ACTION_DEL_ADD_APP.equals(action)) {

			/**
			 * 删除app
			 */
			
			return ACTION_DEL_ADD_APP;
		} else if (ACTION_GET_BUYING_SERVICE.equals(action)) {

			/**
			 * 购买大易服务
			 */
			
			return ACTION_GET_BUYING_SERVICE;
		} else if (ACTION_GET_TEACHER_REPLY.equals(action)) {

			/**
			 * 获取老师
			 */
			
			return ACTION_GET_TEACHER_REPLY;
		} else if (ACTION_GET_TEACHER_COMMENT.equals(action)) {

			/**
			 * 获取老师评价
			 */
			
			return ACTION_GET_TEACHER_COMMENT;
		} else if (ACTION_GET_BALANCE.equals(action)) {

			/**
			 * 获取余额
			 */
			
			return ACTION_GET_BALANCE;
		}
		else if(ACTION_PAY_FOR_ANSWER.equals(action)){
			return ACTION_PAY_FOR_ANSWER;
		}
		else if(ACTION_GET_A_COMMENT.equals(action)){
			return ACTION_GET_A_COMMENT;
		}
		else if (ACTION_UPDATE_POSITION.equals(action)) {

			/**
			 * 上传坐标
			 */
			
			return ACTION_UPDATE_POSITION;
		}
		else if (ACTION_GET_POSITION_BY_ID.equals(action)) {

			/**
			 * 获取孩子的坐标
			 */
			
			return ACTION_GET_POSITION_BY_ID;
		}
		else if (ACTION_SET_SAFESAPCE.equals(action)) {

			/**
			 * 设置安全区
			 */
			
			return ACTION_SET_SAFESAPCE;
		}
		else if (ACTION_GET_SET_SAFESAPCE.equals(action)) {

			/**
			 * 获取安全区
			 */
			
			return ACTION_GET_SET_SAFESAPCE;
		}
		else if (ACTION_SET_MAP_CONFIG.equals(action)) {

			/**
			 * 设置地图配置
			 */
			
			return ACTION_SET_MAP_CONFIG;
		}
		else if (ACTION_GET_MAP_CONFIG.equals(action)) {

			/**
			 * 获取地图配置
			 */
			
			return ACTION_GET_MAP_CONFIG;
		}
		else if (ACTION_GET_MAP_CONFIG.equals(action)) {

			/**
			 * 获取地图配置
			 */
			
			return ACTION_GET_MAP_CONFIG;
		}
		else if (ACTION_GET_MAP_NOTIFY_RECORD.equals(action)) {

			/**
			 * 地图通知记录
			 */
			
			return ACTION_GET_MAP_NOTIFY_RECORD;
		}
		else if (ACTION_GET_BIND_CHILDS.equals(action)) {

			/**
			 * 获取已绑定的宝贝
			 */
			
			return ACTION_GET_BIND_CHILDS;
		}
		else if (ACTION_GET_BINDED_PARENTS.equals(action)) {

			/**
			 * 获取已绑定的家长
			 */
			
			return ACTION_GET_BINDED_PARENTS;
		}
		else if (ACTION_SET_BIND_CHILDS.equals(action)) {

			/**
			 * 绑定宝贝
			 */
			
			return ACTION_SET_BIND_CHILDS;
		}
		else if (ACTION_GET_GOOD_CHILD_TOKEN.equals(action)) {
			// The token URL is compared together with its whole query string, so the caller must
			// pass exactly this constant's text.
			return ACTION_GET_GOOD_CHILD_TOKEN;
		}
		else if (ACTION_UNBIND_CHILDS.equals(action)) {

			/**
			 * 解绑宝贝
			 */
			
			return ACTION_UNBIND_CHILDS;
		}
		else if (ACTION_CHINA_GOOD_ADD_VIDEO_INFO.equals(action)) {

			/**
			 * 上传视频信息
			 */
			
			return ACTION_CHINA_GOOD_ADD_VIDEO_INFO;
		}
		else if (ACTION_SETTING_STEALTH_MODEL.equals(action)) {

			/**
			 * 设置隐身模式
			 */
			
			return ACTION_SETTING_STEALTH_MODEL;
		}
		else if (ACTION_LOCATIONABLE_LIST.equals(action)) {

			/**
			 * 获取宝贝的可定位列表
			 */
			
			return ACTION_LOCATIONABLE_LIST;
		}
		else if (ACTION_GET_STEALTH_MODEL.equals(action)) {

			/**
			 * 获取隐身模式
			 */
			
			return ACTION_GET_STEALTH_MODEL;
		}
		else {

			// Any string not listed above ends here, including ACTION_APP_PAY,
			// ACTION_CHINA_GOOD_CHILD_INDEX and ACTION_UPLOAD_HOST, since none of them has a
			// branch.
			return null;
		}

	}
}
