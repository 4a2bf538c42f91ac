/*
 * Defines the settings and studymate endpoint URLs as static strings and maps a key to one of them
 * in getActionUrl. Most URLs are built from TPAction's getHost(), the password ones from
 * LOGIN_ACTION, and two are fixed absolute addresses. getActionUrl compares the key against a
 * fixed chain of these constants and returns the matching constant, or null when none matches.
 */
package com.caldario.xixinbase.modules.setting.net;

import com.caldario.xixinbase.util.TPAction;

public class SysSettingAction extends TPAction {

	public static final String ACTION_REPORT_PROBLEM_VERTIFY = "http://www.edu-portal.example/captcha/index?aid=Captcha_Home_ID_2012010025102166";

	public static final String ACTION_POST_UPLOAD_HEAD_IMAGE = "http://avatar.edu-portal.example/avatar_upload/person/";
	/**
	 * These values are computed once, when the class is initialized; a later change to the host is
	 * not reflected in them.
	 */
	public static final String ACTION_POST_UPDATE_USER_INFO = getHost()	+ "/v2/user/set_info";
	public static final String ACTION_POST_VERIFY_PASSWORD 	= LOGIN_ACTION	+ "/v4/user/verify_pwd";
	public static final String ACTION_POST_SET_PASSWORD 	= LOGIN_ACTION	+ "/v4/user/set_pwd";
	public static final String ACTION_POST_IS_BIND_EMAIL  	= getHost()	+ "/v2/user/search/email";
	public static final String ACTION_POST_IS_BIND_PHONE  	= getHost() + "/v2/user/search/mobile";
	public static final String ACTION_POST_IS_UNBIND_PHONE  = getHost() + "/v2/user/unbind/mobile";
	public static final String ACTION_POST_BIND_EAMIL     	= getHost() + "/v2/user/bind/email";
	public static final String ACTION_POST_UNBIND_EMAIL   	= getHost() + "/v2/user/unbind/email";

	public static final String ACTION_RETAIL_MEDAL		    = getHost() + "/v3/studymate/medal-retails";
	public static final String ACTION_BUY_RETAIL_MEDAL		= getHost() + "/v3/studymate/medal-retail-students";
	public static final String ACTION_HEADER		        = getHost() + "/v3/studymate/headwears";
	/**
	 * The {id} placeholder stays literal here, and getActionUrl returns the template with it still
	 * in place.
	 */
	public static final String ACTION_USE_HEADER		    = getHost() + "/v3/studymate/headwear-students/{id}";
	public static final String ACTION_BUY_HEADER		    = getHost() + "/v3/studymate/headwear-students";
	public static final String ACTION_THEME		            = getHost() + "/v3/studymate/themes";
	public static final String ACTION_USE_THEME		    	= getHost() + "/v3/studymate/theme-students/{id}";
	public static final String ACTION_BUY_THEME		   		= getHost() + "/v3/studymate/theme-students";
	
	
	/**
	 * Uses equals, so a different String with the same text also matches; a null key fails every
	 * comparison and yields null.
	 */
	@Override
	public String getActionUrl(String key)
	{
		String tmpHttp = null;
		if(ACTION_REPORT_PROBLEM_VERTIFY.equals(key))
		{
			tmpHttp = ACTION_REPORT_PROBLEM_VERTIFY;
		}
        else if(ACTION_POST_UPDATE_USER_INFO.equals(key))
        {
        	tmpHttp = ACTION_POST_UPDATE_USER_INFO;
        }
        else if(ACTION_POST_VERIFY_PASSWORD.equals(key))
        {
        	tmpHttp = ACTION_POST_VERIFY_PASSWORD;
        }
        else if (ACTION_POST_SET_PASSWORD.equals(key))
        {
        	tmpHttp = ACTION_POST_SET_PASSWORD;
        }
        else if (ACTION_POST_UPLOAD_HEAD_IMAGE.equals(key))
    	{
    		tmpHttp = ACTION_POST_UPLOAD_HEAD_IMAGE;
    	}
        else if (ACTION_POST_UPLOAD_HEAD_IMAGE.equals(key))
    	{
    		tmpHttp = ACTION_POST_UPLOAD_HEAD_IMAGE;
    	}
        else if(ACTION_RETAIL_MEDAL.equals(key))
		{
			tmpHttp=ACTION_RETAIL_MEDAL;
		}
        else if(ACTION_BUY_RETAIL_MEDAL.equals(key))
		{
			tmpHttp=ACTION_BUY_RETAIL_MEDAL;
		}
        else if(ACTION_HEADER.equals(key))
		{
			tmpHttp=ACTION_HEADER;
		}
        else if(ACTION_BUY_HEADER.equals(key))
		{
			tmpHttp=ACTION_BUY_HEADER;
		}
        else if(ACTION_USE_HEADER.equals(key))
		{
			tmpHttp=ACTION_USE_HEADER;
		}
        else if(ACTION_THEME.equals(key))
		{
			tmpHttp=ACTION_THEME;
		}
        else if(ACTION_BUY_THEME.equals(key))
		{
			tmpHttp=ACTION_BUY_THEME;
		}
        else if(ACTION_USE_THEME.equals(key))
		{
			tmpHttp=ACTION_USE_THEME;
		}
		// Keys left out of the chain, such as the email and phone bind, unbind and search URLs,
		// fall through to this null.
		return tmpHttp;
	}
}
