/*
 * Collects notifications under one title, user and time label, keeping them in list order so the
 * first element is what getFirstNotification returns. The list starts empty; the read helpers
 * tolerate a null list after setList(null), but both add methods need it non-null.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.BaseUserInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationGroup extends BaseBean {
	private String specificTime;
	private String date;
	private String msgTitle;
	private List<Notification> list = new ArrayList<Notification>();
	private BaseUserInfo userInfo;

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public BaseUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(BaseUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<Notification> getList() {
		return list;
	}

	public void setList(List<Notification> list) {
		this.list = list;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSpecificTime() {
		return specificTime;
	}

	public void setSpecificTime(String specificTime) {
		this.specificTime = specificTime;
	}
	
	public Notification getFirstNotification() {
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	public int getGroupSize() {
		return list != null ? list.size() : 0;
	}
	
	/**
	 * 将通知添加到list的尾部
	 * @param n
	 */
	public void addNotification(Notification n) {
		list.add(n);
	}
	
	/**
	 * 将通知添加到list的头部
	 * @param n
	 */
	public void addNotificationToFirst(Notification n) {
		// Example: with list [a, b], adding c here gives [c, a, b], and getFirstNotification then
		// returns c; on an ArrayList each call shifts the existing elements.
		list.add(0, n);
	}

}
