/*
 * Holds the full request URLs of the study-mate service as constants, each made by appending a
 * path to the host from getHost, and maps an action string to its URL in getActionUrl. The
 * constants are computed once, when the class is initialized, so each keeps the host value
 * returned at that time. Strings listed here resolve to themselves, and all others are left to the
 * parent class.
 */
package com.caldario.xixinbase.modules.studymate.net;

import com.caldario.xixinbase.util.TPAction;

/**
 * 学伴url
 * 
 */
public class StudyMateAction extends TPAction
{
    /**
     * ACTION_ADD_BG_URL below differs from this only by its trailing slash, so equals keeps them
     * apart and each reaches its own branch in getActionUrl.
     */
    public final static String ACTION_GET_STUDENT_INFORMATION = getHost()
            + "/v3/studymate/student-medias";
    public final static String ACTION_ADD_BG_URL = getHost()
            + "/v3/studymate/student-medias/";
    /**
     * Braced segments such as this {id} are plain text in the stored URL. Nothing in this class
     * fills them in, so callers receive them unreplaced.
     */
    public final static String ACTION_DELETE_BG_URL = getHost()
            + "/v3/studymate/student-medias/{id}";
    /**
     * ACTION_GET_INVITATIONS holds the same text, so getActionUrl takes this constant's branch,
     * which is tested first, for both; the result is the same either way.
     */
    public final static String ACTION_SEND_INVITATIONS = getHost()
            + "/v3/studymate/invitations";
    /**
     * Same text as ACTION_DELETE_INVITATION. getActionUrl tests this one earlier, so its branch
     * handles that string too.
     */
    public final static String ACTION_SEND_REFUSE_AGREEINVITATIONS = getHost()
            + "/v3/studymate/invitations/{id}";
    public final static String ACTION_GET_INVITATIONS = getHost()
            + "/v3/studymate/invitations";
    public final static String ACTION_GET_FRIENDSHIP_TITLE = getHost()
            + "/v3/studymate/friendship-titles";
    public final static String ACTION_GET_FRIENDSHIP_INFO = getHost()
            + "/v3/studymate/friendships/{friendshipsId}";
    /**
     * Differs from ACTION_GET_PRIZE_MATE only in the placeholder name, {mateId} against {id}, so
     * the two strings do not match each other.
     */
    public final static String ACTION_DEL_STUDYMATE = getHost()
            + "/v3/studymate/mates/{mateId}";
    public final static String ACTION_GET_MAY_KNOW_STUDENT = getHost()
            + "/v3/studymate/students";
    public final static String ACTION_GET_RECOMMENDED_PARTNERS = getHost() + "";
    public final static String ACTION_GET_NEAR_BY_PARTNERS = getHost() + "";
    public final static String ACTION_GET_PRIZE_MATE = getHost()
            + "/v3/studymate/mates/{id}";

    public final static String ACTION_DELETE_INVITATION = getHost()
            + "/v3/studymate/invitations/{id}";
    /**
     * The grade, school, audio and medal URLs are sub-paths of ACTION_MODIFY_INFO. Each is a
     * distinct string, so getActionUrl matches them one by one.
     */
    public final static String ACTION_MODIFY_STUDENT_GRADE = getHost()
            + "/v3/studymate/students/{id}/info/grade";
    public final static String ACTION_GET_STUDENT = getHost()
            + "/v3/studymate/students/{id}";
    /**
     * Same text as ACTION_GET_MIME, which getActionUrl tests earlier, so that branch is the one
     * taken for this string.
     */
    public final static String ACTION_GET_STUDENT_MIME = getHost()
            + "/v3/studymate/me";
    public final static String ACTION_GET_STUDENT_DAILY = getHost()
            + "/v3/studymate/students/{id}/daily";
    public final static String ACTION_GET_STUDENT_PRIZE = getHost()
            + "/v3/studymate/students/{id}/prize";
    /**
     * Distinct from ACTION_GET_MIME by its /vip suffix, and from ACTION_GET_VIP, which points at
     * vip-students.
     */
    public final static String ACTION_ME_VIP = getHost()
            + "/v3/studymate/me/vip";
    /**
     * Not among the constants getActionUrl tests, so this text is resolved by the parent's
     * getActionUrl.
     */
    public final static String ACTION_GET_STUDENT_BATTLE = getHost()
            + "/v3/studymate/students/{id}/battle";
    public final static String ACTION_GET_STUDENT_TASK = getHost()
            + "/v3/studymate/students/{id}/task";
    public final static String ACTION_GET_MIME = getHost()
            + "/v3/studymate/me";
    public final static String ACTION_MODIFY_INFO = getHost()
            + "/v3/studymate/students/{id}/info";

