/*
 * Models one invitation or notification between a sender and a receiver. It holds ids, a
 * timestamp, read and delete states, type codes, content and a UserInfo for each side. Nested
 * classes supply the constant codes: invitation types, notification type strings, accept states,
 * read and delete flags. Each UserInfo can be set as an object or parsed from a JSON string with
 * Gson, and each can be read back out as JSON text, so both round-trip through plain strings.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 邀请
 */
public class Invitation extends BaseBean {
    private String id;
    private int senderId;
    private int receiverId;
    private long timestamp;
    private int isSt;

    private
    UserInfo senderInfo;
    private
    UserInfo receiverInfo;

    /**
     * Starts at 0, the value DelType names NOT_DEL.
     */
    private int delStutas;

    private String content;

    private int inviteType;

    private int inviteDataType;

    private int relationship;

    /**
     * Starts at 0, the value IsRead names UNREAD.
     */
    private int read;

    // 邀请信息类型
    public static class InvitationType {
        // 关系邀请
        public static final int MATE = 1;
        // 关系邀请
        public static final int FAMILY = 2;
    }

    // 消息通知类型
    public static class InvitationNoti {

        // 关系通知
        public static final String MATE = "mate";

        // 关系删除
        public static final String MATE_DELETE = "mate-delete";

        // 关系更新
        public static final String MATE_UPDATE = "mate-update";

        // 邀请
        public static final String INVITATION = "invitation";

        // 历史名人game邀请
        public static final String BATTLE_INVITATION = "battle-invitation";

        // 历史名人game好友邀请
        public static final String BANG_INVITATION = "bang-invitation";

        // 历史名人game好友同意邀请
        public static final String BANG_INVITE_AGREE = "bang-invitation-agree";

        // 班级
        public static final String CLASS_ADDMEMBER = "class-addMember";

        /**
         * The plural counterpart of class-addMember above. The two strings differ only by a
         * trailing s, so matching must be exact.
         */
        public static final String CLASS_ADDMEMBERS = "class-addMembers";

        /**
         * The text is the plural class-deleteMembers, while the group counterpart below is the
         * singular group-deleteMember.
         */
        public static final String CLASS_DELMEMBER = "class-deleteMembers";

        public static final String CLASS_DEL = "class-delete";

        public static final String CLASS_MANAGE = "class-manager";

        // 群邀请
        public static final String GROUP_ADDMEMBER = "group-addMember";

        /**
         * Singular, unlike CLASS_DELMEMBER above; use each constant rather than rebuilding the
         * string.
         */
        public static final String GROUP_DELMEMBER = "group-deleteMember";

        public static final String GROUP_DEL = "group-delete";

        // 服务器主动发起的关系邀请
        public static final String CLASSINVI = "class";

        /**
         * Plain family; the invitation variant below is the camel-case familyInvitation, so the
         * two never match each other.
         */
        public static final String FAMILY = "family";

        public static final String FAMILY_DEL = "family-delete";

        public static final String FAMILY_INVI = "familyInvitation";

        // VIP升级
        public static final String VIP_UPGRADE = "vip-upgrade";

    }

    /**
     * These String fields are static but not final. That makes them not compile-time constants, so
     * they cannot be used as switch case labels.
     */
    public static class InvitationState {
        public static String AGREE = "agree";
        public static String REFUSE = "refuse";
        public static String UNKNOW = "unknown";
    }
    // 已读未读状态
    public static class IsRead {
        // 未读
        public static final int UNREAD = 0;
        // 已读
        public static final int READED = 1;
    }

    // 删除状态
    public static class DelType {
        // 未删除
        public static final int NOT_DEL = 0;
        // 已删除
        public static final int DEL = 1;
    }

    /**
     * Also non-final, so RECEVICE (1) and INVITE (2) cannot serve as switch case labels either.
     */
    public static class Type {
        public static int RECEVICE = 1;
        public static int INVITE = 2;
    }

    private String accepted;

    /**
     * Serialises whatever getReceiverInfo returns, creating a new Gson on each call. If
     * receiverInfo is null, Gson's toJson returns the text null.
     */
    public String getReceiverInfoJsonStr() {
        Gson gson = new Gson();
        return gson.toJson(getReceiverInfo());
    }

    /**
     * json 转 user
     */
    public void setReceiverInfoStr(String receiverInfo1) {
        // Parses the string into a UserInfo. The field is assigned only after fromJson returns, so
        // on a parse error the exception is printed and the previous value stays. A null or empty
        // string makes Gson return null, which clears the field.
        try {
            Gson mGson = new Gson();
            // The anonymous TypeToken subclass captures UserInfo as the target type. For a
            // non-generic class this has the same effect as passing UserInfo.class.
            receiverInfo = mGson.fromJson(receiverInfo1, new TypeToken<UserInfo>() {

            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The sender-side mirror of getReceiverInfoJsonStr, with the same null handling.
     */
    public String getSenderInfoJsonStr() {
        Gson gson = new Gson();
        return gson.toJson(getSenderInfo());
    }

    /**
     * json 转 user
     */
    public void setSenderInfoStr(String senderInfo1) {
        // Follows the same rules as setReceiverInfoStr: a failure is printed and leaves senderInfo
        // unchanged, while null or empty input clears it.
        try {
            Gson mGson = new Gson();
            senderInfo = mGson.fromJson(senderInfo1, new TypeToken<UserInfo>() {

            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getIsSt() {
        return isSt;
    }

    public void setIsSt(int isSt) {
        this.isSt = isSt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String getAccepted() {
        return accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public UserInfo getReceiverInfo() {
        return receiverInfo;
    }

    public UserInfo getSenderInfo() {
        return senderInfo;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * Writes the same field as setReceiverInfoStr, so whichever of the two is called last decides
     * the value.
     */
    public void setReceiverInfo(UserInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    /**
     * Shares the senderInfo field with setSenderInfoStr; the last call wins.
     */
    public void setSenderInfo(UserInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    public int getDelStutas() {
        return delStutas;
    }

    public void setDelStutas(int delStutas) {
        this.delStutas = delStutas;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInviteDataType() {
        return inviteDataType;
    }

    public void setInviteDataType(int inviteDataType) {
        this.inviteDataType = inviteDataType;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * A non-static private inner class, so it can be created only inside Invitation, and each
     * instance keeps a reference to an enclosing Invitation.
     */
    private class Target {
        private String subjectId;
        /**
         * A long score, held next to two String identifiers.
         */
        private long score;
        private String typeOfExam;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public String getTypeOfExam() {
            return typeOfExam;
        }

        public void setTypeOfExam(String typeOfExam) {
            this.typeOfExam = typeOfExam;
        }
    }


}
