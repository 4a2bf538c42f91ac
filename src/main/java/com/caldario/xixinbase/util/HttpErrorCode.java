/*
 * Named integer error codes, grouped into nested classes by feature, each class a set of int
 * constants compared with ==. Most classes use their own hundred block: 41xx friends, 42xx grades,
 * 43xx discussion groups, 44xx groups, 45xx family and 46xx public accounts. Email and FcCode do
 * not follow that scheme.
 */
package com.caldario.xixinbase.util;

public class HttpErrorCode
{
    /**
     * Codes 4502 to 4507 for family and parent-role requests; no constant here uses 4506.
     */
    public static class Family
    {
        /** 父辈编号重复 */
        public static final int ERROR_CODE_EXIST = 4502;
        /** 已在家庭内父辈 */
        public static final int ERROR_CODE_UPPER = 4503;
        /** 父辈不存在 */
        public static final int ERROR_CODE_NOT_EXIST = 4504;
        /** 不是父辈 */
        public static final int ERROR_CODE_NOT_ROLE = 4505;
        /** 非本人孩子 */
        public static final int ERROR_CODE_NOT_ME = 4507;
    }

    /**
     * Runs from 4401 to 4414 in order, with ERROR_NOTIFICATION_NOT_EXIST at 4000, outside that
     * block.
     */
    public static class Group
    {
        /** 群不存在 */
        public static final int ERROR_GROUP_NOT_EXIST = 4401;
        /** 加群已加入 */
        public static final int ERROR_HAS_JOINED = 4402;
        /** 群成员已满 */
        public static final int ERROR_FULL_MEMBERS = 4403;
        /** 群校验中 */
        public static final int ERROR_NOT_VERIFY = 4404;
        /** 付费群 */
        public static final int ERROR_NEED_PAY = 4405;
        /** 回答问题群 */
        public static final int ERROR_NEED_ANSWER = 4406;
        /** 您回答的答案错误 */
        public static final int ERROR_WRONG_ANSWER = 4407;
        /** 非群成员 */
        public static final int ERROR_NOT_MEMBER = 4408;
        /** 不是群主 */
        public static final int ERROR_NOT_HORNER = 4409;
        /** 非群管理员 */
        public static final int ERROR_NOT_ADMIN = 4410;
        /** 需校验 */
        public static final int ERROR_NEED_VERIFY = 4411;
        /** 群组已满 */
        public static final int ERROR_FULL_GROUP = 4412;
        /** 不能踢出自己 */
        public static final int ERROR_NOT_KICK_ME = 4413;
        /** 管理员不能踢出管理员 */
        public static final int ERROR_ADMIN_NOT_KICK_ADMIN = 4414;

        /** 群通知不存在 */
        public static final int ERROR_NOTIFICATION_NOT_EXIST = 4000;
    }

    /**
     * Runs from 4301 to 4306. Several names repeat those in Group and Grade with other values, so
     * always qualify them by class: Discuss.ERROR_HAS_JOINED is 4302, Group.ERROR_HAS_JOINED is
     * 4402.
     */
    public static class Discuss
    {
        /** 讨论组不存在 */
        public static final int ERROR_DISCUSS_NOT_EXIST = 4301;
        /** 加讨论组已加入 */
        public static final int ERROR_HAS_JOINED = 4302;
        /** 讨论组成员已满 */
        public static final int ERROR_FULL_MEMBERS = 4303;
        /** 非讨论组成员 */
        public static final int ERROR_NOT_MEMBER = 4304;
        /** 非讨论组创建者 */
        public static final int ERROR_NOT_ADMIN = 4305;
        /** 创建数达到上限 */
        public static final int ERROR_CREATE_COUNT = 4306;
    }

    /**
     * Runs from 4201 to 4204, parallel to the first four Group and Discuss codes.
     */
    public static class Grade
    {
        /** 班级不存在 */
        public static final int ERROR_GRADE_NOT_EXIST = 4201;
        /** 加班级已加入 */
        public static final int ERROR_HAS_JOINED = 4202;
        /** 班级成员已满 */
        public static final int ERROR_FULL_MEMBERS = 4203;
        /** 非班级成员 */
        public static final int ERROR_NOT_MEMBER = 4204;
    }

    /**
     * Runs from 4101 to 4108 in order.
     */
    public static class Friend
    {
        /** 该帐号不存在 */
        public static final int ERROR_CODE_USER_NOT_EXIST = 4101;
        /** 已是好友 */
        public static final int ERROR_CODE_FRIEND = 4102;
        /** 该好友已达上限 */
        public static final int ERROR_CODE_FRIEND_UPPER = 4103;
        /** 对方不是我好友 */
        public static final int ERROR_CODE_FRIEND_NOT_EXIST = 4104;
        /** 对方拒绝加你为好友 */
        public static final int ERROR_CODE_REFUSE_FRIEND = 4105;
        /** 回答问题错误 */
        public static final int ERROR_CODE_ANSWER_ERROR = 4106;
        /** 未添加你为好友 */
        public static final int ERROR_CODE_NOT_ADD_ME = 4107;
        /** 等待验证通告 */
        public static final int ERROR_CODE_ALREADY_SEND = 4108;
    }

    /**
     * Shares the friends' 41xx block: ERROR_CODE_SENDING equals Friend.ERROR_CODE_ALREADY_SEND at
     * 4108. The code alone cannot tell them apart, and the two cannot be case labels in one
     * switch.
     */
    public static class Email
    {
        /** 正在提交中 */
        public static final int ERROR_CODE_SENDING = 4108;

        /** 链接已失效 */
        public static final int ERROR_CODE_LINK_DISABLED = 4109;

        /** 需绑定帐号 */
        public static final int ERROR_CODE_ACCOUNT_BINDING = 4110;

        /** 该帐号已绑定 */
        public static final int ERROR_CODE_ACCOUNT_BINDINGED = 4111;
    }

    /**
     * Runs from 4601 to 4604; ERROR_CODE_NOT_EXIST also names a Family code with value 4504, so
     * qualify it by class.
     */
    public static class PublicAccount
    {
        /** 帐号不存在 */
        public final static int ERROR_CODE_NOT_EXIST = 4601;

        /** 已经关注 */
        public final static int ERROR_CODE_ALREADY_ATTENTION = 4602;
        /** 尚未关注 */
        public final static int ERROR_CODE_NOT_ATTENTION = 4603;

        /** 公共号管理员身份 */
        public final static int ERROR_CODE_PUBLIC_ADMIN = 4604;
    }

    /**
     * Outside the 4xxx scheme: 1007, 1010 and 1012 sit in one block and 3006 in another, with
     * separate codes for an invalid friend on send and on get.
     */
    public static final class FcCode
    {
        public static final int REPEAT_PRAISE = 1007;
        /** 非法的好友 */
        public static final int INVALID_FRIENDSHIP_SEND = 1010;
        /** 获取好友圈非法的好友 */
        public static final int INVALID_FRIENDSHIP_GET = 3006;
        /** 评论被删除 */
        public static final int MAIN_MSG_IS_DELETE = 1012;
    }
}
