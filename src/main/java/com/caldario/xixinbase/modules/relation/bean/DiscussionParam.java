/*
 * Holds one set of parameters about a group and its members (group id and info, selected and
 * existing member lists, user ids, and message or share data) as a single Serializable value. Each
 * constructor fills only its own subset of fields and leaves the rest at Java defaults (0 or
 * null), so a reader must know which constructor or setters produced an instance. The checklist,
 * existlist, userList and userIds getters never return null and substitute an empty list instead,
 * while every other getter returns whatever was stored, null included.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscussionParam implements Serializable {
    /**
     * Fixed at 1L so instances serialized earlier stay readable after compatible field changes;
     * change it only when the stored form becomes incompatible.
     */
    private static final long  serialVersionUID= 1L;
    private int dataType;
    /**群id*/
    private long groupId;
    private int intoPurpose;
    private List<UserInfo> checklist;
    private List<UserInfo> existlist;
    /**群信息*/
    private GroupInfo groupInfo;
    private List<UserInfo> userList;

    private List<Integer> userIds;
    private int jumpType;
    private MessageData messageData;
    private long duration;
    private int contentType;
    private String shareContent;
    private int userType;

    private List<MsgContent> msgContentList;

    private int userId;

    /**
     * Leaves every field at its default; callers fill it through the setters.
     */
    public DiscussionParam(){

    }

    /**
     * These overloads differ only by parameter types and order, e.g. (List, int) here versus (int,
     * List<Integer>) next, so swapping argument order selects another constructor and fills a
     * different field.
     */
    public DiscussionParam(List<UserInfo> existlist,int dataType){
        this.dataType = dataType;
        this.existlist = existlist;
    }

    public DiscussionParam(int dataType,List<Integer> userIds){
        this.dataType = dataType;
        this.userIds = userIds;
    }

    public DiscussionParam(int dataType,int intoPurpose){
        this.dataType = dataType;
        this.intoPurpose = intoPurpose;
    }

    public DiscussionParam(int dataType,int intoPurpose,List<UserInfo> checklist){
        this.dataType = dataType;
        this.intoPurpose = intoPurpose;
        this.checklist = checklist;
    }


    /**
     * Takes the same argument types as the (int, long, int, List) constructor below but in another
     * order; this one stores the list as checklist, whereas that one stores it as existlist.
     */
    public DiscussionParam(List<UserInfo> checklist,int dataType,long groupId,int intoPurpose){
        this.dataType = dataType;
        this.groupId = groupId;
        this.intoPurpose = intoPurpose;
        this.checklist = checklist;
    }

    public DiscussionParam(int dataType,long groupId,int intoPurpose,List<UserInfo> checklist,GroupInfo groupInfo){
        this.dataType = dataType;
        this.groupId = groupId;
        this.intoPurpose = intoPurpose;
        this.checklist = checklist;
        this.groupInfo = groupInfo;
    }

    public DiscussionParam(int dataType,long groupId,int intoPurpose,List<UserInfo> existlist){
        this.dataType = dataType;
        this.groupId = groupId;
        this.intoPurpose = intoPurpose;
        this.existlist = existlist;
    }

    public DiscussionParam(int dataType,GroupInfo groupInfo,int intoPurpose){
        this.dataType = dataType;
        this.groupInfo = groupInfo;
        this.intoPurpose = intoPurpose;
    }

    /**
     * The only multi-argument constructor that does not take dataType, so dataType stays 0 here.
     */
    public DiscussionParam(long groupId, int intoPurpose, List<UserInfo> checklist, List<UserInfo> existlist) {
        this.groupId = groupId;
        this.intoPurpose = intoPurpose;
        this.checklist = checklist;
        this.existlist = existlist;
    }

    /**
     * Fills the message and share fields; groupId stays 0 and groupInfo stays null, and the four
     * member and id lists stay null, which their getters then report as empty lists.
     */
    public DiscussionParam(int dataType,int intoPurpose,int jumpType,int contentType,String shareContent,long duration,MessageData messageData,List<MsgContent> msgContentList){
        this.dataType = dataType;
        this.intoPurpose = intoPurpose;
        this.jumpType = jumpType;
        this.contentType = contentType;
        this.shareContent = shareContent;
        this.duration = duration;
        this.messageData = messageData;
        this.msgContentList = msgContentList;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getIntoPurpose() {
        return intoPurpose;
    }

    public void setIntoPurpose(int intoPurpose) {
        this.intoPurpose = intoPurpose;
    }

    public List<UserInfo> getChecklist() {
        // When the field is null this returns a new empty list without storing it, so items added
        // to that returned list are lost; call setChecklist to keep them.
        return checklist == null ? new ArrayList():checklist;
    }

    public void setChecklist(List<UserInfo> checklist) {
        this.checklist = checklist;
    }

    public List<UserInfo> getExistlist() {
        // Same null handling as getChecklist: a fresh, unstored empty list.
        return existlist == null ? new ArrayList():existlist;
    }

    public void setExistlist(List<UserInfo> existlist) {
        this.existlist = existlist;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<UserInfo> getUserList() {
        // Same null handling as getChecklist: a fresh, unstored empty list.
        return userList == null ? new ArrayList():userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    public List<Integer> getUserIds() {
        // Same null handling as getChecklist: a fresh, unstored empty list.
        return userIds == null ? new ArrayList():userIds;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }


    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public MessageData getMessageData() {
        return messageData;
    }

    public void setMessageData(MessageData messageData) {
        this.messageData = messageData;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public List<MsgContent> getMsgContentList() {
        // Unlike the member and id lists, this returns null when no content list was set.
        return msgContentList;
    }

    public void setMsgContentList(List<MsgContent> msgContentList) {
        this.msgContentList = msgContentList;
    }

    /**
     * No constructor fills userId; it is set only through this setter.
     */
    public void setUserId(int userId) {
		this.userId = userId;
	}
    
    public int getUserId() {
		return userId;
	}

    /**
     * No constructor fills userType; it is set only through this setter.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }
}
