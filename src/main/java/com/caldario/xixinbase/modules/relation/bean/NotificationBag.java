/*
 * Pairs a flat list of notifications with a list of NotificationGroup objects, storing both lists
 * exactly as passed, so the caller and this bag share them. It adds no logic, and nothing here
 * checks that the two lists hold the same notifications.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.List;

public class NotificationBag extends BaseBean {
	private List<Notification> notificationList;
	private List<NotificationGroup> groupList;

	public NotificationBag(List<Notification> notificationList,
			List<NotificationGroup> groupList) {
		super();
		this.notificationList = notificationList;
		this.groupList = groupList;
	}

	public List<NotificationGroup> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<NotificationGroup> groupList) {
		this.groupList = groupList;
	}

	public List<Notification> getNotificationList() {
		return notificationList;
	}

	public void setNotificationList(List<Notification> notificationList) {
		this.notificationList = notificationList;
	}

}
