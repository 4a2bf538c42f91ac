/*
 * Holds one desk application entry: its id, name, type string, icon, optional local resource id
 * and launch target, plus an unread count, a price and a purchase state. The nested classes list
 * the string and int codes that the type, appType and payStatus fields take. Two entries count as
 * equal when their appId values match and the argument's name is non-null and equal to this
 * entry's name.
 */
package com.caldario.xixinbase.modules.desk.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class AppInfo extends BaseBean{
	
	@SuppressWarnings("rawtypes")
	private Class clzz;
	
	public float getCharge() {
		return charge;
	}
	public void setCharge(float charge) {
		this.charge = charge;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	private int appId;
	private String type;
	private String icon;
	/**
	 * Starts at -1 and stays there until setResId is called.
	 */
	private int resId = -1;
	private String appName;
	private String url;
	private String appStartName;
	private int unreadCount;
    private float charge;
    /**
     * Takes one of the AppPayStatus codes, 0 to 3; a new object starts at 0, the not-bought code.
     */
    private int payStatus; //AppPayStatus
	
	
	public int getAppId() {
		return appId;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	@SuppressWarnings("rawtypes")
	public Class getClzz() {
		return clzz;
	}
	@SuppressWarnings("rawtypes")
	public void setClzz(Class clzz) {
		this.clzz = clzz;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getAppName() {
		return appName;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAppStartName() {
		return appStartName;
	}
	public void setAppStartName(String appStartName) {
		this.appStartName = appStartName;
	}
	
	private String intro;
	private String reserve;
	private int appType;
	private String appStartActivity;
	
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getReserve() {
		return reserve;
	}
	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public String getAppStartActivity() {
		return appStartActivity;
	}
	public void setAppStartActivity(String appStartActivity) {
		this.appStartActivity = appStartActivity;
	}
	@Override
	public boolean equals(Object o) {
		AppInfo ai = (AppInfo)o;
		
		// A null argument gives false. The argument's name must be non-null, so two entries with
		// the same appId and null names are unequal. For example, id 5 named "A" equals another id
		// 5 named "A", but not id 5 with a null name.
		if(ai != null && ai.appId == this.appId && (ai.getAppName() != null && ai.getAppName().equals(this.appName)))
			return true;
		else
			return false;
	}
	
	/**
	 * String codes stored in the type field.
	 */
	public static class Type
	{
		public static final String TYPE_APP = "App";
		public static final String TYPE_WEB = "Web";
		public static final String TYPE_APK = "Apk";
		public static final String TYPE_EXE = "Exe";
	}
	
	/**
	 * Int codes stored in appType; the comment beside each code gives its meaning.
	 */
	public static class AppType
	{
		public static final int APP_TYPE_PERSONAL = 1;//个人应用(作业、课件) 
		public static final int APP_TYPE_SCHOOL = 2;//学校应用(作业、课件)
		public static final int APP_TYPE_FIX = 3;//定制应用
		public static final int APP_TYPE_LOCAL = 4;//本地应用
		
	}
	
	/**
	 * Int codes stored in payStatus.
	 */
	public static class AppPayStatus
	{
		public static final int APP_PAY_STATUS_NOT_BUY = 0;//未购买状态
		public static final int APP_PAY_STATUS_BUY = 1;//已购买状态
		public static final int APP_PAY_STATUS_PAY_DELAYED = 2;//接入延时支付状态
		public static final int APP_PAY_STATUS_PAY_NOT_ADD = 3;//未被购买但是可以添加的状态
	}
}
