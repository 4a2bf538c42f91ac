/*
 * Holds one conversation-list entry: the user id, avatar and name inherited from BaseUserInfo,
 * plus a chat session's last message, unread count, draft, timestamps, flags and session type.
 * ChatUserBaseInfo is implemented by forwarding its base accessors to the avatar, user id, session
 * type and message type. Static helpers convert a server group type to a SessionType code, test
 * for group sessions and build comma-separated lists of session type codes. The helpers all draw
 * on the constants in the nested classes, which also hold status codes and fixed display names.
 */
package com.caldario.xixinbase.modules.chat.bean;

import android.text.SpannableStringBuilder;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;

public class SessionHistory extends BaseUserInfo implements ChatUserBaseInfo
{
    private static final long serialVersionUID = -1511876198315378712L;

    /**
     * 消息id
     */
    private long msgId;

    /**
     * Values come from DeleteStatus; an unset field is 0, which is DEL_STATUS_NOT_DEL, so a new
     * instance counts as not deleted.
     */
    private int deletelStatus; // 1:删除中 -1：已删除

    /**
     * 消息类别
     */
    private int msgType;
    /** 消息的内容类型，见MsgDBContentType中的对应值 */
    private int contentType;

    /** 是否播放音乐 */
    private int isPlayMusic;
    /** 是否屏蔽 */
    private boolean isShieldMsg;
    /**
     * 陌生人状态
     */
    private boolean isStranger;

    /**
     * 会话草稿
     */
    private String draftMsg;
    /**
     * 消息内容
     */
    private String msgContent;
    /**
     * 内容查询时权重
     */
    private int searchCount;
    /**
     * 未读消息
     */
    private int unreadMsg;
    /**
     * 数据库创建时间
     */
    private long creatTime;

    /**
     * 数据库更新时间
     */
    private long modifyTime;
    
    /**
     * Stored and returned as given; nothing in this class reads it, and toString leaves it out.
     */
    private long lastReadMsgTime;

    /**
     * 保留字段、备注
     */
    private String reserve;
    /**
     * 会话类型，参照SessionType定义的类型
     */
    private int sessionType;
    /**
     * 机构名字
     */
    private String institutionsName;
    /**
     * 机构id
     */
    private int institutionsId;
    /**
     * 当前机构员工 是否在线
     */
    private int isOnlne;
    /**
     * 当前机构员工 在线类型
     */
    private int onlineType;
    /**
     * 好友删除状态，参照FriendDelStatus定义的状态
     */
    private int friendDelStatus;
    
    /** 是否置顶 */
    private int topMsg;
    /**是否新消息通知 true:要 false:不要*/
    private boolean newMsgNotify = true;
    
    
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null. It is also
     * left out of toString and equals, so whoever needs it must set it again.
     */
    private transient SpannableStringBuilder contentSpannableStringBuilder;
    
    /**
     * Kept as a primitive; its setter accepts a boxed Long and maps null to 0, so a missing child
     * session reads as 0.
     */
    private long childSessionId;
    
    /**
     * Raw group type as stored; setting it does not change sessionType, which callers derive
     * separately, for example with getSessionTypeByGroupType.
     */
    private int groupType;
    
    

    public long getMsgId()
    {
        return msgId;
    }

    public void setMsgId(long msgId)
    {
        this.msgId = msgId;
    }

    public int getDeletelStatus()
    {
        return deletelStatus;
    }

