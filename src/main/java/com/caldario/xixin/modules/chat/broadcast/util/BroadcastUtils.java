/*
 * Reads one field from an upload server reply. info.toString() is parsed as JSON, and the "url" or
 * "surfix" value under "info" is returned only when "result" and "errorCode" are both present and
 * both 0. Otherwise the result is null.
 */
package com.caldario.xixin.modules.chat.broadcast.util;

import org.json.JSONObject;

public class BroadcastUtils{
	public static String getUploadHttpUrl(Object info){
		String url = null;
		try {
			JSONObject jsObj = new JSONObject(info.toString());
			if (jsObj.has("result") && jsObj.has("errorCode")) {
				int result = jsObj.getInt("result");
				int errorCode = jsObj.getInt("errorCode");
				if (result == 0 && errorCode == 0) {
					JSONObject jsonInfo = jsObj.getJSONObject("info");
					url = jsonInfo.getString("url");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	public static String getSurfix(Object info){
		String surfix = null;
		try {
			JSONObject jsObj = new JSONObject(info.toString());
			if (jsObj.has("result") && jsObj.has("errorCode")) {
				int result = jsObj.getInt("result");
				int errorCode = jsObj.getInt("errorCode");
				if (result == 0 && errorCode == 0) {
					JSONObject jsonInfo = jsObj.getJSONObject("info");
					surfix = jsonInfo.getString("surfix");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return surfix;
	}
}
