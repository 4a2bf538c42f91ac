/*
 * Defines the relation module's REST endpoint URLs for classes, groups, discussions, family links,
 * friends, mobile binding, settings and study-mate classrooms. Each URL is a static string made by
 * appending a path to TPAction.getHost(). These strings are computed once, when the class is
 * initialized, so a host that getHost() returns later is not reflected in them. getActionUrl
 * returns a requested URL unchanged when it equals one of the listed strings and null otherwise,
 * so it works as a membership check over the endpoint set rather than a lookup by name. Several
 * paths keep {id}-style placeholders as literal text.
 */
package com.caldario.xixinbase.modules.relation.net;

import com.caldario.xixinbase.util.TPAction;

/**
 * Overrides the getActionUrl inherited from TPAction so relation endpoints can be resolved through
 * that contract. It adds no instance state, only constants and that override.
 */
public class RelationAction extends TPAction
{
    /**
     * Sits under the v3 prefix, like most class-management paths here, while the class member and
     * role lookups below use v2.
     */
    public static final String ACTION_CREATE_CUSTOM_CLASS = TPAction.getHost() + "/v3/classes/create";
    // 获取我在班级的角色
    public static final String ACTION_GET_MY_CLASS_ROLE = TPAction.getHost() + "/v2/classes/get_my_role";
    // 解散班级
    public static final String ACTION_DESTROY_CLASS = TPAction.getHost() + "/v3/classes/destroy";
    // 从班级踢人
    public static final String ACTION_OUT_CLASS = TPAction.getHost() + "/v3/classes/out";
    /**
     * Shares the /v3/classes base with ACTION_OUT_CLASS above and differs from it only in the last
     * segment, /quit instead of /out.
     */
    public static final String ACTION_QUIT_CLASS = TPAction.getHost() + "/v3/classes/quit";
    public static final String ACTION_INVATE_JOIN_CLASS = TPAction.getHost() + "/v3/classes/apply";
    /**
     * Split across two lines with +, but the result is still one concatenated string, and
     * getActionUrl matches only that full string.
     */
    public static final String ACTION_JOIN_CLASS_ACCORDING_INVITATION = TPAction.getHost()
            + "/v3/classes/join_by_code";
    /**
     * Split across lines like the join-by-code path, with the same v3 classes base.
     */
    public static final String ACTION_GET_CUSTOM_CLASS_INVITE_CODE = TPAction.getHost()
            + "/v3/classes/get_apply_code";
    public static final String ACTION_GET_CLASSMEMBERS = TPAction.getHost() + "/v2/classes/members";
    public static final String ACTION_GET_QUN_MEMBERS = TPAction.getHost() + "/v2/groups/members";
    /**
     * Uses the same /classes/single resource as ACTION_GET_CLASS_INFO but under v3 rather than v2,
     * so the two are different strings and match separately in getActionUrl.
     */
    public static final String ACTION_GET_CLASS_BY_ID = TPAction.getHost() + "/v3/classes/single";
    public static final String ACTION_ADD_GROUP = TPAction.getHost() + "/v2/groups/join";
    public static final String ACTION_CREATE_GROUP = TPAction.getHost() + "/v2/groups/create";
    public static final String ACTIO_ADD_MEMBERS = TPAction.getHost() + "/v2/groups/add_members";
    /**
     * Has the same text as ACTION_SET_GROUP_INFO. Because getActionUrl compares with equals,
     * passing either constant hits this earlier branch, and the returned string is identical
     * either way.
     */
    public static final String ACTION_MODIFY_GROUP = TPAction.getHost() + "/v2/groups/set_info";
    /**
     * Has the same text as ACTION_SET_NICENAME and behaves the same way in getActionUrl: both
     * resolve through this branch to identical text.
     */
    public static final String ACTION_MODIFY_GROUP_MEMBER = TPAction.getHost() + "/v2/groups/set_nickName";
    public static final String ACTION_ADD_DISCUSS_MEMBER = TPAction.getHost() + "/v2/discu/add";
    public static final String ACTION_CREATE_DISCUSS = TPAction.getHost() + "/v2/discu/create";
    public static final String ACTION_MODIFY_DISCUSS = TPAction.getHost() + "/v2/discu/set_info";
    public static final String ACTION_MODIFY_DISCUSS_MEMBER = TPAction.getHost() + "/v2/discu/set_nickName";
    public static final String ACTION_CLASS_PERMIS_APPLY = TPAction.getHost() + "/v2/classes/members/check";
    public static final String ACTION_DISMISS_GROUP = TPAction.getHost() + "/v2/groups/destroy";
    // group
    public static final String ACTION_GET_ADD_GROUP_PERMISSION = TPAction.getHost() + "/v2/groups/is_join";
    public static final String ACTION_GET_GROUP_BY_ID = TPAction.getHost() + "/v2/groups/get_group_info";
    /**
     * Discussion lookups use the /v2/discu base, while group lookups use /v2/groups.
     */
    public static final String ACTION_GET_DISCUSS_GROUP_BY_ID = TPAction.getHost() + "/v2/discu/get_discu_info";
    public static final String ACTION_SEARCH_SCHOOL_GROUP = TPAction.getHost() + "/v2/groups/get_school_groups";
    public static final String ACTION_SEARCH_GROUP_BY_KEYWORDS = TPAction.getHost() + "/v2/groups/search";
    public static final String ACTION_QUIT_GROUP = TPAction.getHost() + "/v2/groups/quit";
    public static final String ACTION_QUIT_DISCUSS = TPAction.getHost() + "/v2/discu/quit";
    public static final String ACTION_KICK_DISCUSS = TPAction.getHost() + "/v2/discu/del";