    public void setDeletelStatus(int deletelStatus)
    {
        this.deletelStatus = deletelStatus;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public void setMsgType(int msgType)
    {
        this.msgType = msgType;
    }

    public int getContentType()
    {
        return contentType;
    }

    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    public int getIsPlayMusic()
    {
        return isPlayMusic;
    }
    
    /**
     * Defaults to true through the field initializer, so a new entry notifies until this is set
     * false.
     */
    public boolean isNewMsgNotify()
    {
        return newMsgNotify;
    }
    
    public void setNewMsgNotify(boolean newMsgNotify)
    {
        this.newMsgNotify = newMsgNotify;
    }

    /**
     * Expected values are the ISPLAYMUSIC codes 0 to 3, and nothing here checks the range.
     */
    public void setIsPlayMusic(int isPlayMusic)
    {
        this.isPlayMusic = isPlayMusic;
    }

    public String getMsgContent()
    {
        return msgContent;
    }

    public void setMsgContent(String msgContent)
    {
        this.msgContent = msgContent;
    }

    /**
     * A fresh instance holds 0, which matches neither FriendDelStatus value (1 not deleted, 2
     * deleted), so a status read before it is set fits neither case.
     */
    public int getFriendDelStatus()
    {
        return friendDelStatus;
    }

    public void setFriendDelStatus(int friendDelStatus)
    {
        this.friendDelStatus = friendDelStatus;
    }

    public int getUnreadMsg()
    {
        return unreadMsg;
    }

    public void setUnreadMsg(int unreadMsg)
    {
        this.unreadMsg = unreadMsg;
    }

    public long getCreatTime()
    {
        return creatTime;
    }

    public int getTopMsg()
    {
        return topMsg;
    }

    public void setTopMsg(int topMsg)
    {
        this.topMsg = topMsg;
    }

    public void setCreatTime(long creatTime)
    {
        this.creatTime = creatTime;
    }

    public long getModifyTime()
    {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime)
    {
        this.modifyTime = modifyTime;
    }

    public String getReserve()
    {
        return reserve;
    }

    public void setReserve(String reserve)
    {
        this.reserve = reserve;
    }

    public int getSessionType()
    {
        return sessionType;
    }

    public void setSessionType(int sessionType)
    {
        this.sessionType = sessionType;
    }

    public String getInstitutionsName()
    {
        return institutionsName;
    }

    public void setInstitutionsName(String institutionsName)
    {
        this.institutionsName = institutionsName;
    }

    public int getInstitutionsId()
    {
        return institutionsId;
    }

    public void setInstitutionsId(int institutionsId)
    {
        this.institutionsId = institutionsId;
    }

    public int getIsOnlne()
    {
        return isOnlne;
    }

    public void setIsOnlne(int isOnlne)
    {
        this.isOnlne = isOnlne;
    }

    public int getOnlineType()
    {
        return onlineType;
    }

    public void setOnlineType(int onlineType)
    {
        this.onlineType = onlineType;
    }

    public int getSearchCount()
    {
        return searchCount;
    }

    public void setSearchCount(int searchCount)
    {
        this.searchCount = searchCount;
    }

    public String getDraftMsg()
    {
        return draftMsg;
    }

    public void setDraftMsg(String draft)
    {
        this.draftMsg = draft;
    }

    public boolean isStranger()
    {
        return isStranger;
    }

    public void setStranger(boolean isStranger)
    {
        this.isStranger = isStranger;
    }

    public boolean isShieldMsg()
    {
        return isShieldMsg;
    }

    public void setShieldMsg(boolean isShieldMsg)
    {
        this.isShieldMsg = isShieldMsg;
    }

    public long getLastReadMsgTime()
    {
        return lastReadMsgTime;
    }

    public void setLastReadMsgTime(long lastReadMsgTime)
    {
        this.lastReadMsgTime = lastReadMsgTime;
    }

    public SpannableStringBuilder getContentSpannableStringBuilder()
    {
        return contentSpannableStringBuilder;
    }

    public void setContentSpannableStringBuilder(SpannableStringBuilder contentSpannableStringBuilder)
    {
        this.contentSpannableStringBuilder = contentSpannableStringBuilder;
    }

    public long getChildSessionId()
    {
        return childSessionId;
    }

    /**
     * Unboxing a null Long would throw NullPointerException, so null is stored as 0 instead.
     */
    public void setChildSessionId(Long childSessionId)
    {
        this.childSessionId = childSessionId == null ? 0 : childSessionId;
    }

    public int getGroupType()
    {
        return groupType;
    }

    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    @Override
    public String toString()
    {
        // Prints only part of the state: the draft, the notification and shield flags, the last
        // read time, the child session id and the group type are left out.
        return "SessionHistory [_id=" + get_id() + ", userId=" + getUserId() + ", avatar=" + getAvatar() + ", userName="
                + getUserName() + ", msgType=" + msgType + ", contentType=" + contentType + ", msgContent=" + msgContent
                + ", unreadMsg=" + unreadMsg + ", creatTime=" + creatTime + ", modifyTime=" + modifyTime
                + ", reserve=" + reserve + ", sessionType=" + sessionType + ", institutionsName=" + institutionsName
                + ", institutionsId=" + institutionsId + ", isOnlne=" + isOnlne + ", onlineType=" + onlineType
                + ", deletelStatus=" + deletelStatus + "]";
    }

    /**
     * 根据后台传过来的类型返回会话类型
     * 
     * @param groupType
     *            后台群组类型
     * @return 参照SessionType定义的类型
     */
    public static int getSessionTypeByGroupType(int groupType)
    {
        // Any group type without a case, including 0 and negative values, falls back to
        // SESSION_TYPE_CLASS.
        int sessionType = SessionType.SESSION_TYPE_CLASS;
        switch (groupType)
        {
            case 1:
                sessionType = SessionType.SESSION_TYPE_GROUP;
                break;
            case 2:
                sessionType = SessionType.SESSION_TYPE_DISCUSS;
                break;
            // Both 5 and 9 map to a friend session. For example, getSessionTypeByGroupType(9)
            // returns 6, while getSessionTypeByGroupType(3) takes the default and returns 4.
            case 5:
            case 9:
                sessionType = SessionType.SESSION_TYPE_FRIEND;
                break;
            // 10 and 11 map to SESSION_TYPE_TEACHER_GROUP and SESSION_TYPE_KHB_CLASS, whose codes
            // are also 10 and 11.
            case 10:
                sessionType = SessionType.SESSION_TYPE_TEACHER_GROUP;
                break;
            case 11:
                sessionType = SessionType.SESSION_TYPE_KHB_CLASS;
                break;
            default:
                break;
        }
        return sessionType;
    }

    /**
     * 判断当前的是群会话，还是单聊
     * @param sessionHistory 会话实例
     * @return true：为群会话，false ：为单聊
     */
    public static boolean isGroupSession(SessionHistory sessionHistory)
    {
        // Delegates on the stored session type; a null argument throws NullPointerException.
        return isGroupSession(sessionHistory.getSessionType());
    }
    
    /**
     * 判断当前的是群会话，还是单聊
     * @param sessionHistoryType 会话类型
     * @return true：为群会话，false ：为单聊
     */
    public static boolean isGroupSession(int sessionHistoryType)
    {
        // Only codes 1, 4 and 2 count as group sessions, so 10 and 11 return false even though
        // getSessionTypeByGroupType derives them from group types. getGroupSession lists the same
        // three codes and must be kept in step.
        return sessionHistoryType == SessionHistory.SessionType.SESSION_TYPE_GROUP
            || sessionHistoryType == SessionHistory.SessionType.SESSION_TYPE_CLASS
            || sessionHistoryType == SessionHistory.SessionType.SESSION_TYPE_DISCUSS;
    }
    
    public static String getGroupSession()
    {
        // Yields "1 , 4 , 2", with a space on each side of every comma.
        return SessionType.SESSION_TYPE_GROUP + " , " + SessionType.SESSION_TYPE_CLASS + " , " + SessionType.SESSION_TYPE_DISCUSS;
    }

    public static int[] getTeacherNotCareSession()
    {
        // A new array is built on each call, so a caller may change its copy freely; the codes are
        // 21, 24, 28, 6 and 26.
        return new int[] { SessionType.SESSION_TYPE_GROUP_SUM, SessionType.SESSION_TYPE_ACTIVITY_NOTIFY
            , SessionType.SESSION_TYPE_ACTIVITY_GAME, SessionType.SESSION_TYPE_FRIEND
            , SessionType.SESSION_TYPE_PERSONAL
             };
    }

    public static String getNotCareSession(int[] notCareSession)
    {
        // The fixed part evaluates to "16 , 18,23 , 22 , 29 , 11 , 1 , 4 , 2", mixing " , " and
        // "," as separators.
        String notCareSessionString = SessionType.SESSION_TYPE_READ_ACCOUNT + " , "
            + SessionType.SESSION_TYPE_READ_ACCOUNT_SUM + "," + SessionType.SESSION_TYPE_CLASS_BROADCAST + " , "
            + SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM + " , "
            + SessionType.SESSION_TYPE_SYSTEM_MSG + " , "
            + SessionType.SESSION_TYPE_KHB_CLASS+ " , "+getGroupSession();
        
        StringBuilder sb = new StringBuilder();
        if(notCareSession != null)
        {
            // Joins the array with plain commas and no comma after the last element; for {21, 24}
            // the builder holds "21,24".
            for (int i = 0; i < notCareSession.length; i++)
            {
                if(i!=notCareSession.length-1)
                {
                    sb.append(notCareSession[i]+",");
                }else
                {
                    sb.append(notCareSession[i]);
                }
            }
            // An empty array leaves the builder empty, so no stray comma is added. A null array
            // skips the join too, and in either case only the fixed part is returned. With
            // getTeacherNotCareSession() the result ends in "... , 2,21,24,28,6,26".
            if(!sb.toString().equals(""))
            {
                notCareSessionString = notCareSessionString+","+sb.toString();
            }
        }
        return notCareSessionString;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality rests only on get_id() through Objects.equals, so two entries with the same id
        // are equal whatever their other fields; objects of any other class never match.
        return o instanceof SessionHistory && java.util.Objects.equals(get_id(), ((SessionHistory) o).get_id());
    }

    @Override
    public String getBaseName()
    {
        return null;
    }

    @Override
    public String getBaseAvatar()
    {
        return getAvatar();
    }

    @Override
    public long getBaseId()
    {
        // The base id and avatar come from the inherited user fields, while getBaseType reports
        // the session type.
        return getUserId();
    }

    @Override
    public int getBaseType()
    {
        return getSessionType();
    }

    @Override
    public int getBaseMsgType()
    {
        return getMsgType();
    }

    @Override
    public void setBaseId(long id)
    {
        // The cast to int keeps only the low 32 bits, so an id above Integer.MAX_VALUE wraps; for
        // example, 4294967297 is stored as 1.
        setUserId((int) id);
    }

    @Override
    public void setBaseAvatar(String avatar)
    {
        setAvatar(avatar);
    }

    public static class DeleteStatus
    {
        public static final int DEL_STATUS_DELING = 1; // 删除中
        public static final int DEL_STATUS_DELETED = -1; // 已删除
        public static final int DEL_STATUS_NOT_DEL = 0; // 未删除

    }

    /**
     * The codes are not contiguous: 5, 7, 8, 9, 12, 14 and 15 have no constant, and the static
     * helpers compare against these exact values.
     */
    public static class SessionType
    {
        public static final int SESSION_TYPE_GROUP = 1; // '群会话',
        public static final int SESSION_TYPE_DISCUSS = 2; // '讨论组 (client没用)
        public static final int SESSION_TYPE_TEMP_GROUP = 3; // '临时会话(client没用)',
        public static final int SESSION_TYPE_CLASS = 4; // '班级',
        public static final int SESSION_TYPE_FRIEND = 6; // '朋友会话',
        public static final int SESSION_TYPE_FRIEND_CYCLE_NOTI = 13; // '朋友圈消息通知',

        public static final int SESSION_TYPE_KHB_CLASS = 11; // '家园班级合作'
        public static final int SESSION_TYPE_TEACHER_GROUP = 10; // '教师群'
        public static final int SESSION_TYPE_READ_ACCOUNT = 16;// 黑板报公众号
        public static final int SESSION_TYPE_SERVER_ACCOUNT = 17; // 校本题库
        public static final int SESSION_TYPE_READ_ACCOUNT_SUM = 18;// 黑板报合集
        public static final int SESSION_TYPE_WORK_NOTICE = 19;// 作业通知
        public static final int SESSION_TYPE_MOBILE_BROADCAST = 20;// 移动广播
        public static final int SESSION_TYPE_GROUP_SUM = 21;// 班级消息合集（客户端没用 只用作排序）

        public static final int SESSION_TYPE_CLASS_BROADCAST_SUM = 22;// 班级广播合集（客户端没用
                                                                      // 只用作排序）

        public static final int SESSION_TYPE_CLASS_BROADCAST = 23;// 班级广播
        public static final int SESSION_TYPE_ACTIVITY_NOTIFY = 24;// 活动通知
        public static final int SESSION_TYPE_CONTEST = 25;// 安全知识竞赛
        public static final int SESSION_TYPE_PERSONAL = 26; // 个人消息
        public static final int SESSION_TYPE_MATEL = 27; // 邀请成为学伴消息
        public static final int SESSION_TYPE_ACTIVITY_GAME = 28; // 活动
        public static final int SESSION_TYPE_SYSTEM_MSG = 29; // 系统消息
        public static final int SESSION_TYPE_ADD_MATE = 30; // 收到学伴添加申请
        public static final int SESSION_TYPE_CLASS_SUM = 31; // '班级合集';
    }

    /**
     * Codes stored in isPlayMusic.
     */
    public static class ISPLAYMUSIC
    {
        public static final int PLAY_MUSIC_NO = 0; // 不声音和震动
        public static final int PLAY_MUSIC_ALL = 1; // 声音和震动
        public static final int PLAY_MUSIC_VIBRATION = 2; // 震动
        public static final int PLAY_MUSIC_MUSIC = 3; // 声音
    }

    /**
     * 特殊的好友id
     */
    public static class SessionSpecialId
    {

        /**
         * These ids are a separate numbering from SessionType. For example, the group entry uses
         * id 3 here but session type 1, so the two sets must not be mixed.
         */
        public static final int SESSION_READ_SUM_ID = 0;// 黑板报id
        public static final int SESSION_MOBILE_BROADCAST_ID = 1;// 移动广播id
        public static final int SESSION_WORK_NOTICE_ID = 2;// 作业通知id
        public static final int SESSION_GROUP_ID = 3;// 群组id
        public static final int SESSION_BROADCAST_SUM_ID = 4;// 班级广播id
        public static final int SESSION_ACTIVITY_ID = 5;// 活动
        public static final int SESSION_CONTEST_ID = 6;// 安全知识竞赛
        public static final int SESSION_MATE_ID = 7;// 公告id
        public static final int SESSION_GAME_ID = 8;// 火星游戏id
        public static final int SESSION_SYSTEM_MSG_ID = 9;// 系统消息id
        public static final int SESSION_WEEK_MATE_ID = 10;// 发现学伴
        public static final int SESSION_CLASS_SUM_ID = 11;// 家园班级id
    }

    /**
     * 和老师或者学生的关系 及陌生人状态，
     */
    public static class StangerStatus
    {
        // 非陌生人的状态
        public static final int NOT_STANGER_STATUS = 0x00;
        // 陌生人状态
        public static final int STANGER_STATUS = 0x01;
    }

    /**
     * 和老师或者学生的关系 及删除好友的状态。<br>
     * 
     * 
     */
    public static class FriendDelStatus
    {
        // 没有删除的状态
        public static final int FRIEND_DEL_STATUS_NOT_DEL = 0x01;
        // 删除的状态
        public static final int FRIEND_DEL_STATUS_DELETED = 0x02;
    }

    /**
     * 是否屏蔽消息的状态
     */
    public static class ShieldMsgStatus
    {
        // 屏蔽消息的状态
        public static final int SHIELD_MSG_STATUS = 0x01;
        // 非屏蔽消息的状态
        public static final int NOT_SHIELD_MSG_STATUS = 0x00;
    }
    
    /**
     * 系统会话中名字
     */
    public static class SessionSpecialName
    {
        /*** 群会话名称 */
        public static final String SESSION_GROUP_NAME = "群聊助手";
        /*** 移动广播名称 */
        public static final String SESSION_MOBILE_BROADCAST_NAME = "移动广播";
        /*** 作业通知名称 */
        public static final String SESSION_WORK_NOTICE_NAME = "作业通知";
        /*** 班级广播名 */
        public static final String SESSION_BROADCAST_NAME = "班级广播";
        /*** 班级合集 */
        public static final String SESSION_CLASS_SUM = "帮团群聊";
        /*** 活动通知 */
        public static final String SESSION_ACTIVITY_NAME = "每日一学";
        /*** 订阅号出版号 */
        public static final String SESSION_READ_SUM_NAME = "订阅号";
        /*** 火星游戏 */
        public static final String SESSION_ACTIVITY_GAME = "最新播报";
        /*** 公告通知 */
        public static final String SESSION_MATE_NAME = "消息通知";
        /*** 发现学伴 */
        public static final String SESSION_WEEK_MATE = "发现学伴";
        /*** 系统通知 */
        public static final String SESSION_SYSTEM_MSG = "系统通知";

        /** 安全知识竞赛 **/
        public static final String SESSION_CONTEST_NAME = "安全知识竞赛";
    }
}
