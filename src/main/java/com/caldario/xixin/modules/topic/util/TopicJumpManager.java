/*
 * Turns navigation requests from topic, discuss, small class, special-issue, task and novel
 * screens into Android Intents, then starts the matching activity or the WriteTopicService. Nearly
 * all launchers get their intent from the inherited getBaseIntent, passing either the caller's
 * gobackId or the string resource R.string.space. They then attach beans and flags under fixed
 * string keys, which the target screens must read back with the same key and type. Overloads aimed
 * at one screen differ in which bean they attach and which numeric mode they write, so that mode
 * value tells the target what to expect. No fields are declared, so calls share no state and need
 * no particular order.
 */
package com.caldario.xixin.modules.topic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.NovelAudioDownActivity;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.service.WriteTopicService;
import com.caldario.xixin.modules.topic.ui.ActionBankActivity;
import com.caldario.xixin.modules.topic.ui.ActivitiesGameActivity;
import com.caldario.xixin.modules.topic.ui.AllRecommendPostActivity;
import com.caldario.xixin.modules.topic.ui.ApplysDetailsActivity;
import com.caldario.xixin.modules.topic.ui.AwardDaoJuListActivity;
import com.caldario.xixin.modules.topic.ui.AwardDetailsActivity;
import com.caldario.xixin.modules.topic.ui.AwardRankingActivity;
import com.caldario.xixin.modules.topic.ui.CardDetailsActivity;
import com.caldario.xixin.modules.topic.ui.ChallengeDetailActivity;
import com.caldario.xixin.modules.topic.ui.ChallengeListActivity;
import com.caldario.xixin.modules.topic.ui.ComplainAndHelpActivity;
import com.caldario.xixin.modules.topic.ui.ComplainDetailActivity;
import com.caldario.xixin.modules.topic.ui.ComplainMsgActivity;
import com.caldario.xixin.modules.topic.ui.ComplainWeekActivity;
import com.caldario.xixin.modules.topic.ui.CreateRankingActivity;
import com.caldario.xixin.modules.topic.ui.CreateSmallClassActivity;
import com.caldario.xixin.modules.topic.ui.CreateSmallClassChooseDiscussActivity;
import com.caldario.xixin.modules.topic.ui.CreateSpecialActivity;
import com.caldario.xixin.modules.topic.ui.CreateTaskActivity;
import com.caldario.xixin.modules.topic.ui.DingYueDetailsActivity;
import com.caldario.xixin.modules.topic.ui.DiscussChooseActivity;
import com.caldario.xixin.modules.topic.ui.DiscussChooseTagActivity;
import com.caldario.xixin.modules.topic.ui.DiscussClassifyActivity;
import com.caldario.xixin.modules.topic.ui.DiscussRecommendActivity;
import com.caldario.xixin.modules.topic.ui.DreamScoreActivity;
import com.caldario.xixin.modules.topic.ui.DreamScoreDetailActivity;
import com.caldario.xixin.modules.topic.ui.DreamTaskListActivity;
import com.caldario.xixin.modules.topic.ui.DuoBaoDetailActivity;
import com.caldario.xixin.modules.topic.ui.DuoBaoHomeActivity;
import com.caldario.xixin.modules.topic.ui.EveryDayTaskActivity;
import com.caldario.xixin.modules.topic.ui.LikeDetailsActivity;
import com.caldario.xixin.modules.topic.ui.LookZhuanKanActivity;
import com.caldario.xixin.modules.topic.ui.MySmallClassActivity;
import com.caldario.xixin.modules.topic.ui.MySpecialListActivity;
import com.caldario.xixin.modules.topic.ui.MyTaskListActivity;
import com.caldario.xixin.modules.topic.ui.MyTopicDiscussActivity;
import com.caldario.xixin.modules.topic.ui.NewAwardDetailsActivity;
import com.caldario.xixin.modules.topic.ui.NovelActivity;
import com.caldario.xixin.modules.topic.ui.NovelMainFragment;
import com.caldario.xixin.modules.topic.ui.OutsideReadingActivity;
import com.caldario.xixin.modules.topic.ui.RecommendAllZhuanKanActivity;
import com.caldario.xixin.modules.topic.ui.RecommendRankingActivity;
import com.caldario.xixin.modules.topic.ui.ReportAndComplaintActivity;
import com.caldario.xixin.modules.topic.ui.SearchActivity;
import com.caldario.xixin.modules.topic.ui.SettingCopyrightActivity;
import com.caldario.xixin.modules.topic.ui.SmallClassAllActivity;
import com.caldario.xixin.modules.topic.ui.SmallClassDetailsActivity;
import com.caldario.xixin.modules.topic.ui.SmallClassGuiZeActivity;
import com.caldario.xixin.modules.topic.ui.SmallClassPostDetailActivity;
import com.caldario.xixin.modules.topic.ui.SpecialDetailActivity;
import com.caldario.xixin.modules.topic.ui.StudyDynamicPersonActivity;
import com.caldario.xixin.modules.topic.ui.TaskDetailActivity;
import com.caldario.xixin.modules.topic.ui.TaskWeiXinDetailActivity;
import com.caldario.xixin.modules.topic.ui.TodayDiscussActivity;
import com.caldario.xixin.modules.topic.ui.TopicDiscussDetailsActivity;
import com.caldario.xixin.modules.topic.ui.TopicMsgActivity;
import com.caldario.xixin.modules.topic.ui.TopicPostDetailActivity;
import com.caldario.xixin.modules.topic.ui.VoteActivity;
import com.caldario.xixin.modules.topic.ui.WishListActivity;
import com.caldario.xixin.modules.topic.ui.WriteComplainPostActivity;
import com.caldario.xixin.modules.topic.ui.WriteTopicDiscussPostActivity;
import com.caldario.xixin.modules.topic.ui.ZhiChiTaActivity;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.io.Serializable;
import java.util.List;

/**
 * Extending ActivityJumpManager lets each launcher call the inherited getBaseIntent without
 * qualifying it. Callers use the static methods directly and never need an instance.
 */