    // relation action
    public static final String ACTION_APPLY_DELETE_FAMILY = TPAction.getHost() + "/v2/familys/del";
    public static final String ACTION_APPLY_ADD_FAMILY = TPAction.getHost() + "/v2/familys/bind";
    public static final String SEARCH_SCHOOL_USER = TPAction.getHost() + "/v2/user/get_user";
    /**
     * Differs from the next constant only in the middle segment, /user/ here and /mobile/ there.
     * The trailing underscore in the next name is the only thing that tells the two names apart.
     */
    public static final String ACTION_MOBILE_IS_BINGDING = TPAction.getHost() + "/v2/user/getmobiles";
    public static final String ACTION_MOBILE_IS_BINGDING_ = TPAction.getHost() + "/v2/mobile/getmobiles";
    /**
     * Has the same saveusermobile suffix as ACTION_SAVE_USER_MOBILE but under v2 instead of v3, so
     * the two strings are distinct.
     */
    public static final String ACTION_BINGDING_MOBILE = TPAction.getHost() + "/v2/user/saveusermobile";
    public static final String ACTION_GET_ALL_CLASS = TPAction.getHost() + "/v2/classes";
    /**
     * Unlike the other paths, this one has no version prefix and ends with '?'. A string with
     * parameters added after the '?' no longer equals this constant, so getActionUrl returns null
     * for it.
     */
    public static final String ACTION_GET_CLASS_TWITTER = TPAction.getHost() + "/class/get_class_twitter?";
    /**
     * Uses the same get_my_notice path as ACTION_GET_OFFLINE_NOTIFICATION, but under v3 instead of
     * v2.
     */
    public static final String ACTION_OFFLINE_NOTICE = TPAction.getHost() + "/v3/notice/get_my_notice";
    public static final String ACTION_APPLY_DEL_FRIEND = TPAction.getHost() + "/v2/friends/del";
    public static final String ACTION_APPLY_ADD_FRIEND = TPAction.getHost() + "/v2/friends/join";
    public static final String ACTION_GET_CLASS_INFO = TPAction.getHost() + "/v2/classes/single";
    public static final String ACTION_GET_GROUP_INFO = TPAction.getHost() + "/v2/groups/single";
    public static final String ACTION_GET_OFFLINE_NOTIFICATION = TPAction.getHost() + "/v2/notice/get_my_notice";
    /**
     * A duplicate of ACTION_MODIFY_GROUP's text, so its own branch in getActionUrl is never
     * reached; the earlier branch returns the same string.
     */
    public static final String ACTION_SET_GROUP_INFO = TPAction.getHost() + "/v2/groups/set_info";
    public static final String ACTION_SET_CLASS_INFO = TPAction.getHost() + "/v3/classes/set_info";
    public static final String ACTION_CREATE_SCHOOL = TPAction.getHost() + "/v3/school/create";
    /**
     * A duplicate of ACTION_MODIFY_GROUP_MEMBER's text, so the earlier branch in getActionUrl
     * already matches it.
     */
    public static final String ACTION_SET_NICENAME = TPAction.getHost() + "/v2/groups/set_nickName";
    public static final String ACTION_GET_STUDENT_ROLE = TPAction.getHost() + "/v3/studymate/students";

