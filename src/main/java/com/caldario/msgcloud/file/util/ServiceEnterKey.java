/*
 * Names the service-entry keys requested from the file machine service, and maps a business type
 * to one of them.
 */
package com.caldario.msgcloud.file.util;

public class ServiceEnterKey {
	public static final String SERVICE_ENTER_BIG_FILE = "bigfile";
	public static final String SERVICE_ENTER_SMALL_FILE = "smallfile";
	public static final String SERVICE_ENTER_FRIEND_CIRCLE = "friendfile";
	/**
	 * Only "friendzone" maps to the friend key; any other value, null included, maps to the small
	 * file key.
	 */
	public static String getEnterKeyByBusiness(String businessType){
		if("friendzone".equals(businessType)){
			return ServiceEnterKey.SERVICE_ENTER_FRIEND_CIRCLE;
		}else{
			return ServiceEnterKey.SERVICE_ENTER_SMALL_FILE;
		}
	}
	
}