public class TopicJumpManager extends ActivityJumpManager
{
    /**
     * Chooses what StudyMateJumpManager receives. When both users are non-null and
     * userInfo.equals(mUserInfo), it opens mUserInfo with mode 5. In every other case it opens
     * userInfo with mode 0. For example, a null mUserInfo with a non-null userInfo gives userInfo
     * with mode 0, and a null userInfo sends null on with mode 0.
     */
    public static void jumpToStudyMateInfo(Context context, UserInfo mUserInfo, UserInfo userInfo)
    {
        // Both null checks run before equals, so equals is never invoked on a null reference.
        // Equality here is whatever UserInfo.equals defines, which need not be reference identity.
        if (userInfo != null && mUserInfo != null && userInfo.equals(mUserInfo))
        {
            StudyMateJumpManager.jumpToStudyMateInfo(context, mUserInfo, 5);
        }
        else
        {
            StudyMateJumpManager.jumpToStudyMateInfo(context, userInfo, 0);
        }
    }

    /**
     * Passes the same object as both users. A non-null user therefore takes the mode 5 branch as
     * long as UserInfo.equals is reflexive, while null falls through to mode 0 with null.
     */
    public static void jumpToStudyMateInfo(Context context, UserInfo mUserInfo)
    {
        jumpToStudyMateInfo(context, mUserInfo, mUserInfo);
    }

    /**
     * Unlike the overloads above, this one skips the equality check entirely and always sends mode
     * 0 for the given user.
     */
    public static void jumpToOtherStudyMateInfo(Context context, UserInfo mUserInfo)
    {
        StudyMateJumpManager.jumpToStudyMateInfo(context, mUserInfo, 0);
    }