    // 伴学群
    public static final String ACTION_CREATE_TEACHER_QUN = TPAction.getHost() + "/v3/studymate/schools";
    /**
     * Only the literal template matches in getActionUrl. Once {id} is replaced, for example by 7
     * giving /v3/studymate/schools/7, the string no longer equals this constant and the method
     * returns null for it.
     */
    public static final String ACTION_JOIN_TEACHER_QUN = TPAction.getHost() + "/v3/studymate/schools/{id}";
    // 老师群组成员
    public static final String ACTION_GET_TEACHER_QUN_MEMBER = TPAction.getHost() + "/v3/studymate/schools/{id}/members";
    /**
     * Writes its second placeholder as lowercase {memberid}, while ACTION_DEL_MATE_CLASS_MEMBER
     * writes {memberId}. A text replacement keyed on one spelling leaves the other untouched.
     */
    public static final String ACTION_QUIT_TEACHER_QUN = TPAction.getHost() + "/v3/studymate/schools/{id}/members/{memberid}";
    /**
     * Has exactly the same text as ACTION_CREATE_MATE_CLASS, so in getActionUrl either one
     * resolves through this constant's earlier branch.
     */
    public static final String ACTION_REFRESH_MATE_CLASS = TPAction.getHost() + "/v3/studymate/classrooms";
    public static final String ACTION_CREATE_MATE_CLASS = TPAction.getHost() + "/v3/studymate/classrooms";
    public static final String ACTION_DEL_MATE_CLASS_MEMBER = TPAction.getHost() + "/v3/studymate/classrooms/{id}/members/{memberId}"; //踢出班级成员
    //申请加入班级
    public static final String ACTION_MMEBER_JOIN_CLASS = TPAction.getHost() + "/v3/studymate/classrooms/{id}";
    /**
     * Extends the classroom {id} template from ACTION_MMEBER_JOIN_CLASS with a /members segment,
     * so the two templates differ only in that suffix.
     */
    public static final String ACTION_TEACHER_JOIN_CLASS = TPAction.getHost() + "/v3/studymate/classrooms/{id}/members";

