/*
 * Groups notifications under an id, a tag and an unread count, and provides two static lookups
 * between NotifiType codes and Group ids. getMsgGroupByType maps a code to its group, and
 * getMsgTypeByNCType lists the codes of a group; over every NotifiType constant the two agree, so
 * each code listed for a group maps back to that group. Equality compares ntId alone.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class NotificationType extends BaseBean{
	private int ntId;
	/**
	 * Stored by reference with no copy; it stays null until setList is called, and unreadCount is
	 * not computed from it.
	 */
	private List<Notification>  list;
	private String tag;
	private int unreadCount;
	
	public int getNtId() {
		return ntId;
	}
	public void setNtId(int ntId) {
		this.ntId = ntId;
	}
	public List<Notification> getList() {
		return list;
	}
	public void setList(List<Notification> list) {
		this.list = list;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	@Override
	public boolean equals(Object o) {
	    // null and objects of other classes fail instanceof and return false; two types with the
	    // same ntId are equal even if their tags or lists differ.
	    if(o instanceof NotificationType){
	        return this.getNtId() == ((NotificationType)o).getNtId();
	    }
	    return false;
	}
    public static int getMsgGroupByType(int notifiType) {
        // The initial 0 is overwritten on every path, default included, so 0 is never returned.
        int type = 0;
        switch (notifiType)
        {
        // 群
        case Notification.NotifiType.MSG_TYPE_QUN_APPLY:
        case Notification.NotifiType.MSG_TYPE_QUN_CREATE:
        case Notification.NotifiType.MSG_TYPE_QUN_DISMISS:
        case Notification.NotifiType.MSG_TYPE_QUN_EXIT:
        case Notification.NotifiType.MSG_TYPE_QUN_INVITE:
        case Notification.NotifiType.MSG_TYPE_QUN_JOINED_IN:
        case Notification.NotifiType.MSG_TYPE_QUN_MODIFY:
        case Notification.NotifiType.MSG_TYPE_QUN_T_EXIT:
            type = Notification.Group.QUN;
            break;
        // 班级
        case Notification.NotifiType.MSG_TYPE_CLASS_APPLY_JOIN:
        case Notification.NotifiType.MSG_TYPE_CLASS_CREATE:
        case Notification.NotifiType.MSG_TYPE_CLASS_DESTROY:
        case Notification.NotifiType.MSG_TYPE_CLASS_EXIT:
        case Notification.NotifiType.MSG_TYPE_CLASS_INVATE:
        case Notification.NotifiType.MSG_TYPE_CLASS_INVITE_JOIN:
        case Notification.NotifiType.MSG_TYPE_CLASS_INVITE_VERIFY:
        case Notification.NotifiType.MSG_TYPE_CLASS_JOINED_IN:
        case Notification.NotifiType.MSG_TYPE_CLASS_T_EXIT:
        case Notification.NotifiType.MSG_TYPE_CLASS_VERIFY:
            type = Notification.Group.CLASS;
            break;
        // 好友
        case Notification.NotifiType.MSG_TYPE_FRIEND_APPLY:
        case Notification.NotifiType.MSG_TYPE_FRIEND_DELETE:
        case Notification.NotifiType.MSG_TYPE_FRIEND_VERIFY:
            type = Notification.Group.FRIEND;
            break;
        // 家人
        case Notification.NotifiType.MSG_TYPE_FAMILY_APPLY:
        case Notification.NotifiType.MSG_TYPE_FAMILY_DELETE:
        case Notification.NotifiType.MSG_TYPE_FAMILY_HANDLE:
            type = Notification.Group.FAMILY;
            break;
        //讨论
        case Notification.NotifiType.MSG_TYPE_XIAOBAN_APPLY:
        case Notification.NotifiType.MSG_TYPE_DISCUSS_INVITE:
            // MSG_TYPE_XIAOBAN_APPLY (97) is grouped with discuss invites here, matching the
            // DISCUSS list in getMsgTypeByNCType.
            type = Notification.Group.DISCUSS;
            break;
        case Notification.NotifiType.MSG_TYPE_LEITAI_APPLY:
        case Notification.NotifiType.MSG_TYPE_GLOD_APPLY:
            type = Notification.Group.NOTICE;
            break;
        // Any code not listed above lands here, including MSG_TYPE_RELATION_CHANGED (99) itself
        // and unknown values. Examples: 103 gives QUN (1), 501 gives FRIEND (3), 97 gives DISCUSS
        // (6), and both 99 and 0 give RELATION_CHANGED (5).
        default:
            type = Notification.Group.RELATION_CHANGED;
            
        }
        return type;
    }
    
    
    public static  List<Integer> getMsgTypeByNCType(int group) {
        // A fresh list is built on each call, so callers may change it. Order within a group
        // follows the add calls below, not the numeric order of the codes.
        List<Integer> typeList = new ArrayList<Integer>();
        switch (group)
        {
        case Notification.Group.QUN:
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_CREATE);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_APPLY);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_JOINED_IN);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_EXIT);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_T_EXIT);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_DISMISS);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_INVITE);
            typeList.add(Notification.NotifiType.MSG_TYPE_QUN_MODIFY);
            break;
        case Notification.Group.CLASS:
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_INVITE_JOIN);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_APPLY_JOIN);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_INVITE_VERIFY);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_VERIFY);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_T_EXIT);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_EXIT);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_CREATE);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_DESTROY);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_INVATE);
            typeList.add(Notification.NotifiType.MSG_TYPE_CLASS_JOINED_IN);
            break;
        case Notification.Group.FRIEND:
            typeList.add(Notification.NotifiType.MSG_TYPE_FRIEND_APPLY);
            typeList.add(Notification.NotifiType.MSG_TYPE_FRIEND_VERIFY);
            typeList.add(Notification.NotifiType.MSG_TYPE_FRIEND_DELETE);
            break;
        case Notification.Group.FAMILY:
            typeList.add(Notification.NotifiType.MSG_TYPE_FAMILY_APPLY);
            typeList.add(Notification.NotifiType.MSG_TYPE_FAMILY_HANDLE);
            typeList.add(Notification.NotifiType.MSG_TYPE_FAMILY_DELETE);
            break;
        case Notification.Group.RELATION_CHANGED:
            // Only code 99 is listed here, though getMsgGroupByType also sends every unknown code
            // to this group, so the two methods differ only on codes outside NotifiType.
            typeList.add(Notification.NotifiType.MSG_TYPE_RELATION_CHANGED);
            break;
        case Notification.Group.DISCUSS:
            typeList.add(Notification.NotifiType.MSG_TYPE_DISCUSS_INVITE);
            typeList.add(Notification.NotifiType.MSG_TYPE_XIAOBAN_APPLY);
            break;
            case Notification.Group.NOTICE:
            typeList.add(Notification.NotifiType.MSG_TYPE_LEITAI_APPLY);
            typeList.add(Notification.NotifiType.MSG_TYPE_GLOD_APPLY);
            break;
        // Group.ALL (-1) and any unknown group id reach here and yield an empty list, never null.
        default:
            break;
        }
        return  typeList;
    }
}
