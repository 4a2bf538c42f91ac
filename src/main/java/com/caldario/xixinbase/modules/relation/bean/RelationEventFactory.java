/*
 * Groups the event types of the relation module as static nested subclasses of BaseEvent, so each
 * is created as new RelationEventFactory.SomeEvent() without a factory object. Many add no fields
 * at all, and a receiver tells them apart only by class. The others add the long id of a class,
 * group, discuss or qun, often with an int user id, or carry a remark, a member count or user
 * data. Only RefreshMsgCountEvent declares a constructor; every other event uses the default one
 * and is filled through setters after creation.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Events that the relation module posts on EventBus; data, error and result code are kept in BaseEvent.
 */
public class RelationEventFactory {

    /**
     * A marker event: it adds no fields, so any payload rides in BaseEvent and the subscriber
     * reacts to the type alone.
     */
    public static class AddClassEvent extends BaseEvent {
    }

    /**
     * Names the class by a long id, which stays zero until setClassId is called.
     */
    public static class AddClassMemberEvent extends BaseEvent {

        private long classId;

        public void setClassId(long classId) {
            this.classId = classId;
        }
    }

    public static class AddDiscussEvent extends BaseEvent {
    }

    public static class AddFamilyEvent extends BaseEvent {
    }

    public static class AddFriendEvent extends BaseEvent {
    }

    public static class AddMateClassEvent extends BaseEvent {
    }

    /**
     * Same shape as AddClassMemberEvent, but the id field is groupId instead of classId.
     */
    public static class AddMateClassMemberEvent extends BaseEvent {

        private long groupId;

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }

    public static class AddPublicAccountEvent extends BaseEvent {
    }

    public static class AddQunEvent extends BaseEvent {
    }

    /**
     * Same shape again, with the id held in qunId.
     */
    public static class AddQunMemberEvent extends BaseEvent {

        private long qunId;

        public void setQunId(long qunId) {
            this.qunId = qunId;
        }
    }

    /**
     * One long groupId, set the same way as in AddMateClassMemberEvent.
     */
    public static class AddTeacheQunMemberEvent extends BaseEvent {

        private long groupId;

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }

    public static class AddTeacherQunEvent extends BaseEvent {
    }

    /**
     * Carries both a single remark string and a list of StudymateInfo; either may be null if
     * unset.
     */
    public static class DealModifyRemarkEvent extends BaseEvent {

        private String remark;

        private ArrayList<StudymateInfo> mRemarks;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored ArrayList itself, so edits by a receiver change what the sender put
         * in.
         */
        public ArrayList<StudymateInfo> getmRemarks() {
            return mRemarks;
        }

        public void setmRemarks(ArrayList<StudymateInfo> mRemarks) {
            this.mRemarks = mRemarks;
        }
    }

    public static class DealNotificationEvent extends BaseEvent {
    }

    public static class DeleteAllFamilyEvent extends BaseEvent {
    }

    /**
     * Holds the long id of the deleted class; zero until set.
     */
    public static class DeleteClassEvent extends BaseEvent {

        private long classId;

        public void setClassId(long classId) {
            this.classId = classId;
        }
    }

    /**
     * Identifies one member by a long class id plus an int user id; both are zero until set.
     */
    public static class DeleteClassMemberEvent extends BaseEvent {

        private long classId;

        private int userId;

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Its discussId has both a getter and a setter, so receivers can read which discuss was
     * removed.
     */
    public static class DeleteDiscussEvent extends BaseEvent {

        private long discussId;

        public long getDiscussId() {
            return discussId;
        }

        public void setDiscussId(long discussId) {
            this.discussId = discussId;
        }
    }

    /**
     * Pairs a long discussId with an int userId, the same shape as DeleteClassMemberEvent.
     */
    public static class DeleteDiscussMemberEvent extends BaseEvent {

        private long discussId;

        private int userId;

