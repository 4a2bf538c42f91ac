/*
 * Holds the topic module's endpoint URLs as string constants and overrides getActionUrl to map an
 * action string to one of them. Each constant is the inherited static getHost() followed by a
 * /v3/topic path. getActionUrl checks the given string against the constants in one else-if chain
 * and returns the constant it equals. Anything that equals none of them is passed to TPAction's
 * own getActionUrl. Paths containing brace tokens such as {postId} are stored as templates with
 * the token still in place, and nothing in this class fills them in.
 */
package com.caldario.xixinbase.modules.topic.net;

import com.caldario.xixinbase.util.TPAction;

/**
 * 课后帮 topic url: posts, discussions, small classes, columns (zhuankan), tasks and complaints.
 */
public class TopicAction extends TPAction
{
    /**
     * Every constant here is static final and assigned during static initialization. getHost() is
     * therefore called once per constant, when TopicAction is first initialized, and that result
     * stays fixed for the life of the class. A host change made afterwards does not reach these
     * strings. Because each value comes from a method call, these are not compile-time constants,
     * so other classes read them at run time instead of copying the text into their own code.
     */
    public final static String ACTION_ACTIVITIES_ALL = getHost()
            + "/v3/topic/activities";
    public final static String ACTION_CHALLENGE = getHost()
            + "/v3/topic/challenges";
    public final static String ACTION_COMPLAINPOST_AT_COMMENTS = getHost()
            + "/v3/topic/complain-posts/at-comments";
    public final static String ACTION_COMPLAINPOST_COMMENTS = getHost()
            + "/v3/topic/complain-posts/comments";
    public final static String ACTION_COMPLAINPOST_LIKES = getHost()
            + "/v3/topic/complain-posts/likes";
    public final static String ACTION_COMPLAIN_NEWS = getHost()
            + "/v3/topic/complain-news";
    public final static String ACTION_COMPLAIN_POST_COMMENT_LIKES = getHost()
            + "/v3/topic/complain-posts/comment-likes";
    /**
     * First of the templates: the {likeId} token is part of the stored text. getActionUrl matches
     * only this exact template text. A URL where the token has already been replaced, for example
     * ending in /comment-likes/15, is not equal to it and goes on to the superclass.
     */
    public final static String ACTION_DELETE_COMPLAIN_POST_COMMENT_LIKES = getHost()
            + "/v3/topic/complain-posts/comment-likes/{likeId}";
    /**
     * Uses the same {likeId} token as the complain-post version above, but under /posts instead of
     * /complain-posts. The two like-delete templates differ only in that segment.
     */
    public final static String ACTION_DELETE_TIPOCPOST_COMMENT_LIKES = getHost()
            + "/v3/topic/posts/comment-likes/{likeId}";
    /**
     * Unlike the like deletions, this template's token is {postId}, so code that fills it must
     * replace that token rather than {likeId}.
     */
    public final static String ACTION_DELETE_TIPOCPOST_FAVORITES = getHost()
            + "/v3/topic/posts/favorites/{postId}";
    public final static String ACTION_DELETE_TIPOCPOST_LIKES = getHost()
            + "/v3/topic/posts/likes/{likeId}";
    public final static String ACTION_DICUSS_TASKS = getHost()
            + "/v3/topic/discuss-tasks";
    public final static String ACTION_DICUSS_TASKS_ID = getHost()
            + "/v3/topic/discuss-tasks/{id}";
    public final static String ACTION_DICUSS_TASKS_LEVELS = getHost()
            + "/v3/topic/discuss-tasks/levels";
    public final static String ACTION_DICUSS_TASKS_ORDER = getHost()
            + "/v3/topic/discuss-tasks/orders";
    public final static String ACTION_DICUSS_TASKS_PRIZES = getHost()
            + "/v3/topic/discuss-tasks/prizes";
    public final static String ACTION_DISCUSSES = getHost()
            + "/v3/topic/discusses";
    /**
     * The bare collection path ACTION_DISCUSSES is a prefix of this template. Matching uses
     * equals, not prefix tests, so the template text is only ever equal to this constant.
     */
    public final static String ACTION_DISCUSSES_DETAILS = getHost()
            + "/v3/topic/discusses/{discussId}";
    public final static String ACTION_DISCUSS_BASE_STUDENT = getHost()
            + "/v3/topic/discusses/students";
    public final static String ACTION_DISCUSS_BASE_VOTES = getHost()
            + "/v3/topic/discusses/votes";
    public final static String ACTION_DUOBAOS = getHost()
            + "/v3/topic/duobaos";
    public final static String ACTION_DUOBAOS_ORDER = getHost()
            + "/v3/topic/duobaos/orders";
    /**
     * ACTION_GETDISCUSS_GROUP (/discusses/groups) and ACTION_GET_DISCUSS_GROUP further down
     * (/discuss-groups) differ only by an underscore in the name, yet they point to different
     * paths. Choose by the path, not the name.
     */
    public final static String ACTION_GETDISCUSS_GROUP = getHost()
            + "/v3/topic/discusses/groups";
    public final static String ACTION_GET_ACTION_BANK_DYNAMIC = getHost()
            + "/v3/topic/action-bank/dynamics";
    public final static String ACTION_GET_ACTION_BANK_FLOWER = getHost()
            + "/v3/topic/action-bank/flowers";
    public final static String ACTION_GET_ACTION_BANK_ZHUAN_RANK = getHost()
            + "/v3/topic/action-bank/zhuankan-ranks";
    public final static String ACTION_GET_CARD_RUNKING = getHost()
            + "/v3/topic/discusses/card-rankings";
    public final static String ACTION_GET_CARD_TIME_GROUPS = getHost()
            + "/v3/topic/discusses/card-time-groups";
    public final static String ACTION_GET_CARD_VIEWTMP = getHost()
            + "/v3/topic/discusses/card-view-tmp";
    /**
     * The {id} token sits in the middle of the path and is followed by /repost. Substitution
     * therefore has to replace the token in place and keep the suffix. ACTION_GET_DREAM_RANKING,
     * ACTION_POST_VIDEO_VIEW, ACTION_SMALL_CLASS_SIGN and the /views templates have the same
     * shape.
     */
    public final static String ACTION_GET_CHONG_XIN_POST = getHost()
            + "/v3/topic/posts/{id}/repost";
    /**
     * ACTION_GET_COMPLAIN and ACTION_POST_ADD_COMPLAIN both hold getHost() +
     * "/v3/topic/complain-posts", so they are equal strings. getActionUrl returns that same text
     * for either one, and no caller can tell by value which constant was used.
     */
    public final static String ACTION_GET_COMPLAIN = getHost()
            + "/v3/topic/complain-posts";
    public final static String ACTION_GET_COMPLAINPOST_DETAILS = getHost()
            + "/v3/topic/complain-posts/{postId}";
    public final static String ACTION_GET_COMPLAINWEEKLY = getHost()
            + "/v3/topic/complain-weeklies";
    public final static String ACTION_GET_COMPLAIN_LIKES_DELETE = getHost()
            + "/v3/topic/complain-posts/likes/{likeId}";
    public final static String ACTION_GET_COMPLAIN_MSG_COUNT = getHost()
            + "/v3/topic/complain-news/count";
    public final static String ACTION_GET_DISCUSS_CARD = getHost()
            + "/v3/topic/discusses/cards";
    public final static String ACTION_GET_DISCUSS_DUTIES = getHost()
            + "/v3/topic/discusses/duties";
    public final static String ACTION_GET_DISCUSS_GROUP = getHost()
            + "/v3/topic/discuss-groups";
    public final static String ACTION_GET_DISCUSS_RELATION = getHost()
            + "/v3/topic/discusses/relations";
    public final static String ACTION_GET_DREAM_RANKING = getHost()
            + "/v3/topic/dreams/{id}/rankings";
    public final static String ACTION_GET_LIKE_STUDENTS = getHost()
            + "/v3/topic/like-students";
    public final static String ACTION_GET_ME_MESSAGE_COUNT = getHost()
            + "/v3/topic/news/count";
    public final static String ACTION_GET_ME_TASK = getHost()
            + "/v3/topic/me/tasks";
    public final static String ACTION_GET_POST_AWARD_RANKS = getHost()
            + "/v3/topic/posts/award-ranks";
    public final static String ACTION_GET_POST_DAOJUS = getHost()
            + "/v3/topic/posts/daojus";
    public final static String ACTION_GET_POST_DRAFTS = getHost()
            + "/v3/topic/drafts";
    public final static String ACTION_GET_POST_DRAFTS_ID = getHost()
            + "/v3/topic/drafts/{id}";
    public final static String ACTION_GET_POST_ORDERS = getHost()
            + "/v3/topic/posts/orders";
    public final static String ACTION_GET_RECOMMEDS_POST_COUNT = getHost()
            + "/v3/topic/posts/recommends/count";
    public final static String ACTION_GET_SINGLE_TASK_COMMENT_STATUS = getHost()
            + "/v3/topic/weixin-tasks/comment-status";
    public final static String ACTION_GET_SMALL_CLASS_TOP = getHost()
            + "/v3/topic/smallclasses/tops";
    /**
     * getHost() + "/v3/topic/posts" is the base that many other constants extend, such as
     * /posts/likes, /posts/{postId} and /posts/comments. Matching is exact, so none of those
     * longer strings is ever taken for this one.
     */
    public final static String ACTION_GET_TIPOCPOST = getHost()
            + "/v3/topic/posts";
    public final static String ACTION_GET_TIPOCPOST_DETAILS = getHost()
            + "/v3/topic/posts/{postId}";
    public final static String ACTION_GET_TIPOCPOST_FAVORITES = getHost()
            + "/v3/topic/posts/favorites";
    public final static String ACTION_GET_VERTICAL_MSG = getHost()
            + "/v3/topic/vertical-msgs";
    public final static String ACTION_GET_WEI_XIN_TASK_COMMENT_CREATE = getHost()
            + "/v3/topic/weixin-tasks/comments";
    public final static String ACTION_GET_WEI_XIN_TASK_DETAIL = getHost()
            + "/v3/topic/weixin-tasks/detail";
    public final static String ACTION_GET_WEI_XIN_TASK_LIST = getHost()
            + "/v3/topic/weixin-tasks";
    public final static String ACTION_GET_XIAOBAN_CARD_RUNKING = getHost()
            + "/v3/topic/smallclasses/card-rankings";
    public final static String ACTION_GET_ZHUANKANS = getHost()
            + "/v3/topic/zhuankans";
    public final static String ACTION_GET_ZHUANKAN_AUTOS = getHost()
            + "/v3/topic/zhuankans/autos";
    public final static String ACTION_GET_ZHUANKAN_DETAIL = getHost()
            + "/v3/topic/zhuankans/{zkId}";
    public final static String ACTION_GET_ZHUANKAN_DETAIL_ITEMS = getHost()
            + "/v3/topic/zhuankans/items";
    public final static String ACTION_GET_ZHUANKAN_IMAGES = getHost()
            + "/v3/topic/zhuankans/images";
    public final static String ACTION_GET_ZHUANKAN_SUPPORT_ORDERS = getHost()
            + "/v3/topic/zhuankans/support-orders";
    /**
     * Extends ACTION_GET_ZHUANKAN_SUPPORT_ORDERS by /other. The two are told apart only because
     * the comparison covers the whole string.
     */
    public final static String ACTION_GET_ZHUANKAN_SUPPORT_ORDERS_OTHER = getHost()
            + "/v3/topic/zhuankans/support-orders/other";
    public final static String ACTION_GET_ZHUANKAN_TAGS = getHost()
            + "/v3/topic/zhuankans/tags";
    public final static String ACTION_GET_ZHUANKAN_TASKS = getHost()
            + "/v3/topic/zhuankan-tasks";
    public final static String ACTION_GET_ZHUANKAN_TASKS_DIRECT = getHost()
            + "/v3/topic/zhuankan-tasks/direct";
    public final static String ACTION_GET_ZHUANKAN_TASKS_DREAM = getHost()
            + "/v3/topic/zhuankan-tasks/dream";
    public final static String ACTION_GET_ZHUANKAN_TRACKS = getHost()
            + "/v3/topic/zhuankans/tracks";
    public final static String ACTION_GET_ZHUAN_KAN_TASK_STAUS = getHost()
            + "/v3/topic/zhuankan-tasks/{id}/status";
    public final static String ACTION_HOT_ZHUANKAN_ME_SRORE = getHost()
            + "/v3/topic/zhuankans/me/score";
    public final static String ACTION_JOIN_DISCUSS = getHost()
            + "/v3/topic/discusses/join";
    public final static String ACTION_OUTSIDE_LINK_GET = getHost()
            + "/v3/topic/outside-links";
    public final static String ACTION_OUTSIDE_LINK_UPDATE = getHost()
            + "/v3/topic/outside-links/{postId}";
    public final static String ACTION_POSTS_DISCUSSES = getHost()
            + "/v3/topic/posts/discusses";
    public final static String ACTION_POST_ADD_COMPLAIN = getHost()
            + "/v3/topic/complain-posts";
    public final static String ACTION_POST_DECORATE_GROUPS = getHost()
            + "/v3/topic/decorate-groups";
    public final static String ACTION_POST_DECORATE_STUDENTS = getHost()
            + "/v3/topic/decorate-students";
    public final static String ACTION_POST_DISCUSS_TAGS = getHost()
            + "/v3/topic/discuss-tags";
    public final static String ACTION_POST_HOT_SEARCH = getHost()
            + "/v3/topic/hot-searches";
    public final static String ACTION_POST_REPORT = getHost()
            + "/v3/topic/reports";
    public final static String ACTION_POST_VIDEO_VIEW = getHost()
            + "/v3/topic/posts/{id}/video-views";
    public final static String ACTION_READ_COMPLAIN = getHost()
            + "/v3/topic/complain-posts/{postId}/views";
    public final static String ACTION_READ_DISCUSS = getHost()
            + "/v3/topic/discusses/{discussId}/views";
    public final static String ACTION_READ_SMALL_CLASS = getHost()
            + "/v3/topic/smallclasses/{smallclassId}/views";
    public final static String ACTION_READ_SMALL_CLASS_DETAIL = getHost()
            + "/v3/topic/smallclasses/{smallclassId}/detail-views";
    public final static String ACTION_READ_TOPIC = getHost()
            + "/v3/topic/posts/{postId}/views";
    public final static String ACTION_RECOMMENDS_DISCUSSES = getHost()
            + "/v3/topic/discusses/recommends";
    public final static String ACTION_RECOMMEND_STUDENT = getHost()
            + "/v3/topic/recommend-students";
    public final static String ACTION_SET_LEVEL_BG = getHost()
            + "/v3/topic/dreams/level-bg";
    public final static String ACTION_SMALL_CLASS = getHost()
            + "/v3/topic/smallclasses";
    public final static String ACTION_SMALL_CLASS_COMMENTS = getHost()
            + "/v3/topic/smallclasses/comments";
    public final static String ACTION_SMALL_CLASS_DESC = getHost()
            + "/v3/topic/smallclasses/{smallclassId}";
    public final static String ACTION_SMALL_CLASS_INVITATIONS = getHost()
            + "/v3/topic/smallclasses/invitations";
    public final static String ACTION_SMALL_CLASS_LIKES = getHost()
            + "/v3/topic/smallclasses/likes";
    public final static String ACTION_SMALL_CLASS_SIGN = getHost()
            + "/v3/topic/smallclasses/{id}/sign";
    public final static String ACTION_SMALL_CLASS_STUDENTS = getHost()
            + "/v3/topic/smallclasses/students";
    public final static String ACTION_STUDENT_DISCUSS_MEDALS = getHost()
            + "/v3/topic/medals/discusses";
    public final static String ACTION_STUDENT_POSITION_MEDALS = getHost()
            + "/v3/topic/medals/positions";
    public final static String ACTION_STUDENT_VOTES = getHost()
            + "/v3/topic/students/votes";
    public final static String ACTION_TIPOCPOST_COMMENTS = getHost()
            + "/v3/topic/posts/comments";
    public final static String ACTION_TIPOCPOST_COMMENTS_BY_COMMENTID = getHost()
            + "/v3/topic/posts/comments/{commentId}";
    public final static String ACTION_TIPOCPOST_COMMENT_LIKES = getHost()
            + "/v3/topic/posts/comment-likes";
    public final static String ACTION_TIPOCPOST_LIKES = getHost()
            + "/v3/topic/posts/likes";
    public final static String ACTION_TOPIC_NEWS = getHost()
            + "/v3/topic/news";
    /**
     * The post and small-class recommend/top templates share the suffixes /recommend and /top but
     * use different tokens, {postId} here and {smallclassId} in the small-class pair. A caller
     * filling them has to pick the token that matches the constant.
     */
    public final static String ACTION_UPDATE_POST_RECOMMEND = getHost()
            + "/v3/topic/posts/{postId}/recommend";
    public final static String ACTION_UPDATE_POST_TOP = getHost()
            + "/v3/topic/posts/{postId}/top";
    public final static String ACTION_UPDATE_SMALL_CLASS_RECOMMEND = getHost()
            + "/v3/topic/smallclasses/{smallclassId}/recommend";
    public final static String ACTION_UPDATE_SMALL_CLASS_TOP = getHost()
            + "/v3/topic/smallclasses/{smallclassId}/top";
    public final static String ACTION_USER_RELATIONSHIP = getHost()
            + "/v3/topic/user-relationships";
    public final static String ACTION_ZHUANKAN_AUTHORS = getHost()
            + "/v3/topic/zhuankans/authors";
    public final static String ACTION_ZHUANKAN_BOOKS = getHost()
            + "/v3/topic/zhuankans/books";
    public final static String ACTION_ZHUANKAN_COMMENTS = getHost()
            + "/v3/topic/zhuankans/comments";
    public final static String ACTION_ZHUANKAN_DETAIL_VIEWS = getHost()
            + "/v3/topic/zhuankans/{zkId}/views";
    public final static String ACTION_ZHUANKAN_DREAM_CHALLENGE = getHost()
            + "/v3/topic/zhuankans/dream-challenges";
    /**
     * This template's token is the exact text {:id}, with a colon. ACTION_ZHUAN_KAN_TASK_DETAIL,
     * under the same zhuankan-tasks path, uses {id}. Whatever fills a template must search for the
     * token text written in that particular constant.
     */
    public final static String ACTION_ZHUANKAN_DREAM_TASK_CANCLE = getHost()
            + "/v3/topic/zhuankan-tasks/students/{:id}";
    public final static String ACTION_ZHUANKAN_LIKES = getHost()
            + "/v3/topic/zhuankans/likes";
    public final static String ACTION_ZHUANKAN_POSTS = getHost()
            + "/v3/topic/zhuankans/posts";
    public final static String ACTION_ZHUANKAN_SCORE_ORDERS = getHost()
            + "/v3/topic/zhuankans/score-orders";
    public final static String ACTION_ZHUANKAN_TASK_COMMENTS = getHost()
            + "/v3/topic/zhuankan-tasks/comments";
    public final static String ACTION_ZHUANKAN_TASK_STUDENTS = getHost()
            + "/v3/topic/zhuankan-tasks/students";
    /**
     * Also uses the {:id} token, placed before /views, so the same token rule as the cancel
     * template applies.
     */
    public final static String ACTION_ZHUANKAN_TASK_VIEWS = getHost()
            + "/v3/topic/zhuankan-tasks/{:id}/views";
    public final static String ACTION_ZHUANKAN_VIEW = getHost()
            + "/v3/topic/zhuankans/views";
    /**
     * The token here is the exact text {stduentId}. Substitution must look for those characters as
     * written.
     */
    public final static String ACTION_ZHUANKAN_VIEW_TMP = getHost()
            + "/v3/topic/zhuankans/view-tmp/{stduentId}";
    public final static String ACTION_ZHUAN_KAN_TASK_DETAIL = getHost()
            + "/v3/topic/zhuankan-tasks/{id}";
    public final static String DISCUSS_SMALL_CLASS_LIST = getHost()
            + "/v3/topic/discusses/smallclasses";
    /**
     * Last constant. A new URL needs both a constant and its own branch in getActionUrl above the
     * final else. Without the branch, getActionUrl passes that string to the superclass.
     */
    public final static String GUANG_SENIOR_GAO_DATA = getHost()
            + "/v3/topic/guanggaos";