    public final static String ACTION_MODIFY_SCHOOL = getHost()
            + "/v3/studymate/students/{id}/info/school";
    public final static String ACTION_GET_MY_MATES = getHost()
            + "/v3/studymate/mates";
    public final static String ACTION_GET_STUDENT_INVITATION = getHost()
            + "/v3/studymate/students/{id}/invitation";
    public final static String ACTION_MODIFY_STUDENT_AUDIO = getHost()
            + "/v3/studymate/students/{id}/info/audio";
    public final static String ACTION_GET_SCHOOL_GROUP = getHost()
            + "/v3/studymate/cw_school_group";
    /**
     * Extends the path of ACTION_GET_PRIZE_MATE with /friendship; the longer string is a separate
     * match.
     */
    public final static String ACTION_UPDATE_FRIEND_VALUE = getHost()
            + "/v3/studymate/mates/{id}/friendship";

    /**
     * 通知
     */
    public final static String ACTION_GET_NOTIFIES = getHost()
            + "/v3/studymate/notifies";
    /**
     * Location, like most per-student URLs here, is a sub-path of ACTION_GET_STUDENT and is
     * matched only by its full text.
     */
    public final static String ACTION_UPDATE_LOCATION = getHost()
            + "/v3/studymate/students/{id}/location";
    public final static String ACTION_UPDATE_HEAD_AMOUNT = getHost()
            + "/v3/studymate/khb/head-images";
    public final static String ACTION_GET_MATE_ALL_CANDY = getHost()
            + "/v3/studymate/mate-all";
    public final static String ACTION_MODIFY_CHENGHAO = getHost()
            + "/v3/studymate/students/{id}/info/medal";

    public final static String ACTION_GET_VIP = getHost()
            + "/v3/studymate/vip-students";

    public final static String ACTION_PASSWORD_PRIZES = getHost()
            + "/v3/studymate/password-prizes";

    /**
     * In getActionUrl, this constant and the next two match branches that leave the argument as it
     * is, which returns the same text a reassigning branch would.
     */
    public final static String ACTION_FANS = getHost()
            + "/v3/studymate/fans";

    public final static String ACTION_FANS_DEL = getHost()
            + "/v3/studymate/fans/{id}";

    public final static String ACTION_HUODONGS = getHost()
            + "/v3/studymate/huodongs/mate";

    public final static String ACTION_STUDYMATE_POST_TIME = getHost()
            + "/v3/studymate/post-times";
    public final static String ACTION_STUDYMATE_TASK_TIME = getHost()
            + "/v3/studymate/task-times";

    /**
     * 投票器
     */
    public final static String ACTION_TOUPIAO_NOW_BOOKMARK = getHost()
            + "/v3/toupiao/bookMark/getNowBookMark";
    /**
     * Like ACTION_TOUPIAO_NOW_BOOKMARK above, this sits under /v3/toupiao instead of
     * /v3/studymate; getActionUrl tests this one before the other.
     */
    public final static String ACTION_TOUPIAO_BOOKMARK = getHost()
            + "/v3/toupiao/bookMark/getBookMark";
    public final static String ACTION_BOOKMARK_PRIZES = getHost()
            + "/v3/studymate/bookmark-prizes";
    public final static String ACTION_COMMODITIES = getHost()
            + "/v3/studymate/commodities";

    public final static String ACTION_ST = getHost() + "/v3/studymate/me/st";
    /**
     * bsTmp is a sub-path of a mate URL, unlike ACTION_ST and ACTION_ST_ID, which hang off me and
     * students.
     */
    public final static String ACTION_DEL_ST = getHost()
            + "/v3/studymate/mates/{id}/bsTmp";

    public final static String ACTION_ST_PRIZES = getHost()
            + "/v3/studymate/mate-st-prizes";