        public void setDiscussId(long discussId) {
            this.discussId = discussId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Carries one int userId for the removed family member.
     */
    public static class DeleteFamilyEvent extends BaseEvent {

        private int userId;

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Carries only the removed friend's int user id, readable through getUserId.
     */
    public static class DeleteFriendEvent extends BaseEvent {

        private int userId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Holds a readable long groupId, the same shape as DeleteTeacherQunEvent.
     */
    public static class DeleteMateClassEvent extends BaseEvent {

        private long groupId;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * Pairs groupId with a readable int userId.
     */
    public static class DeleteMateClassMemberEvent extends BaseEvent {

        private long groupId;

        private int userId;

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class DeletePublicAccountEvent extends BaseEvent {
    }

    /**
     * Holds a readable long qunId; zero until setQunId is called.
     */
    public static class DeleteQunEvent extends BaseEvent {

        private long qunId;

        public long getQunId() {
            return qunId;
        }

        public void setQunId(long qunId) {
            this.qunId = qunId;
        }
    }

    /**
     * Both qunId and userId have getters and setters, so a receiver can read the group and the
     * member.
     */
    public static class DeleteQunMemberEvent extends BaseEvent {

        private long qunId;

        private int userId;

        public long getQunId() {
            return qunId;
        }

        public void setQunId(long qunId) {
            this.qunId = qunId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Same shape as DeleteMateClassMemberEvent: a long groupId and a readable int userId.
     */
    public static class DeleteTeacherGroupMemberEvent extends BaseEvent {

        private long groupId;

        private int userId;

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Holds a readable long groupId for the removed group.
     */
    public static class DeleteTeacherQunEvent extends BaseEvent {

        private long groupId;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * Marker events from here to ModifyDiscussEvent add no fields of their own.
     */
    public static class DismissBangpaiEvent extends BaseEvent {
    }

    public static class ModifyClassEvent extends BaseEvent {
    }

    public static class ModifyDiscussEvent extends BaseEvent {
    }

    /**
     * The only event here that carries a group id, a group type and a member count together, all
     * readable. groupType lets one event describe a group of any type, and each field defaults to
     * zero.
     */
    public static class ModifyGroupMemberCountEvent extends BaseEvent {

        private long groupId;

        private int groupType;

        private int memberCount;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }

    public static class ModifyMateClassEvent extends BaseEvent {
    }

    /**
     * role and userId are ints set separately, both zero until set.
     */
    public static class ModifyQunEvent extends BaseEvent {

        private int role;

        private int userId;

        public void setRole(int role) {
            this.role = role;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class ModifyQunInfoEvent extends BaseEvent {
    }

    public static class QuitBangpaiEvent extends BaseEvent {
    }

    public static class RefreshClassListEvent extends BaseEvent {
    }

    /**
     * Uses a generic long id where other events name the field classId or groupId.
     */
    public static class RefreshClassMemberEvent extends BaseEvent {

        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    public static class RefreshDiscussListEvent extends BaseEvent {
    }

    /**
     * Same shape as RefreshClassMemberEvent: one readable long id.
     */
    public static class RefreshDiscussMemberEvent extends BaseEvent {

        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    public static class RefreshFamilyListEvent extends BaseEvent {
    }

    public static class RefreshFriendFollowedEvent extends BaseEvent {
    }

    public static class RefreshFriendListEvent extends BaseEvent {
    }

    public static class RefreshFriendMedalEvent extends BaseEvent {
    }

    public static class RefreshFriendStEvent extends BaseEvent {
    }

    public static class RefreshFriendVipEvent extends BaseEvent {
    }

    public static class RefreshGroupListEvent extends BaseEvent {
    }

    /**
     * Holds a long id set through setId; zero until then.
     */
    public static class RefreshGroupMemberEvent extends BaseEvent {

        private long id;

        public void setId(long id) {
            this.id = id;
        }
    }

    public static class RefreshMateClassListEvent extends BaseEvent {
    }

    /**
     * The number of notifications of a group that were added or read.
     */
    public static class RefreshMsgCountEvent extends BaseEvent {

        private int count;

        private int groupType;

        private Mode mode;

        /**
         * Declaring this constructor removes the default no-argument one, so every instance must
         * supply count, groupType and mode together.
         */
        public RefreshMsgCountEvent(int count, int groupType, Mode mode) {
            this.count = count;
            this.groupType = groupType;
            this.mode = mode;
        }

        /**
         * The only accessor in this event; count and mode are set once in the constructor and have
         * no setters.
         */
        public int getGroupType() {
            return groupType;
        }
    }

    public static class RefreshPublicAccountListEvent extends BaseEvent {
    }

    public static class RefreshTeacherGroupListEvent extends BaseEvent {
    }

    /**
     * classId and classType are boxed, so they stay null until set, while memberNum starts at
     * zero.
     */
    public static class UpdateClassMemberNum extends BaseEvent {

        private Long classId;

        private Integer classType;

        private int memberNum;

        public void setClassId(Long classId) {
            this.classId = classId;
        }

        public void setClassType(Integer classType) {
            this.classType = classType;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }
    }

    public static class UpdateDiscussMemberEvent extends BaseEvent {
    }

    /**
     * Pairs a long id with a list of UserInfo held by reference; getUserInfos returns the same
     * list the sender stored.
     */
    public static class UpdateGroupMemberEvent extends BaseEvent {

        private long id;

        private List<UserInfo> userInfos;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<UserInfo> getUserInfos() {
            return userInfos;
        }

        public void setUserInfos(List<UserInfo> userInfos) {
            this.userInfos = userInfos;
        }
    }

    /**
     * Wraps one UserInfo, which is null until setUserInfo is called.
     */
    public static class UpdateUserInfoEvent extends BaseEvent {

        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Carries one int manageId, readable and writable; zero until set.
     */
    public static class modifyMateClassManage extends BaseEvent {

        private int manageId;

        public int getManageId() {
            return manageId;
        }

        public void setManageId(int manageId) {
            this.manageId = manageId;
        }
    }
}
