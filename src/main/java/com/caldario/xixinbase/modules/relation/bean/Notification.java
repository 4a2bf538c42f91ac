/*
 * Models one notification together with the code tables used to label it: NotifiType message
 * codes, Group ids, and the Action, Handeln and IsRead flags. Its nested parts (msgDesc, msgChg,
 * optObject, optUsers, reoptUsers) can each be read and replaced as Gson JSON strings, so the
 * whole object can be carried as plain text. setMsgTime also derives the hourMinute and monthDate
 * display strings from a seconds timestamp. Equality and hashing go by msgId, and toString emits
 * the whole object as JSON.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Notification extends BaseBean {
    /** 通知类型 */
    public static class NotifiType {

        // 群
        public static final int MSG_TYPE_QUN_APPLY = 103;
        public static final int MSG_TYPE_QUN_MODIFY = 102;
        public static final int MSG_TYPE_QUN_CREATE = 101;
        public static final int MSG_TYPE_QUN_INVITE = 104;
        /**  其他admin别人同意(创建者初始已加入)	*/
        public static final int MSG_TYPE_QUN_JOINED_IN = 105;
        /**  其他admin别人退群	*/
        public static final int MSG_TYPE_QUN_EXIT = 106;
        /**  当admin踢人	*/
        public static final int MSG_TYPE_QUN_T_EXIT = 107;
        public static final int MSG_TYPE_QUN_DISMISS = 108;

        // 班级
        /**  申请加入班级通知	*/
        public static final int MSG_TYPE_CLASS_APPLY_JOIN = 401;
        /**  邀请加入班级通知	*/
        public static final int MSG_TYPE_CLASS_INVITE_JOIN = 402;
        /**  老师验证通知	*/
        public static final int MSG_TYPE_CLASS_VERIFY = 403;
        /**  老师邀请进入班级验证通知	*/
        public static final int MSG_TYPE_CLASS_INVITE_VERIFY = 404;
        /**  学生退出班级通知	*/
        public static final int MSG_TYPE_CLASS_EXIT = 405;
        /**  老师踢出班级通知	*/
        public static final int MSG_TYPE_CLASS_T_EXIT = 406;
        /**  老师邀请学生通知	*/
        public static final int MSG_TYPE_CLASS_INVATE = 407;
        /**  学生加入班级通知	*/
        public static final int MSG_TYPE_CLASS_JOINED_IN = 408;
        /**  老师创建班级通知	*/
        public static final int MSG_TYPE_CLASS_CREATE = 409;
        public static final int MSG_TYPE_CLASS_DESTROY = 410;

        /**  好友申请通知	*/
        public static final int MSG_TYPE_FRIEND_APPLY = 501;
        /**  好友验证通知	*/
        public static final int MSG_TYPE_FRIEND_VERIFY = 502;
        /**  好友删除通知	*/
        public static final int MSG_TYPE_FRIEND_DELETE = 503;

        /**  家人申请	*/
        public static final int MSG_TYPE_FAMILY_APPLY = 901;
        /**  家人处理	*/
        public static final int MSG_TYPE_FAMILY_HANDLE = 902;
        
        /**  家人删除	*/
        public static final int MSG_TYPE_FAMILY_DELETE = 903;

        
        /**  讨论邀请	*/
        public static final int MSG_TYPE_DISCUSS_INVITE = 98;
        /**  小班申请	*/
        public static final int MSG_TYPE_XIAOBAN_APPLY = 97;


        /**  擂台申请	*/
        public static final int MSG_TYPE_LEITAI_APPLY = 96;
        /**  金币申请	*/
        public static final int MSG_TYPE_GLOD_APPLY = 95;
        /**  关系变化	*/
        public static final int MSG_TYPE_RELATION_CHANGED = 99;

    }


    /** 通知的分组 */
    public static class Group
    {
        // 群
        public static final int QUN = 1;
        // 班级
        public static final int CLASS = 2;
        // 好友
        public static final int FRIEND = 3;
        // 家人
        public static final int FAMILY = 4;
        // 关系变化
        public static final int RELATION_CHANGED = 5;
        
        public static final int DISCUSS = 6;
        
        public static final int NOTICE = 7;

        /**
         * getMsgTypeByNCType has no case for ALL and returns an empty list for it.
         */
        public static final int ALL = -1;

    }

    /**
     * Action and Handeln number agree and refuse differently (0/1 against 1/2), so a value from
     * one cannot be used as the other unchanged.
     */
    public static class Action
    {
        public static final int ACTION_AGREE = 0;
        public static final int ACTION_REFUSE = 1;
    }

    public static class Handeln
    {
        public static final int HANDELN_NORMAL = 0;
        public static final int HANDELN_AGREE = 1;
        public static final int HANDELN_REFUSE = 2;
    }

    public static class IsRead
    {
        public static final int UNREAD = 0;
        public static final int READED = 1;
    }

    private String msgId;
    private String hourMinute;
    private String monthDate;
    private String msgTitle;
    /**
     * Not kept in step with msgType here; NotificationType.getMsgGroupByType gives the group that
     * matches a code.
     */
    private int msgGroup;
    private int isHandeln;
    private int opttm;
    private long msgTime;
    private int isRead;

    /** 验证消息消息结构 */
    private MsgDesc msgDesc;
    /** 验证成功的消息主体 */
    private OptObject optObject;
    /** 关系变化详细信息  */
    private List<MsgCh> msgChg;
    /** 通知时间 */
    private long notifyPushTime;
    /** 操作人信息 */
    private List<BaseUserInfo> optUsers;
    /** 被操作人信息 */
    private List<BaseUserInfo> reoptUsers;
    private int msgType;
    
    
    /**
     * Factor from seconds to milliseconds used by setMsgTime. The int is widened to long in the
     * product, so large second counts do not overflow int. As a non-static, non-transient field,
     * Gson includes it in toString output.
     */
    private final int  thoudrend = 1000;

    public String getHourMinute() {
		return hourMinute;
	}

	public void setHourMinute(String hourMinute) {
		this.hourMinute = hourMinute;
	}

	public String getMonthDate() {
		return monthDate;
	}

	public void setMonthDate(String monthDate) {
		this.monthDate = monthDate;
	}

	public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgGroup() {
        return msgGroup;
    }

    public void setMsgGroup(int msgGroup) {
        this.msgGroup = msgGroup;
    }

    public MsgDesc getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(MsgDesc msgDesc) {
        this.msgDesc = msgDesc;
    }

    public long getNotifyPushTime() {
        return notifyPushTime;
    }

    public void setNotifyPushTime(long notifyPushTime) {
        this.notifyPushTime = notifyPushTime;
    }

    public List<BaseUserInfo> getOptUsers() {
        return optUsers;
    }

    public void setOptUsers(List<BaseUserInfo> optUsers) {
        this.optUsers = optUsers;
    }

    public List<BaseUserInfo> getReoptUsers() {
        return reoptUsers;
    }

    public void setReoptUsers(List<BaseUserInfo> reoptUsers) {
        this.reoptUsers = reoptUsers;
    }

	public long getMsgTime() {
		return msgTime;
	}

	public OptObject getOptObject() {
        return optObject;
    }

    public void setOptObject(OptObject optObject) {
        this.optObject = optObject;
    }

    /**
     * Only this setter derives hourMinute and monthDate; Gson filling msgTime by reflection, or a
     * later call to setHourMinute or setMonthDate, leaves them out of step with msgTime.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
        
        Calendar c = Calendar.getInstance();
        // msgTime is treated as seconds. Example: msgTime 3600 gives 3,600,000 ms; with the device
        // time zone at UTC that is 01:00 on 01-01, so hourMinute becomes "01:00" and monthDate
        // "01-01". Calendar and SimpleDateFormat both use the default time zone, so the strings
        // depend on the device setting.
        c.setTimeInMillis(thoudrend * msgTime);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String time = timeFormat.format(c.getTime());
        setHourMinute(time);
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String dd = dateFormat.format(c.getTime());
        setMonthDate(dd);
        
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public int getIsHandeln() {
        return isHandeln;
    }

    public void setIsHandeln(int isHandeln) {
        this.isHandeln = isHandeln;
    }

    public int getOpttm() {
		return opttm;
	}

	public void setOpttm(int opttm) {
		this.opttm = opttm;
	}

	/**
	 * Gson turns a null msgDesc into the text null, which setMsgDescStr reads back as null, so a
	 * missing part survives the round trip.
	 */
	public String getDescJsonStr() {
        Gson gson = new Gson();
        return gson.toJson(this.getMsgDesc());
    }

    public String getMsgChgStr() {
        Gson gson = new Gson();
        return gson.toJson(this.getMsgChg());
    }

    public String getOptObjectStr() {
        Gson gson = new Gson();
        return gson.toJson(this.getOptObject());
    }

    public String getOptUsersStr() {
        Gson gson = new Gson();
        return gson.toJson(this.getOptUsers());
    }

    public String getReoptUsersStr() {
        Gson gson = new Gson();
        return gson.toJson(this.getReoptUsers());
    }


    /**
     * Malformed JSON is caught and printed, leaving optUsers unchanged; a null string makes Gson
     * return null, which clears the field.
     */
    public void setOptUsersStr(String jsonStr) {
        try
        {
            Gson mGson = new Gson();
            this.optUsers = mGson.fromJson(jsonStr,
                    new TypeToken<List<BaseUserInfo>>() {
                    }.getType());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void setReoptUsersStr(String jsonStr) {
        try
        {
            Gson mGson = new Gson();
            this.reoptUsers = mGson.fromJson(jsonStr,
                    new TypeToken<List<BaseUserInfo>>() {
                    }.getType());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two user-list setters, this and the two setters below do not catch parse errors,
     * so malformed JSON throws JsonSyntaxException to the caller.
     */
    public void setMsgDescStr(String jsonStr) {
        Gson gson = new Gson();
        this.msgDesc = gson.fromJson(jsonStr, MsgDesc.class);
    }

    public void setMsgChgStr(String jsonStr) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<MsgCh> element type, so Gson builds
        // MsgCh objects instead of generic maps.
        this.msgChg = gson.fromJson(jsonStr,
                new TypeToken<List<MsgCh>>() {
                }.getType());
    }
    public void setOptObjectStr(String jsonStr) {
        Gson gson = new Gson();
        this.optObject = gson.fromJson(jsonStr,
                        OptObject.class);
    }

	public List<MsgCh> getMsgChg() {
        return msgChg;
    }

    public void setMsgChg(List<MsgCh> msgChg) {
        this.msgChg = msgChg;
    }

	/**
	 * Two notifications are equal when they have the same msgId. A notification with a null msgId
	 * is equal only to itself. hashCode is derived from msgId to match.
	 */
	@Override
	public boolean equals(Object o) {
		// Example: two notifications with msgId "a" are equal and hash alike; if either id is
		// null, only the same object matches. Any other argument, null included, is passed to
		// BaseBean's equals.
		if (o != null && o instanceof Notification) {
			String otherId = ((Notification) o).getMsgId();
			if (otherId == null || this.getMsgId() == null) {
				return this == o;
			}
			return otherId.equals(this.getMsgId());
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		return msgId == null ? 0 : msgId.hashCode();
	}
	@Override
	public String toString() {
		Gson gson = new Gson();
		// Serializes every non-static, non-transient field through Gson, including the derived
		// time strings and the nested lists.
		return gson.toJson(this);
	}

}