    public static final String ACTION_CREATE_FAMILY_INVITATION = TPAction.getHost()
            + "/v3/studymate/family-invitations";
    /**
     * The {id} form of the /v3/studymate/families base shared by ACTION_AGREE_FAMILY_INVITATION
     * and ACTION_VALIDE_CHILDREN_AVATAR.
     */
    public static final String ACTION_DELETE_FAMILY_MEMBER = TPAction.getHost() + "/v3/studymate/families/{id}";
    /**
     * Has the same text as ACTION_VALIDE_CHILDREN_AVATAR, so getActionUrl matches both at this
     * constant's branch and returns the same string.
     */
    public static final String ACTION_AGREE_FAMILY_INVITATION = TPAction.getHost() + "/v3/studymate/families";
    /**
     * Adds an {id} segment to the base of ACTION_CREATE_FAMILY_INVITATION. As with the other
     * templates, only the unfilled text matches in getActionUrl.
     */
    public static final String ACTION_REFUSE_FAMILY_INVITATION = TPAction.getHost()
            + "/v3/studymate/family-invitations/{id}";
    public static final String ACTION_GET_CHILDREN_AVATAR = TPAction.getHost() + "/v3/studymate/head-images";
    public static final String ACTION_GET_NAME_REMARKS = TPAction.getHost() + "/v3/studymate/name-remarks";
    public static final String ACTION_VALIDE_CHILDREN_AVATAR = TPAction.getHost() + "/v3/studymate/families";
    public static final String ACTION_SEND_MOBILE = TPAction.getHost() + "/v3/user/sendmobile2";//发送短信
    public static final String ACTION_SAVE_MOBILE = TPAction.getHost() + "/v3/user/savemobile";
    /**
     * The v3 counterpart of ACTION_BINGDING_MOBILE. Both end in saveusermobile, and getActionUrl
     * keeps them apart only by the version prefix.
     */
    public static final String ACTION_SAVE_USER_MOBILE = TPAction.getHost() + "/v3/user/saveusermobile";  //绑定
    public static final String ACTION_UNBIND_MOBILE = TPAction.getHost() + "/v3/user/unbind/mobile";
    public static final String ACTION_SEARCH_MOBILE = TPAction.getHost() + "/v3/user/search/mobile";  //搜索用户

    /**
     * Pairs with the get-config path on the next line. The two share the /v3/setting base and
     * differ only in the final segment.
     */
    public static final String ACTION_SETTING_SAVECONFIG = TPAction.getHost() + "/v3/setting/saveconfig";  //保存设置
    public static final String ACTION_SETTING_GETCONFIG = TPAction.getHost() + "/v3/setting/getconfig";  //获取设置

    /**
     * Unlike the other endpoints, these last path segments use mixed case. String.equals is
     * case-sensitive, so the exact casing must be kept for getActionUrl to match.
     */
    public static final String ACTION_CREATE_IM_DISCUSS = TPAction.getHost() + "/v3/studymate/im-discuss/CreateDiscu";
    public static final String ACTION_ADD_IM_DISCUSS = TPAction.getHost() + "/v3/studymate/im-discuss/ReqAddDiscuMember";
    //邀请学生加入小班
    public static final String ACTION_SMALL_CLASS_INV = TPAction.getHost() + "/v3/studymate/xiaoban-students/inv";