    /**
     * Same students/{id} base as ACTION_GET_STUDENT with /st appended. getActionUrl matches whole
     * strings, so the base URL never matches this one.
     */
    public final static String ACTION_ST_ID = getHost()
            + "/v3/studymate/students/{id}/st";

    public final static String ACTION_MATE_CSES = getHost()
            + "/v3/studymate/mate-cses";

    public final static String ACTION_GOLD_BAGS = getHost()
            + "/v3/studymate/card-student-gold-bags";

    public final static String ACTION_GOLD_BAGS_PRIZE = getHost()
            + "/v3/studymate/card-student-gold-bag-prizes";
    
    /**
     * 学伴备注
     */
    public final static String ACTION_NAME_REMARK = getHost()
            + "/v3/studymate/name-remarks/{userId}";

    /**
     * Collection path without the {userId} segment of ACTION_NAME_REMARK; since the strings
     * differ, each matches only itself.
     */
    public final static String ACTION_NAME_REMARKS = getHost()
            + "/v3/studymate/name-remarks";
    /**
     * Compares the argument with each listed constant via equals, so a null argument matches none
     * and goes to the parent. Each branch either keeps action or sets it to a string equal to it,
     * so a matched URL returns with the same text, braces included. For example, passing
     * ACTION_GET_STUDENT returns that same URL, while an unlisted path is resolved by the parent.
     */
    @Override
    public String getActionUrl(String action) {
        // The first equal constant wins, which matters only where two constants hold the same
        // text.
        if (ACTION_GET_STUDENT_INFORMATION.equals(action)) {
            action = ACTION_GET_STUDENT_INFORMATION;
        } else if (ACTION_ADD_BG_URL.equals(action)) {
            action = ACTION_ADD_BG_URL;
        } else if (ACTION_DELETE_BG_URL.equals(action)) {
            action = ACTION_DELETE_BG_URL;
        } else if (ACTION_SEND_INVITATIONS.equals(action)) {
            action = ACTION_SEND_INVITATIONS;
        } else if (ACTION_GET_INVITATIONS.equals(action)) {
            action = ACTION_GET_INVITATIONS;
        } else if (ACTION_GET_FRIENDSHIP_TITLE.equals(action)) {
            action = ACTION_GET_FRIENDSHIP_TITLE;
        } else if (ACTION_GET_FRIENDSHIP_INFO.equals(action)) {
            action = ACTION_GET_FRIENDSHIP_INFO;
        } else if (ACTION_DEL_STUDYMATE.equals(action)) {
            action = ACTION_DEL_STUDYMATE;
        } else if (ACTION_GET_MAY_KNOW_STUDENT.equals(action)) {
            action = ACTION_GET_MAY_KNOW_STUDENT;
        } else if (ACTION_SEND_REFUSE_AGREEINVITATIONS.equals(action)) {
            action = ACTION_SEND_REFUSE_AGREEINVITATIONS;
        } else if (ACTION_GET_PRIZE_MATE.equals(action)) {
            action = ACTION_GET_PRIZE_MATE;

        } else if (ACTION_DELETE_INVITATION.equals(action)) {
            action = ACTION_DELETE_INVITATION;
        } else if (ACTION_MODIFY_STUDENT_GRADE.equals(action)) {
            action = ACTION_MODIFY_STUDENT_GRADE;
        } else if (ACTION_GET_STUDENT.equals(action)) {
            action = ACTION_GET_STUDENT;
        } else if (ACTION_MODIFY_INFO.equals(action)) {
            action = ACTION_MODIFY_INFO;
        } else if (ACTION_MODIFY_SCHOOL.equals(action)) {
            action = ACTION_MODIFY_SCHOOL;
        } else if (ACTION_GET_MY_MATES.equals(action)) {
            action = ACTION_GET_MY_MATES;
        } else if (ACTION_GET_STUDENT_INVITATION.equals(action)) {
            action = ACTION_GET_STUDENT_INVITATION;
        } else if (ACTION_MODIFY_STUDENT_AUDIO.equals(action)) {
            action = ACTION_MODIFY_STUDENT_AUDIO;
        } else if (ACTION_UPDATE_FRIEND_VALUE.equals(action)) {
            action = ACTION_UPDATE_FRIEND_VALUE;
        } else if (ACTION_GET_NOTIFIES.equals(action)) {
            action = ACTION_GET_NOTIFIES;
        } else if (ACTION_GET_MIME.equals(action)) {
            action = ACTION_GET_MIME;
        } else if (ACTION_UPDATE_LOCATION.equals(action)) {
            action = ACTION_UPDATE_LOCATION;
        } else if (ACTION_GET_STUDENT_DAILY.equals(action)) {
            action = ACTION_GET_STUDENT_DAILY;

        } else if (ACTION_GET_STUDENT_PRIZE.equals(action)) {
            action = ACTION_GET_STUDENT_PRIZE;
        } else if (ACTION_GET_STUDENT_TASK.equals(action)) {
            action = ACTION_GET_STUDENT_TASK;
        } else if (ACTION_UPDATE_HEAD_AMOUNT.equals(action)) {
            action = ACTION_UPDATE_HEAD_AMOUNT;
        } else if (ACTION_GET_STUDENT_MIME.equals(action)) {
            action = ACTION_GET_STUDENT_MIME;
        } else if (ACTION_GET_SCHOOL_GROUP.equals(action)) {
            action = ACTION_GET_SCHOOL_GROUP;
        } else if (ACTION_GET_MATE_ALL_CANDY.equals(action)) {
            action = ACTION_GET_MATE_ALL_CANDY;
        } else if (ACTION_GET_VIP.equals(action)) {
            action = ACTION_GET_VIP;
        } else if (ACTION_MODIFY_CHENGHAO.equals(action)) {
            action = ACTION_MODIFY_CHENGHAO;
        } else if (ACTION_ME_VIP.equals(action)) {
            action = ACTION_ME_VIP;
        } else if (ACTION_PASSWORD_PRIZES.equals(action)) {
            action = ACTION_PASSWORD_PRIZES;
        } else if (ACTION_FANS.equals(action)) {
        } else if (ACTION_FANS_DEL.equals(action)) {
        } else if (ACTION_HUODONGS.equals(action)) {
        } else if (ACTION_STUDYMATE_POST_TIME.equals(action)) {
            action = ACTION_STUDYMATE_POST_TIME;
        } else if (ACTION_STUDYMATE_TASK_TIME.equals(action)) {
            action = ACTION_STUDYMATE_TASK_TIME;
        } else if (ACTION_TOUPIAO_BOOKMARK.equals(action)) {
            action = ACTION_TOUPIAO_BOOKMARK;
        } else if (ACTION_TOUPIAO_NOW_BOOKMARK.equals(action)) {
            action = ACTION_TOUPIAO_NOW_BOOKMARK;
        } else if (ACTION_BOOKMARK_PRIZES.equals(action)) {
            action = ACTION_BOOKMARK_PRIZES;
        } else if (ACTION_COMMODITIES.equals(action)) {
            action = ACTION_COMMODITIES;
        } else if (ACTION_ST.equals(action)) {
            action = ACTION_ST;
        } else if (ACTION_ST_ID.equals(action)) {
            action = ACTION_ST_ID;
        } else if (ACTION_DEL_ST.equals(action)) {
            action = ACTION_DEL_ST;
        } else if (ACTION_ST_PRIZES.equals(action)) {
            action = ACTION_ST_PRIZES;
        } else if (ACTION_MATE_CSES.equals(action)) {
            action = ACTION_MATE_CSES;
        } else if (ACTION_GOLD_BAGS.equals(action)) {
            action = ACTION_GOLD_BAGS;
        } else if (ACTION_GOLD_BAGS_PRIZE.equals(action)) {
            action = ACTION_GOLD_BAGS_PRIZE;
        } else if (ACTION_NAME_REMARK.equals(action)) {
            action = ACTION_NAME_REMARK;
        } else if (ACTION_NAME_REMARKS.equals(action)) {
            action = ACTION_NAME_REMARKS;
        } else {
            // Reached for unlisted text, including ACTION_GET_RECOMMENDED_PARTNERS,
            // ACTION_GET_NEAR_BY_PARTNERS and ACTION_GET_STUDENT_BATTLE; whatever the parent
            // returns is passed back unchanged.
            action = super.getActionUrl(action);
        }
        return action;
    }

}