    /**
     * Finds the URL for an action by testing the constants in declaration order. On the first
     * constant whose text equals action, it reassigns action to that constant. Because the match
     * uses equals, a matched result has exactly the input's characters; the only difference is
     * that the returned reference is the constant object itself. Example: getHost() +
     * "/v3/topic/news" equals ACTION_TOPIC_NEWS, so that constant is returned.
     */
    @Override
    public String getActionUrl(String action) {
        // equals is called on the constant and never on action. A null action therefore causes no
        // exception in this chain: every comparison is false, and null reaches the final else.
        if (ACTION_ACTIVITIES_ALL.equals(action)) {
            // The chain stops at the first true condition. Assigning here instead of returning
            // keeps a single return at the end of the method.
            action = ACTION_ACTIVITIES_ALL;
        } else if (ACTION_CHALLENGE.equals(action)) {
            action = ACTION_CHALLENGE;
        } else if (ACTION_COMPLAINPOST_AT_COMMENTS.equals(action)) {
            action = ACTION_COMPLAINPOST_AT_COMMENTS;
        } else if (ACTION_COMPLAINPOST_COMMENTS.equals(action)) {
            action = ACTION_COMPLAINPOST_COMMENTS;
        } else if (ACTION_COMPLAINPOST_LIKES.equals(action)) {
            action = ACTION_COMPLAINPOST_LIKES;
        } else if (ACTION_COMPLAIN_NEWS.equals(action)) {
            action = ACTION_COMPLAIN_NEWS;
        } else if (ACTION_COMPLAIN_POST_COMMENT_LIKES.equals(action)) {
            action = ACTION_COMPLAIN_POST_COMMENT_LIKES;
        } else if (ACTION_DELETE_COMPLAIN_POST_COMMENT_LIKES.equals(action)) {
            // String.equals compares every character and is case-sensitive. A variant with
            // different capitals or with a trailing slash after {likeId} is not equal, so it moves
            // on to the next test.
            action = ACTION_DELETE_COMPLAIN_POST_COMMENT_LIKES;
        } else if (ACTION_DELETE_TIPOCPOST_COMMENT_LIKES.equals(action)) {
            action = ACTION_DELETE_TIPOCPOST_COMMENT_LIKES;
        } else if (ACTION_DELETE_TIPOCPOST_FAVORITES.equals(action)) {
            action = ACTION_DELETE_TIPOCPOST_FAVORITES;
        } else if (ACTION_DELETE_TIPOCPOST_LIKES.equals(action)) {
            action = ACTION_DELETE_TIPOCPOST_LIKES;
        } else if (ACTION_DICUSS_TASKS.equals(action)) {
            action = ACTION_DICUSS_TASKS;
        } else if (ACTION_DICUSS_TASKS_ID.equals(action)) {
            action = ACTION_DICUSS_TASKS_ID;
        } else if (ACTION_DICUSS_TASKS_LEVELS.equals(action)) {
            action = ACTION_DICUSS_TASKS_LEVELS;
        } else if (ACTION_DICUSS_TASKS_ORDER.equals(action)) {
            action = ACTION_DICUSS_TASKS_ORDER;
        } else if (ACTION_DICUSS_TASKS_PRIZES.equals(action)) {
            action = ACTION_DICUSS_TASKS_PRIZES;
        } else if (ACTION_DISCUSSES.equals(action)) {
            action = ACTION_DISCUSSES;
        } else if (ACTION_DISCUSSES_DETAILS.equals(action)) {
            action = ACTION_DISCUSSES_DETAILS;
        } else if (ACTION_DISCUSS_BASE_STUDENT.equals(action)) {
            action = ACTION_DISCUSS_BASE_STUDENT;
        } else if (ACTION_DISCUSS_BASE_VOTES.equals(action)) {
            action = ACTION_DISCUSS_BASE_VOTES;
        } else if (ACTION_DUOBAOS.equals(action)) {
            action = ACTION_DUOBAOS;
        } else if (ACTION_DUOBAOS_ORDER.equals(action)) {
            action = ACTION_DUOBAOS_ORDER;
        } else if (ACTION_GETDISCUSS_GROUP.equals(action)) {
            action = ACTION_GETDISCUSS_GROUP;
        } else if (ACTION_GET_ACTION_BANK_DYNAMIC.equals(action)) {
            action = ACTION_GET_ACTION_BANK_DYNAMIC;
        } else if (ACTION_GET_ACTION_BANK_FLOWER.equals(action)) {
            action = ACTION_GET_ACTION_BANK_FLOWER;
        } else if (ACTION_GET_ACTION_BANK_ZHUAN_RANK.equals(action)) {
            action = ACTION_GET_ACTION_BANK_ZHUAN_RANK;
        } else if (ACTION_GET_CARD_RUNKING.equals(action)) {
            action = ACTION_GET_CARD_RUNKING;
        } else if (ACTION_GET_CARD_TIME_GROUPS.equals(action)) {
            action = ACTION_GET_CARD_TIME_GROUPS;
        } else if (ACTION_GET_CARD_VIEWTMP.equals(action)) {
            action = ACTION_GET_CARD_VIEWTMP;
        } else if (ACTION_GET_CHONG_XIN_POST.equals(action)) {
            action = ACTION_GET_CHONG_XIN_POST;
        } else if (ACTION_GET_COMPLAIN.equals(action)) {
            // This test also matches the value of ACTION_POST_ADD_COMPLAIN, because both constants
            // are the same string. Either way the returned text is getHost() +
            // "/v3/topic/complain-posts".
            action = ACTION_GET_COMPLAIN;
        } else if (ACTION_GET_COMPLAINPOST_DETAILS.equals(action)) {
            action = ACTION_GET_COMPLAINPOST_DETAILS;
        } else if (ACTION_GET_COMPLAINWEEKLY.equals(action)) {
            action = ACTION_GET_COMPLAINWEEKLY;
        } else if (ACTION_GET_COMPLAIN_LIKES_DELETE.equals(action)) {
            action = ACTION_GET_COMPLAIN_LIKES_DELETE;
        } else if (ACTION_GET_COMPLAIN_MSG_COUNT.equals(action)) {
            action = ACTION_GET_COMPLAIN_MSG_COUNT;
        } else if (ACTION_GET_DISCUSS_CARD.equals(action)) {
            action = ACTION_GET_DISCUSS_CARD;
        } else if (ACTION_GET_DISCUSS_DUTIES.equals(action)) {
            action = ACTION_GET_DISCUSS_DUTIES;
        } else if (ACTION_GET_DISCUSS_GROUP.equals(action)) {
            action = ACTION_GET_DISCUSS_GROUP;
        } else if (ACTION_GET_DISCUSS_RELATION.equals(action)) {
            action = ACTION_GET_DISCUSS_RELATION;
        } else if (ACTION_GET_DREAM_RANKING.equals(action)) {
            // For the dream ranking template, getHost() + "/v3/topic/dreams/{id}/rankings" is
            // returned as itself. With an id already written in, such as /dreams/3/rankings, no
            // branch matches and the string goes to the superclass.
            action = ACTION_GET_DREAM_RANKING;
        } else if (ACTION_GET_LIKE_STUDENTS.equals(action)) {
            action = ACTION_GET_LIKE_STUDENTS;
        } else if (ACTION_GET_ME_MESSAGE_COUNT.equals(action)) {
            action = ACTION_GET_ME_MESSAGE_COUNT;
        } else if (ACTION_GET_ME_TASK.equals(action)) {
            action = ACTION_GET_ME_TASK;
        } else if (ACTION_GET_POST_AWARD_RANKS.equals(action)) {
            action = ACTION_GET_POST_AWARD_RANKS;
        } else if (ACTION_GET_POST_DAOJUS.equals(action)) {
            action = ACTION_GET_POST_DAOJUS;
        } else if (ACTION_GET_POST_DRAFTS.equals(action)) {
            action = ACTION_GET_POST_DRAFTS;
        } else if (ACTION_GET_POST_DRAFTS_ID.equals(action)) {
            action = ACTION_GET_POST_DRAFTS_ID;
        } else if (ACTION_GET_POST_ORDERS.equals(action)) {
            action = ACTION_GET_POST_ORDERS;
        } else if (ACTION_GET_RECOMMEDS_POST_COUNT.equals(action)) {
            action = ACTION_GET_RECOMMEDS_POST_COUNT;
        } else if (ACTION_GET_SINGLE_TASK_COMMENT_STATUS.equals(action)) {
            action = ACTION_GET_SINGLE_TASK_COMMENT_STATUS;
        } else if (ACTION_GET_SMALL_CLASS_TOP.equals(action)) {
            action = ACTION_GET_SMALL_CLASS_TOP;
        } else if (ACTION_GET_TIPOCPOST.equals(action)) {
            // Only the exact base ending in /v3/topic/posts lands here. A string with a query,
            // such as /posts?page=2, is a different string and runs through every remaining test
            // before reaching the superclass.
            action = ACTION_GET_TIPOCPOST;
        } else if (ACTION_GET_TIPOCPOST_DETAILS.equals(action)) {
            action = ACTION_GET_TIPOCPOST_DETAILS;
        } else if (ACTION_GET_TIPOCPOST_FAVORITES.equals(action)) {
            action = ACTION_GET_TIPOCPOST_FAVORITES;
        } else if (ACTION_GET_VERTICAL_MSG.equals(action)) {
            action = ACTION_GET_VERTICAL_MSG;
        } else if (ACTION_GET_WEI_XIN_TASK_COMMENT_CREATE.equals(action)) {
            action = ACTION_GET_WEI_XIN_TASK_COMMENT_CREATE;
        } else if (ACTION_GET_WEI_XIN_TASK_DETAIL.equals(action)) {
            action = ACTION_GET_WEI_XIN_TASK_DETAIL;
        } else if (ACTION_GET_WEI_XIN_TASK_LIST.equals(action)) {
            action = ACTION_GET_WEI_XIN_TASK_LIST;
        } else if (ACTION_GET_XIAOBAN_CARD_RUNKING.equals(action)) {
            action = ACTION_GET_XIAOBAN_CARD_RUNKING;
        } else if (ACTION_GET_ZHUANKANS.equals(action)) {
            action = ACTION_GET_ZHUANKANS;
        } else if (ACTION_GET_ZHUANKAN_AUTOS.equals(action)) {
            action = ACTION_GET_ZHUANKAN_AUTOS;
        } else if (ACTION_GET_ZHUANKAN_DETAIL.equals(action)) {
            // The {zkId} template is distinct from ACTION_GET_ZHUANKANS, the bare list path, and
            // from ACTION_ZHUANKAN_DETAIL_VIEWS, which adds /views after the same token. Each one
            // is matched only by its own full text.
            action = ACTION_GET_ZHUANKAN_DETAIL;
        } else if (ACTION_GET_ZHUANKAN_DETAIL_ITEMS.equals(action)) {
            action = ACTION_GET_ZHUANKAN_DETAIL_ITEMS;
        } else if (ACTION_GET_ZHUANKAN_IMAGES.equals(action)) {
            action = ACTION_GET_ZHUANKAN_IMAGES;
        } else if (ACTION_GET_ZHUANKAN_SUPPORT_ORDERS.equals(action)) {
            action = ACTION_GET_ZHUANKAN_SUPPORT_ORDERS;
        } else if (ACTION_GET_ZHUANKAN_SUPPORT_ORDERS_OTHER.equals(action)) {
            action = ACTION_GET_ZHUANKAN_SUPPORT_ORDERS_OTHER;
        } else if (ACTION_GET_ZHUANKAN_TAGS.equals(action)) {
            action = ACTION_GET_ZHUANKAN_TAGS;
        } else if (ACTION_GET_ZHUANKAN_TASKS.equals(action)) {
            action = ACTION_GET_ZHUANKAN_TASKS;
        } else if (ACTION_GET_ZHUANKAN_TASKS_DIRECT.equals(action)) {
            action = ACTION_GET_ZHUANKAN_TASKS_DIRECT;
        } else if (ACTION_GET_ZHUANKAN_TASKS_DREAM.equals(action)) {
            action = ACTION_GET_ZHUANKAN_TASKS_DREAM;
        } else if (ACTION_GET_ZHUANKAN_TRACKS.equals(action)) {
            action = ACTION_GET_ZHUANKAN_TRACKS;
        } else if (ACTION_GET_ZHUAN_KAN_TASK_STAUS.equals(action)) {
            action = ACTION_GET_ZHUAN_KAN_TASK_STAUS;
        } else if (ACTION_HOT_ZHUANKAN_ME_SRORE.equals(action)) {
            action = ACTION_HOT_ZHUANKAN_ME_SRORE;
        } else if (ACTION_JOIN_DISCUSS.equals(action)) {
            action = ACTION_JOIN_DISCUSS;
        } else if (ACTION_OUTSIDE_LINK_GET.equals(action)) {
            action = ACTION_OUTSIDE_LINK_GET;
        } else if (ACTION_OUTSIDE_LINK_UPDATE.equals(action)) {
            action = ACTION_OUTSIDE_LINK_UPDATE;
        } else if (ACTION_POSTS_DISCUSSES.equals(action)) {
            action = ACTION_POSTS_DISCUSSES;
        } else if (ACTION_POST_ADD_COMPLAIN.equals(action)) {
            action = ACTION_POST_ADD_COMPLAIN;
        } else if (ACTION_POST_DECORATE_GROUPS.equals(action)) {
            action = ACTION_POST_DECORATE_GROUPS;
        } else if (ACTION_POST_DECORATE_STUDENTS.equals(action)) {
            action = ACTION_POST_DECORATE_STUDENTS;
        } else if (ACTION_POST_DISCUSS_TAGS.equals(action)) {
            action = ACTION_POST_DISCUSS_TAGS;
        } else if (ACTION_POST_HOT_SEARCH.equals(action)) {
            action = ACTION_POST_HOT_SEARCH;
        } else if (ACTION_POST_REPORT.equals(action)) {
            action = ACTION_POST_REPORT;
        } else if (ACTION_POST_VIDEO_VIEW.equals(action)) {
            action = ACTION_POST_VIDEO_VIEW;
        } else if (ACTION_READ_COMPLAIN.equals(action)) {
            action = ACTION_READ_COMPLAIN;
        } else if (ACTION_READ_DISCUSS.equals(action)) {
            action = ACTION_READ_DISCUSS;
        } else if (ACTION_READ_SMALL_CLASS.equals(action)) {
            action = ACTION_READ_SMALL_CLASS;
        } else if (ACTION_READ_SMALL_CLASS_DETAIL.equals(action)) {
            action = ACTION_READ_SMALL_CLASS_DETAIL;
        } else if (ACTION_READ_TOPIC.equals(action)) {
            action = ACTION_READ_TOPIC;
        } else if (ACTION_RECOMMENDS_DISCUSSES.equals(action)) {
            action = ACTION_RECOMMENDS_DISCUSSES;
        } else if (ACTION_RECOMMEND_STUDENT.equals(action)) {
            action = ACTION_RECOMMEND_STUDENT;
        } else if (ACTION_SET_LEVEL_BG.equals(action)) {
            action = ACTION_SET_LEVEL_BG;
        } else if (ACTION_SMALL_CLASS.equals(action)) {
            action = ACTION_SMALL_CLASS;
        } else if (ACTION_SMALL_CLASS_COMMENTS.equals(action)) {
            action = ACTION_SMALL_CLASS_COMMENTS;
        } else if (ACTION_SMALL_CLASS_DESC.equals(action)) {
            // ACTION_SMALL_CLASS_DESC is the bare {smallclassId} template.
            // ACTION_READ_SMALL_CLASS, ACTION_READ_SMALL_CLASS_DETAIL and the small-class
            // recommend and top templates extend the same token, and each has its own branch.
            action = ACTION_SMALL_CLASS_DESC;
        } else if (ACTION_SMALL_CLASS_INVITATIONS.equals(action)) {
            action = ACTION_SMALL_CLASS_INVITATIONS;
        } else if (ACTION_SMALL_CLASS_LIKES.equals(action)) {
            action = ACTION_SMALL_CLASS_LIKES;
        } else if (ACTION_SMALL_CLASS_SIGN.equals(action)) {
            action = ACTION_SMALL_CLASS_SIGN;
        } else if (ACTION_SMALL_CLASS_STUDENTS.equals(action)) {
            action = ACTION_SMALL_CLASS_STUDENTS;
        } else if (ACTION_STUDENT_DISCUSS_MEDALS.equals(action)) {
            action = ACTION_STUDENT_DISCUSS_MEDALS;
        } else if (ACTION_STUDENT_POSITION_MEDALS.equals(action)) {
            action = ACTION_STUDENT_POSITION_MEDALS;
        } else if (ACTION_STUDENT_VOTES.equals(action)) {
            action = ACTION_STUDENT_VOTES;
        } else if (ACTION_TIPOCPOST_COMMENTS.equals(action)) {
            action = ACTION_TIPOCPOST_COMMENTS;
        } else if (ACTION_TIPOCPOST_COMMENTS_BY_COMMENTID.equals(action)) {
            action = ACTION_TIPOCPOST_COMMENTS_BY_COMMENTID;
        } else if (ACTION_TIPOCPOST_COMMENT_LIKES.equals(action)) {
            action = ACTION_TIPOCPOST_COMMENT_LIKES;
        } else if (ACTION_TIPOCPOST_LIKES.equals(action)) {
            action = ACTION_TIPOCPOST_LIKES;
        } else if (ACTION_TOPIC_NEWS.equals(action)) {
            action = ACTION_TOPIC_NEWS;
        } else if (ACTION_UPDATE_POST_RECOMMEND.equals(action)) {
            action = ACTION_UPDATE_POST_RECOMMEND;
        } else if (ACTION_UPDATE_POST_TOP.equals(action)) {
            action = ACTION_UPDATE_POST_TOP;
        } else if (ACTION_UPDATE_SMALL_CLASS_RECOMMEND.equals(action)) {
            action = ACTION_UPDATE_SMALL_CLASS_RECOMMEND;
        } else if (ACTION_UPDATE_SMALL_CLASS_TOP.equals(action)) {
            action = ACTION_UPDATE_SMALL_CLASS_TOP;
        } else if (ACTION_USER_RELATIONSHIP.equals(action)) {
            action = ACTION_USER_RELATIONSHIP;
        } else if (ACTION_ZHUANKAN_AUTHORS.equals(action)) {
            action = ACTION_ZHUANKAN_AUTHORS;
        } else if (ACTION_ZHUANKAN_BOOKS.equals(action)) {
            action = ACTION_ZHUANKAN_BOOKS;
        } else if (ACTION_ZHUANKAN_COMMENTS.equals(action)) {
            action = ACTION_ZHUANKAN_COMMENTS;
        } else if (ACTION_ZHUANKAN_DETAIL_VIEWS.equals(action)) {
            action = ACTION_ZHUANKAN_DETAIL_VIEWS;
        } else if (ACTION_ZHUANKAN_DREAM_CHALLENGE.equals(action)) {
            action = ACTION_ZHUANKAN_DREAM_CHALLENGE;
        } else if (ACTION_ZHUANKAN_DREAM_TASK_CANCLE.equals(action)) {
            // Only text containing the literal {:id} matches here. The sibling detail constant,
            // written with {id}, is handled by its own branch further down.
            action = ACTION_ZHUANKAN_DREAM_TASK_CANCLE;
        } else if (ACTION_ZHUANKAN_LIKES.equals(action)) {
            action = ACTION_ZHUANKAN_LIKES;
        } else if (ACTION_ZHUANKAN_POSTS.equals(action)) {
            action = ACTION_ZHUANKAN_POSTS;
        } else if (ACTION_ZHUANKAN_SCORE_ORDERS.equals(action)) {
            action = ACTION_ZHUANKAN_SCORE_ORDERS;
        } else if (ACTION_ZHUANKAN_TASK_COMMENTS.equals(action)) {
            action = ACTION_ZHUANKAN_TASK_COMMENTS;
        } else if (ACTION_ZHUANKAN_TASK_STUDENTS.equals(action)) {
            action = ACTION_ZHUANKAN_TASK_STUDENTS;
        } else if (ACTION_ZHUANKAN_TASK_VIEWS.equals(action)) {
            action = ACTION_ZHUANKAN_TASK_VIEWS;
        } else if (ACTION_ZHUANKAN_VIEW.equals(action)) {
            action = ACTION_ZHUANKAN_VIEW;
        } else if (ACTION_ZHUANKAN_VIEW_TMP.equals(action)) {
            // Matches only the unfilled {stduentId} template. A view-tmp URL with a student id
            // already written in falls through to the superclass.
            action = ACTION_ZHUANKAN_VIEW_TMP;
        } else if (ACTION_ZHUAN_KAN_TASK_DETAIL.equals(action)) {
            action = ACTION_ZHUAN_KAN_TASK_DETAIL;
        } else if (DISCUSS_SMALL_CLASS_LIST.equals(action)) {
            action = DISCUSS_SMALL_CLASS_LIST;
        } else if (GUANG_SENIOR_GAO_DATA.equals(action)) {
            // GUANG_SENIOR_GAO_DATA is tested last. A string matching it has already been compared
            // with every earlier constant, so the cost of a lookup grows with how far down the
            // chain its constant sits.
            action = GUANG_SENIOR_GAO_DATA;
        } else {
            // Any other string, including null and templates whose tokens are already filled, is
            // passed to TPAction's getActionUrl, and that result becomes the return value. This
            // override handles the topic URLs itself and leaves every other action to the
            // superclass.
            action = super.getActionUrl(action);
        }
        // At this point action holds either the matched constant or whatever the superclass
        // returned.
        return action;
    }
}
