/*
 * Integer codes for notification types: the small values mark connection state changes and
 * offline-message notices, and the 1000s mark kinds of pushed content.
 */
package com.caldario.xixinbase.modules.tcp;

/**
 * Codes are compared by value only, so each must stay unique; 1001 and 1009 are declared after the
 * rest, so check the whole list before adding one.
 */
public class MsgType
{
	/**通讯状态变化通知**/
	public static final int MSG_TYPE_STATUS_CHANGE = 1;
	/**离线消息通知**/
	public static final int MSG_TYPE_OFF_LINE = 2;
	
	/**普通消息通知**/
	public static final int MSG_TYPE_NOTIFY = 1002;
	/**朋友圈消息通知**/
	public static final int MSG_TYPE_FRIEND_CIRCLE = 1003;
	/**服务通知通知**/
	public static final int MSG_TYPE_SERVER_ACCOUNT = 1004;
	/**阅读编号通知**/
	public static final int MSG_TYPE_READ_ACCOUNT = 1005;
	/**孩子位置资源**/
	public static final int MSG_TYPE_CHILD_LOCATION = 1006;
        /**作业通知**/
        public static final int MSG_TYPE_WORK_NOTICE = 1008;
        /**单个人变化头像**/
       public static final int MSG_TYPE_AVATAR_CHANGED = 1010;
	/**系统通知**/
	public static final int MSG_TYPE_SYSTEM_NOTIE = 1011;
	/**学圈通知**/
	public static final int MSG_TYPE_RELATION_NOTIFY = 1012;
	
	/**亲友家长定位通知**/
	public static final int MSG_TYPE_CHILD_LOCATION_RELATION = 1013;
	/**班级定位通知**/
	public static final int MSG_TYPE_CLASS_BROADCAST = 1014;
	/** 活关注高居通知 **/
	public static final int MSG_TYPE_ACTIVITY_NOTIFY = 1015;
	/** 亲友关注状态通知 **/
	public static final int MSG_TYPE_MATE_NOTIFY = 1016;
	
	/** 个人聊天 **/
	public static final int MSG_TYPE_PERSONAL_CHAT = 1017;
	/** 活动相关介绍*/
	public static final int MSG_TYPE_ACTIVITY_GAME = 1018;
	
	/**
	 * This code is separate from MSG_TYPE_SYSTEM_NOTIE (1011) above; the two values are not
	 * interchangeable.
	 */
	public static final int MSG_TYPE_SYSTEM_MSG = 1019;
	/** 禁言*/
	public static final int MSG_TYPE_FORBID_SPEAK = 1020;
	
	/**班级消息**/
	public static final int MSG_TYPE_CHAT = 1001;
	
	/**班级消息**/
	public static final int MSG_TYPE_MOBILE_BROADCAST = 1009;

}