    /**
     * Plain launch that attaches only the user. The screen therefore gets no INTENT_FLAG_ACTION or
     * INTENT_FLAG_TYPE extra and falls back to its own defaults for both.
     */
    public static void jumpToStudyDynamicPersonActivity(Activity activity, UserInfo mUserInfo,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, StudyDynamicPersonActivity.class);
        intent.putExtra("userInfo", mUserInfo);
        activity.startActivity(intent);
    }

    /**
     * Starts the same screen for result, with action stored under INTENT_FLAG_ACTION. The outcome
     * returns to activity.onActivityResult tagged with requestCode, and Android delivers it only
     * when requestCode is zero or greater.
     */
    public static void jumpToStudyDynamicPersonActivity(Activity activity, UserInfo mUserInfo,
            int gobackId, int action, int requestCode)
    {
        Intent intent = getBaseIntent(gobackId, activity, StudyDynamicPersonActivity.class);
        intent.putExtra("userInfo", mUserInfo);
        intent.putExtra("INTENT_FLAG_ACTION", action);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fixes the goback id to R.string.space and marks the launch with INTENT_FLAG_TYPE 1, the only
     * value this class ever writes under that key.
     */
    public static void jumpToStudyDynamicPersonActivityRecom(Activity activity, UserInfo mUserInfo)
    {
        Intent intent = getBaseIntent(R.string.space, activity, StudyDynamicPersonActivity.class);
        intent.putExtra("userInfo", mUserInfo);
        intent.putExtra("INTENT_FLAG_TYPE", 1);
        activity.startActivity(intent);
    }

    /**
     * Opens the person screen without any user, setting choose_topic_post_link to true instead. A
     * read of userInfo on that screen therefore yields null.
     */
    public static void jumpToStudyDynamicPersonActivity(Activity activity)
    {
        Intent intent = getBaseIntent(R.string.space, activity, StudyDynamicPersonActivity.class);

        intent.putExtra("choose_topic_post_link", true);

        activity.startActivity(intent);
    }

    /**
     * The WriteTopicDiscussPostActivity launchers differ mainly in write_topic_type. They use 0
     * for this one and for the activity-id form, 13 with a ZhuanKanTask, 3 with SmallClass plus
     * Discuss, 7 with a ZhuanKan, 4 with a TopicPost, 6 with a SmallClass, 2 with ShareInfo, 1
     * with a Discuss and 5 with a SmallClass via the Discuss-named launchers. The remaining
     * overloads accept any type from the caller.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity)
    {
        Intent intent = getBaseIntent(R.string.space, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("write_topic_type", 0);
        activity.startActivity(intent);
    }

    // 专刊社区 写日志 的intent
    public static void jumpToWriteTopicPostActivity(Activity activity, ZhuanKanTask task)
    {
        // Type 13 is the only mode here that travels together with zhuan_kan_task_data.
        Intent intent = getBaseIntent(R.string.space, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("write_topic_type", 13);
        intent.putExtra("zhuan_kan_task_data", task);
        activity.startActivity(intent);
    }
    
    /**
     * Same type 0 as the no-argument form, plus hong_dong_write_topic holding activityId. A null
     * id still writes the key, with a null value, so the receiver sees the key as present.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, String activityId)
    {
        Intent intent = getBaseIntent(R.string.space, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("write_topic_type", 0);
        intent.putExtra("hong_dong_write_topic", activityId);
        activity.startActivity(intent);
    }
    
    /**
     * Passes topicItemType through unchecked, so any int reaches the writer. For example, 13 here
     * gives the same mode as the ZhuanKanTask overload but without any zhuan_kan_task_data
     * attached.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, int topicItemType)
    {
        Intent intent = getBaseIntent(R.string.space, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("write_topic_type", topicItemType);
        activity.startActivity(intent);
    }
    
    /**
     * Type 3 is the only write mode that carries both small_class_data and discuss_data. The
     * screen is started for result under the caller's requestCode.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, SmallClass smallClass,
            Discuss mDiscuss, int requestCode, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("small_class_data", smallClass);
        intent.putExtra("discuss_data", mDiscuss);
        intent.putExtra("write_topic_type", 3);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 7 with the ZhuanKan under zhuan_kan_data, with the result returned under requestCode.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, ZhuanKan zhuanKan,
            int requestCode, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("zhuan_kan_data", zhuanKan);
        intent.putExtra("write_topic_type", 7);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Identical to the previous overload but also writes hong_dong_write_topic. A null activityId
     * still puts the key into the intent.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, ZhuanKan zhuanKan,
            int requestCode, int gobackId, String activityId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("zhuan_kan_data", zhuanKan);
        intent.putExtra("write_topic_type", 7);
        intent.putExtra("hong_dong_write_topic", activityId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 4 attaches an existing TopicPost. The next overload sends the same extra with a mode
     * chosen by the caller, so passing 4 there gives the same intent as this method.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, TopicPost topicPost,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("topic_post_data", topicPost);
        intent.putExtra("write_topic_type", 4);
        activity.startActivity(intent);
    }

    public static void jumpToWriteTopicPostActivity(Activity activity, TopicPost topicPost,
            int writeTopicType, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("topic_post_data", topicPost);
        intent.putExtra("write_topic_type", writeTopicType);
        activity.startActivity(intent);
    }

    /**
     * Type 6 with a SmallClass. The SmallClass form of jumpToWriteTopicDiscussPostActivity sends
     * the same small_class_data extra under type 5, so the mode is the only difference between the
     * two intents.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, SmallClass smallClass,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("small_class_data", smallClass);
        intent.putExtra("write_topic_type", 6);
        activity.startActivity(intent);
    }

    /**
     * Type 2 with ShareInfo plus the isShowDisscuName flag. The next overload sends type 2 without
     * that key, so in that case the receiver sees its own default for the flag.
     */
    public static void jumpToWriteTopicPostActivity(Activity activity, ShareInfo shareInfo,
            int gobackId, boolean isShowDisscuName)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("share_data", shareInfo);

        intent.putExtra("isShowDisscuName", isShowDisscuName);
        intent.putExtra("write_topic_type", 2);
        activity.startActivity(intent);
    }

    public static void jumpToWriteTopicPostActivity(Activity activity, ShareInfo shareInfo,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("share_data", shareInfo);
        intent.putExtra("write_topic_type", 2);
        activity.startActivity(intent);
    }

    /**
     * Type 1 places the Discuss under topic_data, whereas type 3 uses discuss_data, so the key
     * that holds a Discuss depends on the mode.
     */
    public static void jumpToWriteTopicDiscussPostActivity(Activity activity, Discuss discuss,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("topic_data", discuss);
        intent.putExtra("write_topic_type", 1);
        activity.startActivity(intent);
    }
    
    /**
     * Keeps the topic_data extra but leaves the mode to the caller. Passing 1 reproduces the
     * previous overload exactly.
     */
    public static void jumpToWriteTopicDiscussPostActivity(Activity activity,
            Discuss discuss, int gobackId, int type)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("topic_data", discuss);
        intent.putExtra("write_topic_type", type);
        activity.startActivity(intent);
    }
    
    /**
     * Type 1 plus hong_dong_write_topic, otherwise the same as the three-argument Discuss
     * launcher.
     */
    public static void jumpToWriteTopicDiscussPostActivity(Activity activity,
            Discuss discuss, int gobackId, String activityId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("topic_data", discuss);
        intent.putExtra("write_topic_type", 1);
        intent.putExtra("hong_dong_write_topic", activityId);
        activity.startActivity(intent);
    }

    /**
     * Type 5 with a SmallClass. The following overload adds hong_dong_write_topic on top of the
     * same two extras.
     */
    public static void jumpToWriteTopicDiscussPostActivity(Activity activity,
            SmallClass smallClass, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("small_class_data", smallClass);

        intent.putExtra("write_topic_type", 5);
        activity.startActivity(intent);
    }
    
    public static void jumpToWriteTopicDiscussPostActivity(Activity activity,
            SmallClass smallClass, int gobackId, String activityId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteTopicDiscussPostActivity.class);
        intent.putExtra("small_class_data", smallClass);

        intent.putExtra("write_topic_type", 5);
        intent.putExtra("hong_dong_write_topic", activityId);
        activity.startActivity(intent);
    }

    /**
     * Opens the complaint detail screen for result with the fixed code 1101. The
     * SmallClassPostDetailActivity launchers use the same code, so a caller that can open both
     * sees 1101 from either one.
     */
    public static void jumpToComplainDetailActivity(Activity activity, TopicPost topicPost,
            int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, ComplainDetailActivity.class);
        intent.putExtra("topic_post_data", topicPost);
        intent.putExtra("topic_post_type", type);
        activity.startActivityForResult(intent, 1101);
    }

    public static void jumpToWriteComplainPostActivity(Activity activity, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, WriteComplainPostActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The short overloads forward to the seven-argument form below. They fill anything not passed
     * with type 0, isAdmin false, null favorites, topic_type 0 and isLeader false.
     */
    public static void jumpToTopicPostDetailActivity(Activity activity, TopicPost topicPost,
            int type, int gobackId)
    {

        jumpToTopicPostDetailActivity(activity, topicPost, type, false, null, 0, false);
    }

    /**
     * The int given here becomes topic_type, not topic_post_type, because the full form's third
     * argument stays 0. For example, passing 2 gives topic_post_type 0 and topic_type 2.
     */
    public static void jumpToTopicPostDetailActivity(Activity activity, TopicPost topicPost,
            int topicPostType)
    {
        jumpToTopicPostDetailActivity(activity, topicPost, 0, false, null, topicPostType, false);
    }
    
    public static void jumpToTopicPostDetailActivity(Context conetxt, TopicPost topicPost)
    {
        jumpToTopicPostDetailActivity(conetxt, topicPost, 0, false, null, 0, false);
    }
    
    /**
     * Sets only isLeader; every other extra takes the defaults listed for the short overloads.
     */
    public static void jumpToTopicPostDetailActivity(Context conetxt, TopicPost topicPost,
            boolean isLeader)
    {
        jumpToTopicPostDetailActivity(conetxt, topicPost, 0, false, null, 0, isLeader);
    }

    public static void jumpToTopicPostDetailActivity(Activity activity, TopicPost topicPost,
            int type, boolean isAdmin, int gobackId)
    {
        jumpToTopicPostDetailActivity(activity, topicPost, type, isAdmin, null, 0, false);
    }

    /**
     * The only delegating overload that forwards a favorites object. The rest pass null, which the
     * detail screen receives as a null extra under topic_post_favorites.
     */
    public static void jumpToTopicPostDetailActivity(Activity activity, TopicPost topicPost,
            int type, boolean isAdmin, TopicPostFavorites topicPostFavorites)
    {
        jumpToTopicPostDetailActivity(activity, topicPost, type, isAdmin, topicPostFavorites, 0,
                false);
    }

    /**
     * Routes in one of two ways. If the post has a non-empty link-to-task value, it builds a
     * ZhuanKanTask holding just that id and opens the task detail screen, dropping type, isAdmin,
     * favorites, topicPostType and isLeader. Otherwise, including when topicPost is null, it opens
     * TopicPostDetailActivity with all six extras. For example, a post linked to task 42 lands on
     * TaskDetailActivity with a task whose id is 42.
     */
    public static void jumpToTopicPostDetailActivity(Context context, TopicPost topicPost,
            int type, boolean isAdmin, TopicPostFavorites topicPostFavorites, int topicPostType,
            boolean isLeader)
    {		
        // The null check runs before getLinkToTask, so a null post never dereferences and simply
        // takes the detail branch.
        if (topicPost != null && !StringUtils.isEmpty(topicPost.getLinkToTask()))
        { // 帖子链接了任务，跳到任务详情
            // Only the id is set on this new task. Every other field stays as the ZhuanKanTask
            // constructor leaves it.
            ZhuanKanTask zhuanKanTask = new ZhuanKanTask();
            zhuanKanTask.setId(topicPost.getLinkToTask());
            jumpToTaskDetailActivity(context, zhuanKanTask);
        }
        else
        {
        	Intent intent = getBaseIntent(R.string.space, context, TopicPostDetailActivity.class);
        	intent.putExtra("topic_post_data", topicPost);
        	intent.putExtra("topic_post_type", type);
        	intent.putExtra("topic_post_admin", isAdmin);
        	intent.putExtra("topic_post_favorites", topicPostFavorites);
        	intent.putExtra("topic_type", topicPostType);
        	intent.putExtra("topic_post_leader", isLeader);
        	// The launch goes through context.startActivity, so no result comes back to the caller
        	// even when the context is an Activity.
        	context.startActivity(intent);
        }

    }

    /**
     * These two overloads target SmallClassPostDetailActivity rather than TopicPostDetailActivity,
     * and always start for result with code 1101. The SmallClass parameter named discuss goes
     * under small_class_data, while mDiscuss goes under discuss_data.
     */
    public static void jumpToTopicPostDetailActivity(Activity activity, SmallClass discuss,
            Discuss mDiscuss, boolean isAdmin, int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, SmallClassPostDetailActivity.class);
        intent.putExtra("topic_post_type", type);
        intent.putExtra("discuss_data", mDiscuss);

        intent.putExtra("topic_post_admin", isAdmin);
        intent.putExtra("small_class_data", discuss);
        activity.startActivityForResult(intent, 1101);
    }

    /**
     * Attaches only small_class_data, so this launch carries no topic_post_type, topic_post_admin
     * or discuss_data extra.
     */
    public static void jumpToTopicPostDetailActivity(Activity activity, SmallClass discuss,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, SmallClassPostDetailActivity.class);
        intent.putExtra("small_class_data", discuss);
        activity.startActivityForResult(intent, 1101);
    }

    /**
     * AwardDetailsActivity gets either a TopicPost or, from the SmallClass overload further down,
     * a SmallClass, each under its own key. Only one of the two keys is set per launch.
     */
    public static void jumpToAwardDetailsActivity(Activity activity, TopicPost topicPost,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, AwardDetailsActivity.class);
        intent.putExtra("topic_post_data", topicPost);
        activity.startActivity(intent);
    }

    /**
     * NewAwardDetailsActivity gets exactly one of three beans per launch (ZhuanKan, TopicPost or
     * SmallClass), each under its own key. The caller's string is stored unchanged under
     * intent_flag_award_type, and the goback id is always R.string.space.
     */
    public static void jumpToNewAwardDetailsActivity(Activity activity, ZhuanKan zhuanKan,
            String type)
    {
        Intent intent = getBaseIntent(R.string.space, activity, NewAwardDetailsActivity.class);

        intent.putExtra("zhuan_kan_data", zhuanKan);
        intent.putExtra("intent_flag_award_type", type);

        activity.startActivity(intent);
    }

    public static void jumpToNewAwardDetailsActivity(Activity activity, TopicPost mTopicPost,
            String type)
    {
        Intent intent = getBaseIntent(R.string.space, activity, NewAwardDetailsActivity.class);

        intent.putExtra("topic_post_data", mTopicPost);
        intent.putExtra("intent_flag_award_type", type);

        activity.startActivity(intent);

    }

    public static void jumpToNewAwardDetailsActivity(Activity activity, SmallClass smallClass,
            String type)
    {
        Intent intent = getBaseIntent(R.string.space, activity, NewAwardDetailsActivity.class);

        intent.putExtra("small_class_data", smallClass);
        intent.putExtra("intent_flag_award_type", type);

        activity.startActivity(intent);
    }

    public static void jumpToAwardDetailsActivity(Activity activity, SmallClass OsmallClass,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, AwardDetailsActivity.class);

        intent.putExtra("small_class_data", OsmallClass);
        activity.startActivity(intent);
    }

    /**
     * LikeDetailsActivity likewise receives one of TopicPost, ZhuanKan or SmallClass per launch,
     * never more than one of them.
     */
    public static void jumpToLikeDetailsActivity(Activity activity, TopicPost topicPost,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, LikeDetailsActivity.class);
        intent.putExtra("topic_post_data", topicPost);
        activity.startActivity(intent);
    }

    // 专刊 点赞详细的 intent
    public static void jumpToLikeDetailsActivity(Activity activity, ZhuanKan zhuanKan, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, LikeDetailsActivity.class);
        intent.putExtra("zhuan_kan_data", zhuanKan);
        activity.startActivity(intent);
    }
    public static void jumpToLikeDetailsActivity(Activity activity, SmallClass sossmallClass,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, LikeDetailsActivity.class);
        intent.putExtra("small_class_data", sossmallClass);
        activity.startActivity(intent);
    }
    

    public static void jumpToApplysDetailsActivity(Activity activity, SmallClass msmallClass,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, ApplysDetailsActivity.class);
        intent.putExtra("small_class_data", msmallClass);
        activity.startActivity(intent);
    }
    
    /**
     * 小消息 intent
     * @param activity
     * @param gobackId
     */
    public static void jumpToTopicMsgActivity(Activity activity, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, TopicMsgActivity.class);
        activity.startActivity(intent);
    }
    
    /**
     * 小消息 intent（要跳到的页面）
     * @param activity
     * @param page
     * @param gobackId
     */
    public static void jumpToTopicMsgActivity(Activity activity, int page, int gobackId)
    {
        // Stores page under topic_msg_page_item. The two-argument form writes no such key, so the
        // screen falls back to its own default page.
        Intent intent = getBaseIntent(gobackId, activity, TopicMsgActivity.class);
        intent.putExtra("topic_msg_page_item", page);
        activity.startActivity(intent);
    }
    
    public static void jumpToComplainMsgActivity(Activity activity, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, ComplainMsgActivity.class);
        activity.startActivity(intent);
    }
    
    /**
     * Three overloads open TopicDiscussDetailsActivity. The Context form that takes no type omits
     * topic_discuss_type entirely rather than sending 0.
     */
    public static void jumpToTopicDiscussDetailsActivity(Activity activity, Discuss discuss, int type,
            int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, TopicDiscussDetailsActivity.class);
        intent.putExtra("discuss_data", discuss);
        intent.putExtra("topic_discuss_type", type);
        activity.startActivity(intent);
    }
    
    /**
     * Accepts any Context, but the launch uses context.startActivity, so no result is returned.
     */
    public static void jumpToTopicDiscussDetailsActivity(Context context, Discuss discuss, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, TopicDiscussDetailsActivity.class);
        intent.putExtra("discuss_data", discuss);
        context.startActivity(intent);
    }

    public static void jumpToTopicDiscussDetailsActivity(Context context, Discuss discuss,
            int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, TopicDiscussDetailsActivity.class);
        intent.putExtra("discuss_data", discuss);
        intent.putExtra("topic_discuss_type", type);
        context.startActivity(intent);
    }

    public static void jumpToTadayDiscussActivity(Context context, Discuss discuss, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, TodayDiscussActivity.class);
        intent.putExtra("discuss_data", discuss);
        context.startActivity(intent);
    }
    
    public static void jumpToDuoBaoHomeActivity(Activity activity, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DuoBaoHomeActivity.class);
        activity.startActivity(intent);
    }
    
    public static void jumpToDuoBaoDetailsActivity(Activity activity, DuoBao duoBao, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DuoBaoDetailActivity.class);
        intent.putExtra("duobao_data", duoBao);
        activity.startActivity(intent);
    }

    /**
     * Both discuss-choose launchers start for result with the fixed code 1105. This one omits
     * choose_discuss_list, while the next writes the boolean isShowNext under that key.
     */
    public static void jumpToDiscussChooseActivity(Activity activity, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DiscussChooseActivity.class);
        activity.startActivityForResult(intent, 1105);
    }
    

    public static void jumpToDiscussChooseActivity(Activity activity, boolean isShowNext, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DiscussChooseActivity.class);

        intent.putExtra("choose_discuss_list", isShowNext);
        
        activity.startActivityForResult(intent, 1105);
    }
    
    public static void jumpToDiscussChooseTagActivity(Activity activity, Discuss mDiscuss)
    {
        Intent intent = getBaseIntent(R.string.space, activity, DiscussChooseTagActivity.class);
        intent.putExtra("discuss_data", mDiscuss);
        activity.startActivity(intent);
    }

    public static void jumpToCreateSmallClassChooseDiscussActivity(Context context)
    {
        Intent intent = getBaseIntent(R.string.space, context,
                CreateSmallClassChooseDiscussActivity.class);
        intent.putExtra("choose_discuss_list", android.R.attr.type);
        context.startActivity(intent);
    }
    
    public static void jumpToComplainAndHelpActivity(Activity activity, int position, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, ComplainAndHelpActivity.class);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
    
    /**
     * Same screen and position extra as the plain launcher, but started for result with the fixed
     * code 0. The outcome therefore reaches onActivityResult with requestCode 0, which Android
     * accepts because it is not negative.
     */
    public static void jumpToComplainAndHelpActivityResutl(Activity activity, int position, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, ComplainAndHelpActivity.class);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 0);
    }
    
    public static void jumpToComplainWeekActivity(Activity activity, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, ComplainWeekActivity.class);
        activity.startActivity(intent);
    }
    
    /**
     * DiscussClassifyActivity always gets the Discuss and discuss_classify_type. It also gets
     * either a TopicPost (this overload) or a SmallClass (the next), never both.
     */
    public static void jumpToDiscussClassifyActivity(Activity activity, Discuss discuss,
            TopicPost topicPost, int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DiscussClassifyActivity.class);
        intent.putExtra("discuss_data", discuss);
        intent.putExtra("topic_post_data", topicPost);
        intent.putExtra("discuss_classify_type", type);
        activity.startActivity(intent);
    }

    public static void jumpToDiscussClassifyActivity(Activity activity, Discuss discuss,
            SmallClass smallClass, int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DiscussClassifyActivity.class);
        intent.putExtra("discuss_data", discuss);
        intent.putExtra("small_class_data", smallClass);
        intent.putExtra("discuss_classify_type", type);
        activity.startActivity(intent);
    }
    
    public static void jumpToDiscussRecommendActivity(Activity activity, Discuss discuss,
            TopicPost topicPost, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, DiscussRecommendActivity.class);
        intent.putExtra("discuss_data", discuss);
        intent.putExtra("topic_post_data", topicPost);
        activity.startActivity(intent);
    }
    
    public static void jumpToSettingCopyrightActivity(Activity activity, int gobackId, int requestCode)
    {
        Intent intent = getBaseIntent(gobackId, activity, SettingCopyrightActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    
    public static void jumpToSettingCopyrightActivity(Activity activity, int gobackId, int type, int requestCode)
    {
        Intent intent = getBaseIntent(gobackId, activity, SettingCopyrightActivity.class);
        intent.putExtra("setting_copyright_typ", type);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Both vote launchers use the key INTENT_FLAG_OBJ. INTENT_FLAG_JUMP_TYPE records which bean it
     * holds: 2 pairs with a UserInfo here, and 1 pairs with a Discuss in the next overload.
     */
    public static void jumpToVoteActivity(Activity activity, UserInfo userInfo){
        Intent intent = getBaseIntent(R.string.space, activity, VoteActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", userInfo);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", 2);
        activity.startActivity(intent);
    }
    
    public static void jumpToVoteActivity(Activity activity, Discuss discuss){
        Intent intent = getBaseIntent(R.string.space, activity, VoteActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", discuss);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", 1);
        activity.startActivity(intent);
    }
    
    public static void jumpToCardDetailsActivity(Activity activity, int gobackId, Discuss mDiscuss){
        Intent intent = getBaseIntent(gobackId, activity, CardDetailsActivity.class);
        intent.putExtra("discuss_data", mDiscuss);
        activity.startActivity(intent);
    }
    
    /**
     * Starts WriteTopicService with the post. If the service is already running, Android delivers
     * this intent to the existing instance through onStartCommand instead of creating a second
     * one.
     */
    public static void jumpToWriteTopicService(Context context, int gobackId, TopicPost topicPost)
    {
        Intent intent = getBaseIntent(gobackId, context, WriteTopicService.class);
        intent.putExtra("topic_post_data", topicPost);
        context.startService(intent);
    }

    /**
     * stopService identifies the service by its component alone. The intent built here carries no
     * extras, yet it stops the instance started by either jumpToWriteTopicService overload.
     */
    public static void jumpToStopService(Context context, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, WriteTopicService.class);
        context.stopService(intent);
    }

    /**
     * Sends write_topic_type 3 with a SmallClass. The TopicPost overload of this service launcher
     * sends no write_topic_type key at all.
     */
    public static void jumpToWriteTopicService(Context context, SmallClass msmallClass, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, WriteTopicService.class);
        intent.putExtra("small_class_data", msmallClass);
        intent.putExtra("write_topic_type", 3);
        context.startService(intent);
    }

    public static void jumpToCreateSmallClass(Context context, Discuss mDiscuss, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, CreateSmallClassActivity.class);
        intent.putExtra("discuss_data", mDiscuss);

        context.startActivity(intent);
    }

    /**
     * The two SmallClassDetailsActivity overloads differ only in whether discuss_data is attached
     * alongside small_class_data.
     */
    public static void jumpToSmallClassDetail(Context context, Discuss mDiscuss, SmallClass omSmallClass, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, SmallClassDetailsActivity.class);
        intent.putExtra("discuss_data", mDiscuss);

        intent.putExtra("small_class_data", omSmallClass);
        context.startActivity(intent);
    }
    public static void jumpToSmallClassDetail(Context context, SmallClass mSmallClass, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, SmallClassDetailsActivity.class);


        intent.putExtra("small_class_data", mSmallClass);
        context.startActivity(intent);
    }
    /**
     * Starts for result with the fixed code 1. The next overload takes the code from the caller,
     * and the Context overload after it starts without any result.
     */
    public static void jumpToSmallClassAllActivity(Activity context, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, SmallClassAllActivity.class);
        context.startActivityForResult(intent, 1);
    }

    public static void jumpToSmallClassAllActivity(Activity activity, int requestCode, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, activity, SmallClassAllActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * INTENT_FLAG_USER_INFO carries a UserInfo bean here. The report and action bank launchers
     * reuse the same key for an int user id, so each target screen must read it with the type its
     * own launcher wrote.
     */
    public static void jumpToSmallClassAllActivity(Context context, UserInfo userInfo, int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, SmallClassAllActivity.class);

        intent.putExtra("INTENT_FLAG_USER_INFO", userInfo);
        intent.putExtra("jump_to_small_class_all", type);
        context.startActivity(intent);
    }
    
    @Deprecated
    public static void jumpToTopicRankingFragment(Context context, int itemPage, int gobackId)
    {
    }
    
    public static void jumpToMySmallClassActivity(Context context, Discuss mDiscuss)
    {
        Intent intent = getBaseIntent(R.string.space, context, MySmallClassActivity.class);
        intent.putExtra("discuss_data", mDiscuss);
        context.startActivity(intent);
    }
    
    public static void jumpToRecommendRankingActivity(Context context, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, RecommendRankingActivity.class);
        context.startActivity(intent);
    }
    
    
    /**
     * Opens the same MySpecialListActivity as the next overload, but without zhuan_kan_list_type.
     */
    public static void jumpToSpecialListActivity(Context context, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, MySpecialListActivity.class);
        context.startActivity(intent);
    }
    
    
    public static void jumpToMySpecialListActivity(Context context, int type, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, MySpecialListActivity.class);
        intent.putExtra("zhuan_kan_list_type", type);
        context.startActivity(intent);
    }
    
    
    /**
     * CreateSpecialActivity is opened three ways: empty, with a Discuss, or with a ZhuanKan plus
     * create_zhuan_kan_type 1. Only the ZhuanKan form sets that type key.
     */
    public static void jumpToCreateSpecialActivity(Context context, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, CreateSpecialActivity.class);
        context.startActivity(intent);
    }
    
    public static void jumpToCreateSpecialActivity(Context context, Discuss discuss)
    {
        Intent intent = getBaseIntent(R.string.space, context, CreateSpecialActivity.class);
        intent.putExtra("discuss_data", discuss);
        context.startActivity(intent);
    }

    /**
     * The ZhuanKan form is the only CreateSpecialActivity launcher that writes
     * create_zhuan_kan_type, with the fixed value 1.
     */
    public static void jumpToCreateSpecialActivity(Context context, ZhuanKan mZhuanKan)
    {
        Intent intent = getBaseIntent(R.string.space, context, CreateSpecialActivity.class);
        intent.putExtra("zhuan_kan_data", mZhuanKan);
        intent.putExtra("create_zhuan_kan_type", 1);
        context.startActivity(intent);
    }

    public static void jumpToSpecialDetailActivity(Context context, ZhuanKan zhuanKan, int gobackId)
    {
        Intent intent = getBaseIntent(gobackId, context, SpecialDetailActivity.class);
        intent.putExtra("zhuan_kan_data", zhuanKan);
        context.startActivity(intent);
    }   
    
    public static void jumpToRecommendAllZhuanKanActivity(Context context)
    {
        Intent intent = getBaseIntent(R.string.space, context, RecommendAllZhuanKanActivity.class);
        context.startActivity(intent);
    }  
    
    public static void jumpToDingYueDetailsActivity(Context context, ZhuanKan zhuanKan)
    {
        Intent intent = getBaseIntent(R.string.space, context, DingYueDetailsActivity.class);
        intent.putExtra("zhuan_kan_data", zhuanKan);
        context.startActivity(intent);
    }
    
    public static void jumpToMyTopicDiscussActivity(Context context)
    {
        Intent intent = getBaseIntent(R.string.space, context, MyTopicDiscussActivity.class);
        context.startActivity(intent);
    }
    
    public static void jumpToActivitiesGame(Context context)
    {
        Intent intent = getBaseIntent(R.string.space, context, ActivitiesGameActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Stores the given type unchanged under small_class_or_zhuan_kan_type, with no range check.
     */
    public static void jumpToSmallClassGuiZeActivity(Context context, int type)
    {
        Intent intent = getBaseIntent(R.string.space, context, SmallClassGuiZeActivity.class);
        intent.putExtra("small_class_or_zhuan_kan_type", type);
        context.startActivity(intent);
    }
    
    public static void jumpToSelectVideo(Activity context, int RequestCode){
        // Builds a bare implicit intent instead of calling getBaseIntent, so the system chooses
        // which installed app handles the request.
        Intent intent = new Intent();  
        intent.setType("video/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        context.startActivityForResult(intent, RequestCode);  
    }
    
    
    
    public static void jumpToSearchActivity(Context context)
    {
        Intent intent = getBaseIntent(R.string.space, context, SearchActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * ReportAndComplaintActivity gets one of three inputs per launch: ShareInfo under
     * INTENT_FLAG_OBJ, an int user id under INTENT_FLAG_USER_INFO, or a ZhuanKanTask under
     * zhuan_kan_task_data.
     */
    public static void jumpToReportAndComplaintActivity(Context context, ShareInfo shareInfo)
    {
        Intent intent = getBaseIntent(R.string.space, context, ReportAndComplaintActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", shareInfo);
        context.startActivity(intent);
    }
    
    /**
     * The id is stored as an int, so reading it back with getIntExtra matches what is written
     * here.
     */
    public static void jumpToReportAndComplaintActivity(Context context, int userId)
    {
        Intent intent = getBaseIntent(R.string.space, context, ReportAndComplaintActivity.class);
        intent.putExtra("INTENT_FLAG_USER_INFO", userId);
        context.startActivity(intent);
    }
    
    public static void jumpToReportAndComplaintActivity(Context context, ZhuanKanTask zhuanKanTask)
    {
        Intent intent = getBaseIntent(R.string.space, context, ReportAndComplaintActivity.class);
        intent.putExtra("zhuan_kan_task_data", zhuanKanTask);
        context.startActivity(intent);
    }
    
    public static void jumpToActionBankActivity(Context context, int userId)
	{
    	// Also stores an int user id under INTENT_FLAG_USER_INFO, matching the report launcher
    	// that takes an int.
    	Intent intent = getBaseIntent(R.string.space, context, ActionBankActivity.class);
    	intent.putExtra("INTENT_FLAG_USER_INFO", userId);
    	context.startActivity(intent);
	}
	
    /**
     * 得到梦想积分详情界面
     * @param context
     */
    public static void jumpToDreamScoreDetailActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, DreamScoreDetailActivity.class);
		context.startActivity(intent);
	}
	
    /**
     * 愿望库
     * @param context
     */
    public static void jumpToWishListActivity(Context context)
	{
    	Intent intent = getBaseIntent(R.string.space, context, WishListActivity.class);
    	context.startActivity(intent);
	}
	
    /**
     * 实现梦想界面
     * @param context
     */
    public static void jumpToDreamDetailActivity(Context context, ZhuanKan zhuanKan)
	{
		// Opens SpecialDetailActivity with the same single zhuan_kan_data extra as
		// jumpToSpecialDetailActivity. The two differ only in the fixed R.string.space goback id
		// used here.
		Intent intent = getBaseIntent(R.string.space, context, SpecialDetailActivity.class);
		intent.putExtra("zhuan_kan_data", zhuanKan);
		context.startActivity(intent);
	}
    
    
    /**
     * 梦想任务
     * @param context
     */
	public static void jumpToCreateTaskActivity(Context context, ZhuanKan zhuanKan, int type)
	{
		// All three CreateTaskActivity launchers write topic_create_dream_task. This one adds the
		// ZhuanKan, and the third adds a user id under dynamic_userId.
		Intent intent = getBaseIntent(R.string.space, context, CreateTaskActivity.class);
		intent.putExtra("zhuan_kan_data", zhuanKan);
		intent.putExtra("topic_create_dream_task", type);
		context.startActivity(intent);
	}
	
	public static void jumpToCreateTaskActivity(Context context, int type)
	{
		Intent intent = getBaseIntent(R.string.space, context, CreateTaskActivity.class);
		intent.putExtra("topic_create_dream_task", type);
		context.startActivity(intent);
	}
	
	/**
	 * Takes userId first and type second. Both are ints, so a call that swaps them still compiles
	 * and sends each value under the other key.
	 */
	public static void jumpToCreateTaskActivity(Context context, int userId, int type)
	{
		Intent intent = getBaseIntent(R.string.space, context, CreateTaskActivity.class);
		intent.putExtra("topic_create_dream_task", type);
		intent.putExtra("dynamic_userId", userId);
		context.startActivity(intent);
	}
	
	/**
	 * 梦想清单
	 * @param context
	 */
	public static void jumpToDreamTaskListActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, DreamTaskListActivity.class);
		context.startActivity(intent);
	}
	
	public static void jumpToZhiChiTaActivity(Context context, ZhuanKan zhuanKan)
	{
		Intent intent = getBaseIntent(R.string.space, context, ZhiChiTaActivity.class);
		intent.putExtra("zhuan_kan_data", zhuanKan);
		context.startActivity(intent);
	}
	
	/**
	 * 专刊社区
	 * 跳到任务详情页
	 */
	public static void jumpToTaskDetailActivity(Context context, ZhuanKanTask zhuanKanTask)
	{
		// The linked-post branch of jumpToTopicPostDetailActivity calls this overload, sending a
		// task that holds only an id. The next overload adds the ZhuanKan under zhuan_kan_data.
		Intent intent = getBaseIntent(R.string.space, context, TaskDetailActivity.class);
		intent.putExtra("zhuan_kan_task_data", zhuanKanTask);
		
		context.startActivity(intent);
	}
	
	public static void jumpToTaskDetailActivity(Context context, ZhuanKan mZhuanKan, ZhuanKanTask zhuanKanTask)
	{
		Intent intent = getBaseIntent(R.string.space, context, TaskDetailActivity.class);
		intent.putExtra("zhuan_kan_task_data", zhuanKanTask);
		intent.putExtra("zhuan_kan_data", mZhuanKan);
		
		context.startActivity(intent);
	}
	
	/**
	 * 跳到我的任务列表页
	 */
	public static void jumpToMyTaskListActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, MyTaskListActivity.class);
		
		context.startActivity(intent);
	}
	
	/**
	 * 跳到挑战列表页
	 */
	public static void jumpToChallengeListActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, ChallengeListActivity.class);
		
		context.startActivity(intent);
	}
	
	/**
	 * 跳到挑战任务详情页
	 */
	public static void jumpToChallengeDetailActivity(Context context, Challenge challenge)
	{
		Intent intent = getBaseIntent(R.string.space, context, ChallengeDetailActivity.class);
		intent.putExtra("zhuan_kan_challenge_data", challenge);
		
		context.startActivity(intent);
	}
	
	/**
	 * 跳到愿望库，并指定页
	 */
	public static void jumpToWishListActivity(Context context, UserDream userDream, int page)
	{
		// Sends the dream under zhuan_kan_ai_xin_data and the page under the generic key page. The
		// one-argument jumpToWishListActivity sends neither extra.
		Intent intent = getBaseIntent(R.string.space, context, WishListActivity.class);
		intent.putExtra("zhuan_kan_ai_xin_data", userDream);
		intent.putExtra("page", page);
		
		context.startActivity(intent);
	}
	
	/**
	 * 跳到微信任务详情页
	 */
	public static void jumpToTaskWeiXinDetailActivity(Context context, WeiXinTask weiXinTask)
	{
		Intent intent = getBaseIntent(R.string.space, context, TaskWeiXinDetailActivity.class);
		intent.putExtra("wei_xin_task_data", weiXinTask);
		
		context.startActivity(intent);
	}
	
	/**
	 * 跳到梦想积分页
	 */
	public static void jumpToDreamScoreActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, DreamScoreActivity.class);
		
		context.startActivity(intent);
	}
	
	/**
	 * 每日任务
	 */
	public static void jumpToEveryTask(Activity context, int requestCode)
	{
		// Started for result under the caller's code, which is why this launcher needs an
		// Activity: a plain Context has no startActivityForResult.
		Intent intent = getBaseIntent(R.string.space, context, EveryDayTaskActivity.class);

		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 课外书阅读
	 * @param context
	 */
	public static void jumpToOutsideReadingActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, OutsideReadingActivity.class);

		context.startActivity(intent);
	}
	
	/**
	 * 专刊打赏排行
	 * @param context
	 */
	public static void jumpToAwardRankingActivity(Context context, ZhuanKan zhuanKan)
	{
		// AwardRankingActivity gets exactly one of ZhuanKan, TopicPost or SmallClass per launch,
		// each under its own key.
		Intent intent = getBaseIntent(R.string.space, context, AwardRankingActivity.class);
		intent.putExtra("zhuan_kan_data", zhuanKan);

		context.startActivity(intent);
	}
	
	public static void jumpToAwardRankingActivity(Context context, TopicPost topicPost)
	{
		Intent intent = getBaseIntent(R.string.space, context, AwardRankingActivity.class);
		intent.putExtra("topic_post_data", topicPost);

		context.startActivity(intent);
	}
	
	public static void jumpToAwardRankingActivity(Context context, SmallClass mSmallClass)
	{
		Intent intent = getBaseIntent(R.string.space, context, AwardRankingActivity.class);
		intent.putExtra("small_class_data", mSmallClass);

		context.startActivity(intent);
	}

	/**
	 * 专刊
	 * 打赏道具列表页
	 */
	public static void jumpToAwardDaoJuListActivity(Context context, ZhuanKan zhuanKan)
	{
		// AwardDaoJuListActivity follows the same one-bean-per-launch pattern, with ZhuanKan,
		// TopicPost or SmallClass under their usual keys.
		Intent intent = getBaseIntent(R.string.space, context, AwardDaoJuListActivity.class);
		intent.putExtra("zhuan_kan_data", zhuanKan);

		context.startActivity(intent);
	}
	
	public static void jumpToAwardDaoJuListActivity(Context context, TopicPost topicPost)
	{
		Intent intent = getBaseIntent(R.string.space, context, AwardDaoJuListActivity.class);
		intent.putExtra("topic_post_data", topicPost);
		
		context.startActivity(intent);
	}
	
	
	/**
	 * 小专题
	 * 打赏道具列表页
	 */
	public static void jumpToAwardDaoJuListActivity(Context context, SmallClass mSmallClass)
	{
		Intent intent = getBaseIntent(R.string.space, context, AwardDaoJuListActivity.class);
		intent.putExtra("small_class_data", mSmallClass);

		context.startActivity(intent);
	}
	
	/**
	 * 创建排行榜
	 * @param context
	 */
	public static void jumpToCreateRankingActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, CreateRankingActivity.class);

		context.startActivity(intent);
	}
	
	/**
	 * 推荐的所有帖子
	 * @param context
	 */
	public static void jumpToAllRecommendPostActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, AllRecommendPostActivity.class);
		
		context.startActivity(intent);
	}
	
	public static void jumpToLookZhuanKanActivity(Context context)
	{
		Intent intent = getBaseIntent(R.string.space, context, LookZhuanKanActivity.class);
		
		context.startActivity(intent);
	}

	/**
	 * 小说界面
	 */
	public static void jumpToNovelActivity(Context context,List<ZhuanKanItem> itemList,String zhuankanid)
	{
		Intent intent = getBaseIntent(R.string.space, context, NovelActivity.class);
		// The cast selects putExtra(String, Serializable), because Intent has no overload that
		// takes a List. It throws ClassCastException when the list's class is not Serializable, so
		// callers must pass something like an ArrayList. A null list casts without error and is
		// stored as null.
		intent.putExtra("INTENT_FLAG_OBJ", (Serializable)itemList);
		intent.putExtra("zhuankan_novel_id", zhuankanid);
		context.startActivity(intent);
	}

	/**
	 * 小说音频下载界面，结果返回给 fragment
	 */
	public static void jumpToNovelDownActivityForResult(List<ZhuanKanItem> zkList, Context context, NovelMainFragment fragment,
			String zkid, int requestCode,String title)
	{
		// The context only builds the intent; the launch itself goes through the fragment. Note
		// that the list comes before the context here, unlike every other launcher in this class.
		Intent intent = getBaseIntent(R.string.space, context, NovelAudioDownActivity.class);
		// The same Serializable cast rule applies: the list's class must be Serializable, or the
		// cast throws before anything starts.
		intent.putExtra("INTENT_FLAG_OBJ", (Serializable)zkList);
		intent.putExtra("INTENT_FLAG_INFO_OBJ",title);
		intent.putExtra("INTENT_FLAG_OBJ_OTHER", zkid);
		// Launching through fragment.startActivityForResult rather than an activity routes
		// requestCode back to the fragment's own result handling.
		fragment.startActivityForResult(intent,requestCode);
	}
	
}