    /**
     * Compares the argument with the endpoint constants using case-sensitive equals in one chained
     * conditional and returns the constant that matches, which has the same text as the argument.
     * A null or unlisted argument fails every test and yields null. Because every equals call is
     * made on a constant, a null action does not throw.
     */
    @Override
    public String getActionUrl(String action)
    {
        // Tests run from top to bottom and stop at the first match. For example, the text of
        // ACTION_SET_GROUP_INFO first equals ACTION_MODIFY_GROUP, whose identical text is
        // returned, so duplicate paths never change the result. A new endpoint needs its own
        // equals branch before the final null, or this method returns null for it.
        return ACTION_GET_CLASSMEMBERS.equals(action) ? ACTION_GET_CLASSMEMBERS
                : ACTION_GET_QUN_MEMBERS.equals(action) ? ACTION_GET_QUN_MEMBERS
                : ACTION_GET_CLASS_BY_ID.equals(action) ? ACTION_GET_CLASS_BY_ID
                : ACTION_ADD_GROUP.equals(action) ? ACTION_ADD_GROUP
                : ACTION_CREATE_GROUP.equals(action) ? ACTION_CREATE_GROUP
                : ACTIO_ADD_MEMBERS.equals(action) ? ACTIO_ADD_MEMBERS
                : ACTION_MODIFY_GROUP.equals(action) ? ACTION_MODIFY_GROUP
                : ACTION_MODIFY_GROUP_MEMBER.equals(action) ? ACTION_MODIFY_GROUP_MEMBER
                : ACTION_ADD_DISCUSS_MEMBER.equals(action) ? ACTION_ADD_DISCUSS_MEMBER
                : ACTION_CREATE_DISCUSS.equals(action) ? ACTION_CREATE_DISCUSS
                : ACTION_MODIFY_DISCUSS.equals(action) ? ACTION_MODIFY_DISCUSS
                : ACTION_MODIFY_DISCUSS_MEMBER.equals(action) ? ACTION_MODIFY_DISCUSS_MEMBER
                : ACTION_CLASS_PERMIS_APPLY.equals(action) ? ACTION_CLASS_PERMIS_APPLY
                : ACTION_DISMISS_GROUP.equals(action) ? ACTION_DISMISS_GROUP
                : ACTION_GET_ADD_GROUP_PERMISSION.equals(action) ? ACTION_GET_ADD_GROUP_PERMISSION
                : ACTION_GET_GROUP_BY_ID.equals(action) ? ACTION_GET_GROUP_BY_ID
                : ACTION_SEARCH_SCHOOL_GROUP.equals(action) ? ACTION_SEARCH_SCHOOL_GROUP
                : ACTION_SEARCH_GROUP_BY_KEYWORDS.equals(action) ? ACTION_SEARCH_GROUP_BY_KEYWORDS
                : ACTION_QUIT_GROUP.equals(action) ? ACTION_QUIT_GROUP
                : ACTION_QUIT_DISCUSS.equals(action) ? ACTION_QUIT_DISCUSS
                : ACTION_KICK_DISCUSS.equals(action) ? ACTION_KICK_DISCUSS
                : ACTION_APPLY_DELETE_FAMILY.equals(action) ? ACTION_APPLY_DELETE_FAMILY
                : ACTION_APPLY_ADD_FAMILY.equals(action) ? ACTION_APPLY_ADD_FAMILY
                : SEARCH_SCHOOL_USER.equals(action) ? SEARCH_SCHOOL_USER
                : ACTION_MOBILE_IS_BINGDING.equals(action) ? ACTION_MOBILE_IS_BINGDING
                : ACTION_MOBILE_IS_BINGDING_.equals(action) ? ACTION_MOBILE_IS_BINGDING_
                : ACTION_BINGDING_MOBILE.equals(action) ? ACTION_BINGDING_MOBILE
                : ACTION_GET_ALL_CLASS.equals(action) ? ACTION_GET_ALL_CLASS
                : ACTION_GET_CLASS_TWITTER.equals(action) ? ACTION_GET_CLASS_TWITTER
                : ACTION_OFFLINE_NOTICE.equals(action) ? ACTION_OFFLINE_NOTICE
                : ACTION_APPLY_DEL_FRIEND.equals(action) ? ACTION_APPLY_DEL_FRIEND
                : ACTION_APPLY_ADD_FRIEND.equals(action) ? ACTION_APPLY_ADD_FRIEND
                : ACTION_GET_CLASS_INFO.equals(action) ? ACTION_GET_CLASS_INFO
                : ACTION_GET_GROUP_INFO.equals(action) ? ACTION_GET_GROUP_INFO
                : ACTION_GET_OFFLINE_NOTIFICATION.equals(action) ? ACTION_GET_OFFLINE_NOTIFICATION
                : ACTION_GET_DISCUSS_GROUP_BY_ID.equals(action) ? ACTION_GET_DISCUSS_GROUP_BY_ID
                : ACTION_GET_CUSTOM_CLASS_INVITE_CODE.equals(action) ? ACTION_GET_CUSTOM_CLASS_INVITE_CODE
                : ACTION_JOIN_CLASS_ACCORDING_INVITATION.equals(action) ? ACTION_JOIN_CLASS_ACCORDING_INVITATION
                : ACTION_INVATE_JOIN_CLASS.equals(action) ? ACTION_INVATE_JOIN_CLASS
                : ACTION_QUIT_CLASS.equals(action) ? ACTION_QUIT_CLASS
                : ACTION_OUT_CLASS.equals(action) ? ACTION_OUT_CLASS
                : ACTION_DESTROY_CLASS.equals(action) ? ACTION_DESTROY_CLASS
                : ACTION_GET_MY_CLASS_ROLE.equals(action) ? ACTION_GET_MY_CLASS_ROLE
                : ACTION_CREATE_CUSTOM_CLASS.equals(action) ? ACTION_CREATE_CUSTOM_CLASS
                : ACTION_SET_CLASS_INFO.equals(action) ? ACTION_SET_CLASS_INFO
                : ACTION_SET_GROUP_INFO.equals(action) ? ACTION_SET_GROUP_INFO
                : ACTION_CREATE_SCHOOL.equals(action) ? ACTION_CREATE_SCHOOL
                : ACTION_SET_NICENAME.equals(action) ? ACTION_SET_NICENAME
                : ACTION_GET_STUDENT_ROLE.equals(action) ? ACTION_GET_STUDENT_ROLE
                : ACTION_CREATE_TEACHER_QUN.equals(action) ? ACTION_CREATE_TEACHER_QUN
                : ACTION_JOIN_TEACHER_QUN.equals(action) ? ACTION_JOIN_TEACHER_QUN
                : ACTION_QUIT_TEACHER_QUN.equals(action) ? ACTION_QUIT_TEACHER_QUN
                : ACTION_REFRESH_MATE_CLASS.equals(action) ? ACTION_REFRESH_MATE_CLASS
                : ACTION_CREATE_MATE_CLASS.equals(action) ? ACTION_CREATE_MATE_CLASS
                : ACTION_DEL_MATE_CLASS_MEMBER.equals(action) ? ACTION_DEL_MATE_CLASS_MEMBER
                        : ACTION_MMEBER_JOIN_CLASS.equals(action) ? ACTION_MMEBER_JOIN_CLASS
                : ACTION_REFRESH_CLASS_MEMBERS.equals(action) ? ACTION_REFRESH_CLASS_MEMBERS
                : ACTION_TEACHER_JOIN_CLASS.equals(action) ? ACTION_TEACHER_JOIN_CLASS
                : ACTION_CREATE_FAMILY_INVITATION.equals(action) ? ACTION_CREATE_FAMILY_INVITATION
                : ACTION_DELETE_FAMILY_MEMBER.equals(action) ? ACTION_DELETE_FAMILY_MEMBER
                : ACTION_AGREE_FAMILY_INVITATION.equals(action) ? ACTION_AGREE_FAMILY_INVITATION
                : ACTION_REFUSE_FAMILY_INVITATION.equals(action) ? ACTION_REFUSE_FAMILY_INVITATION
                : ACTION_GET_CHILDREN_AVATAR.equals(action) ? ACTION_GET_CHILDREN_AVATAR
                : ACTION_GET_NAME_REMARKS.equals(action) ? ACTION_GET_NAME_REMARKS
                : ACTION_VALIDE_CHILDREN_AVATAR.equals(action) ? ACTION_VALIDE_CHILDREN_AVATAR
                : ACTION_SEND_MOBILE.equals(action) ? ACTION_SEND_MOBILE
                : ACTION_SEARCH_MOBILE.equals(action) ? ACTION_SEARCH_MOBILE
                : ACTION_UNBIND_MOBILE.equals(action) ? ACTION_UNBIND_MOBILE
                : ACTION_SAVE_USER_MOBILE.equals(action) ? ACTION_SAVE_USER_MOBILE
                : ACTION_SAVE_MOBILE.equals(action) ? ACTION_SAVE_MOBILE
                : ACTION_SETTING_SAVECONFIG.equals(action) ? ACTION_SETTING_SAVECONFIG
                : ACTION_SETTING_GETCONFIG.equals(action) ? ACTION_SETTING_GETCONFIG
                : ACTION_CREATE_IM_DISCUSS.equals(action) ? ACTION_CREATE_IM_DISCUSS
                        : ACTION_ADD_IM_DISCUSS.equals(action) ? ACTION_ADD_IM_DISCUSS
                                : ACTION_SMALL_CLASS_INV.equals(action)?ACTION_SMALL_CLASS_INV:
                        null;
    }
}
