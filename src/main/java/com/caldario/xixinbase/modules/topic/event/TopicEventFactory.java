/*
 * Defines the topic-module events that travel over the default greenrobot EventBus. A lazily
 * created singleton has send methods that each build a fresh event object, fill it from their
 * argument and post it. Static nested holder classes carry a bean or a few values from the posting
 * side to every subscriber registered for that event class. The factory keeps no state apart from
 * its own instance, so send calls can come in any order, and each call posts a separate event.
 * Only some event types have a send method; the others are built through their constructors or
 * setters and posted on the bus directly.
 */
package com.caldario.xixinbase.modules.topic.event;

import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.bean.DecorationRelationShip;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.Drafts;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.Topic;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanBook;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicEventFactory {
    /**
     * The one shared instance. It stays null until the first getInstance call creates it.
     */
    private static TopicEventFactory topicEventFactory = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TopicEventFactory() {
    }

    /**
     * Double-checked creation. Once the instance exists, the outer null test lets callers skip the
     * lock. The inner test stops two threads that both saw null from each building an instance.
     * The lock is the class object of DuoBaoEventFactory, so creation also waits on any other code
     * holding that same monitor.
     */
    public static TopicEventFactory getInstance() {
        if (topicEventFactory == null) {
            synchronized (DuoBaoEventFactory.class) {
                if (topicEventFactory == null) {
                    topicEventFactory = new TopicEventFactory();
                }
            }
        }
        return topicEventFactory;
    }

    /**
     * No null check is made: a null post is stored and delivered as null, and subscribers read it
     * through getTopicPost.
     */
    public void sendDeleteTopicPostStatus(TopicPost topicPost) {
        DeleteTopicPostStatus mDeleteTopicPostStatus = new DeleteTopicPostStatus();
        mDeleteTopicPostStatus.setTopicPost(topicPost);
        // EventBus picks subscribers by the event's class. Handlers in the default posting-thread
        // mode run before post returns, so slow handlers delay this caller.
        EventBus.getDefault().post(mDeleteTopicPostStatus);
    }

    /**
     * The setter is never called, so every event posted here has a null topicPost. It carries no
     * payload beyond its type.
     */
    public void sendUpdataTopicPostFavorites() {
        UpdataTopicPostFavorites updataTopicPostFavorites = new UpdataTopicPostFavorites();
        EventBus.getDefault().post(updataTopicPostFavorites);
    }

    /**
     * Wraps the favorites record itself, not a TopicPost, so handlers get the TopicPostFavorites
     * bean.
     */
    public void sendDeleteTopicPostFavorites(TopicPostFavorites topicPostFavorites) {
        DeleteTopicPostFavorites deleteTopicPostFavorites = new DeleteTopicPostFavorites();
        deleteTopicPostFavorites.setTopicPostFavorites(topicPostFavorites);
        EventBus.getDefault().post(deleteTopicPostFavorites);
    }

    /**
     * Same pattern as sendDeleteTopicPostStatus, but a different event class, so it reaches a
     * separate set of subscribers.
     */
    public void sendNovelDownSuccessEvent(TopicPost topicPost) {
        NovelDownSuccess novelDownSuccess = new NovelDownSuccess();
        novelDownSuccess.setTopicPost(topicPost);
        EventBus.getDefault().post(novelDownSuccess);
    }

    /**
     * The student bean is passed through unchanged. A null argument produces an event whose
     * getXbStudent returns null.
     */
    public void sendJoinSmallClassMoney(XbStudent xbStudent) {
        JoinSmallClassMoney joinSmallClassMoney = new JoinSmallClassMoney();
        joinSmallClassMoney.setXbStudent(xbStudent);
        EventBus.getDefault().post(joinSmallClassMoney);
    }

    /**
     * DeleteSmallClass exposes its field through the m-prefixed accessor names, hence
     * setmSmallClass.
     */
    public void sendDeleteSmallClass(SmallClass smallClass) {
        DeleteSmallClass deleteSmallClass = new DeleteSmallClass();
        deleteSmallClass.setmSmallClass(smallClass);
        EventBus.getDefault().post(deleteSmallClass);
    }

    /**
     * Uses the one-argument constructor instead of a setter; the effect is the same field
     * assignment.
     */
    public void sendZhuanKanBookStatus(ZhuanKanBook zhuanKanBook) {
        ZhuanKanBookStatus zhuanKanBookStatus = new ZhuanKanBookStatus(zhuanKanBook);
        EventBus.getDefault().post(zhuanKanBookStatus);
    }

    /**
     * Only the id string travels, not the book, so subscribers must match on zkId to find the
     * affected item.
     */
    public void sendZhuanKanBookCancleStatus(String zkId) {
        ZhuanKanBookCancleStatus zhuanKanBookCancleStatus = new ZhuanKanBookCancleStatus(zkId);
        EventBus.getDefault().post(zhuanKanBookCancleStatus);
    }

    /**
     * ChooseZhuanKan and CreateZhuanKan both wrap a ZhuanKan. Because EventBus dispatches on
     * class, a handler for one never receives the other, even with the same payload.
     */
    public void sendChooseZhuanKan(ZhuanKan zhuanKan) {
        ChooseZhuanKan chooseZhuanKan = new ChooseZhuanKan(zhuanKan);
        EventBus.getDefault().post(chooseZhuanKan);
    }

    public void sendCreateZhuanKan(ZhuanKan zhuanKan) {
        CreateZhuanKan createZhuanKan = new CreateZhuanKan(zhuanKan);
        EventBus.getDefault().post(createZhuanKan);
    }

    /**
     * The relationship bean is set through the constructor, and subscribers read it back with
     * getDecorationRelationShip.
     */
    public void sendUnLockDecoration(DecorationRelationShip decorationRelationShip) {
        UnLockDecoration unLockDecoration = new UnLockDecoration(decorationRelationShip);
        EventBus.getDefault().post(unLockDecoration);
    }

    /**
     * 发帖成功，更改状态
     */
    public static class AddTopicPostStatus extends BaseEvent {
        /**
         * The factory has no send method for this type and it has no constructor argument. The
         * post must be set with setTopicPost before posting, or subscribers read null.
         */
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }
    /**
     * 更新成功，更改状态
     */
    public static class UpdateTopicPostStatus extends BaseEvent {
        /**
         * Same shape as AddTopicPostStatus but a separate class, so EventBus routes it only to
         * handlers that take UpdateTopicPostStatus.
         */
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * Built and posted by sendDeleteTopicPostStatus; its only field is the post passed in there.
     */
    public static class DeleteTopicPostStatus extends BaseEvent {
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }
    /**
     * 添加吐槽，更改状态
     */
    public static class AddComplaincPostStatus extends BaseEvent {
        /**
         * Differs from AddTopicPostStatus only by its class, which is all EventBus uses to route
         * it.
         */
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }
    /**
     * 删除任务
     */
    public static class DeleteTaskStatus extends BaseEvent {
        /**
         * Both fields start null, and neither is required. A subscriber may receive a task, an
         * error string, both, or neither.
         */
        private ZhuanKanTask zhuanKanTask;
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public ZhuanKanTask getZhuanKanTask() {
            return zhuanKanTask;
        }

        public void setZhuanKanTask(ZhuanKanTask zhuanKanTask) {
            this.zhuanKanTask = zhuanKanTask;
        }
    }

    /**
     * Carries just a TopicPost and has no send method in the factory.
     */
    public static class UpdataCommentStatus extends BaseEvent {
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * Carries just a TopicPost; the field stays null unless setTopicPost is called before posting.
     */
    public static class DraftsTopicPostStatus extends BaseEvent {
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * Uses the getSmallClass/setSmallClass names. DeleteSmallClass, ChooseSmallClass and
     * SmallClassTopStatu use the m-prefixed names for the same type.
     */
    public static class AddSmallClassStatus extends BaseEvent {
        private SmallClass smallClass;

        public SmallClass getSmallClass() {
            return smallClass;
        }

        public void setSmallClass(SmallClass smallClass) {
            this.smallClass = smallClass;
        }
    }

    /**
     * 发帖错误，更改状态
     */
    public static class TopicPostSendErrorStatus extends BaseEvent {
        /**
         * Holds a Drafts object rather than a TopicPost, unlike the other post status events.
         */
        private Drafts drafts;

        public Drafts getDrafts() {
            return drafts;
        }

        public void setDrafts(Drafts drafts) {
            this.drafts = drafts;
        }
    }

    /**
     * 创建作业，更改状态
     */
    public static class CreateTaskStatus extends BaseEvent {
        /**
         * The no-argument constructor leaves zhuanKanTask null; the other sets it. taskType is set
         * only through setTaskType and reads 0 until then.
         */
        private ZhuanKanTask zhuanKanTask;

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        private int taskType;

        public CreateTaskStatus() {
        }

        public CreateTaskStatus(ZhuanKanTask zhuanKanTask) {
            this.zhuanKanTask = zhuanKanTask;
        }

        public ZhuanKanTask getZhuanKanTask() {
            return zhuanKanTask;
        }

        public void setZhuanKanTask(ZhuanKanTask zhuanKanTask) {
            this.zhuanKanTask = zhuanKanTask;
        }
    }

    /**
     * drafts is a NetDrafts, whereas TopicPostSendErrorStatus holds a Drafts. sendStatus is a
     * plain int that starts at 0, and no range is checked here.
     */
    public static class DraftsSendStatus extends BaseEvent {
        private NetDrafts drafts;

        public int getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
        }

        private int sendStatus;

        public NetDrafts getDrafts() {
            return drafts;
        }

        public void setDrafts(NetDrafts drafts) {
            this.drafts = drafts;
        }
    }

    /**
     * 添加精品，更改状态
     */
    public static class RecommendTopicPostStatu extends BaseEvent {
        /**
         * value is an int paired with the post, and the class gives it no meaning of its own. If
         * setValue is never called, subscribers see 0.
         */
        private TopicPost topicPost;
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * 添加兴趣圈推荐，更改状态
     */
    public static class SmallClassRecommendStatu extends BaseEvent {
        /**
         * Same post-plus-int layout as RecommendTopicPostStatu, but the subject is a SmallClass
         * instead of a TopicPost.
         */
        private SmallClass smallClass;
        private int value;

        public SmallClass getSmallClass() {
            return smallClass;
        }

        public void setSmallClass(SmallClass smallClass) {
            this.smallClass = smallClass;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * TopTopicPostStatu and TopSmallClassPostStatu have identical fields: a TopicPost and an int.
     * Only the class name decides which subscribers run.
     */
    public static class TopTopicPostStatu extends BaseEvent {
        private TopicPost topicPost;
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    public static class TopSmallClassPostStatu extends BaseEvent {
        private TopicPost topicPost;
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * Holds a SmallClass under the m-prefixed accessor names, plus an int value that defaults to
     * 0.
     */
    public static class SmallClassTopStatu extends BaseEvent {
        private SmallClass mSmallClass;
        private int value;

        public SmallClass getmSmallClass() {
            return mSmallClass;
        }

        public void setmSmallClass(SmallClass mSmallClass) {
            this.mSmallClass = mSmallClass;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 提交帖子任务
     */
    public static class TopicPostTask extends BaseEvent {
        /**
         * Progress holder whose fields are set one by one and keep Java defaults until then: null
         * post, false error and finish flags, and 0 for both task counts.
         */
        public TopicPost getSendPost() {
            return sendPost;
        }

        public void setSendPost(TopicPost sendPost) {
            this.sendPost = sendPost;
        }

        private TopicPost sendPost;

        private boolean isError;

        /**
         * The flag field is named isError, so the bean pair is isError and setError, not
         * getIsError.
         */
        public boolean isError() {
            return isError;
        }

        public void setError(boolean error) {
            isError = error;
        }

        /**
         * Both counts are stored as given, and the class does no arithmetic on them. A ratio such
         * as currentTask 2 of totalTask 5 is left to the reader.
         */
        private int totalTask;
        private int currentTask;

        public int getTotalTask() {
            return totalTask;
        }

        public void setTotalTask(int totalTask) {
            this.totalTask = totalTask;
        }

        public int getCurrentTask() {
            return currentTask;
        }

        public void setCurrentTask(int currentTask) {
            this.currentTask = currentTask;
        }

        /**
         * isFinish follows the same getter and setter naming as isError. The two flags are stored
         * independently, so both can be true at once.
         */
        public boolean isFinish() {
            return isFinish;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }

        private boolean isFinish;
    }

    /**
     * The field has package access rather than private, so code in this package can read or
     * replace it without the accessors.
     */
    public static class AcceptTaskChangeEvent extends BaseEvent {
        ZhuanKanTask zhuanKanTask;

        public ZhuanKanTask getZhuanKanTask() {
            return zhuanKanTask;
        }

        public void setZhuanKanTask(ZhuanKanTask zhuanKanTask) {
            this.zhuanKanTask = zhuanKanTask;
        }
    }

    /**
     * Bundles three independent values: an int userId, a String id and an int votes. The ints
     * default to 0 and id to null.
     */
    public static class PostMateVotesEvent extends BaseEvent {
        private int userId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getVotes() {
            return votes;
        }

        public void setVotes(int votes) {
            this.votes = votes;
        }

        private String id;
        private int votes;
    }

    /**
     * Carries a single DaoJu bean, set through setDaoju before posting.
     */
    public static class RewardEvent extends BaseEvent {

        public DaoJu getDaoju() {
            return daoju;
        }

        public void setDaoju(DaoJu daoju) {
            this.daoju = daoju;
        }

        private DaoJu daoju;

    }

    /**
     * fee is a float, so amounts are stored in binary floating point; for example, 0.1f holds a
     * value near 0.1 rather than exactly 0.1. feeType is an int defaulting to 0.
     */
    public static class SettingCopyrightEvent extends BaseEvent {
        private int feeType;

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public float getFee() {
            return fee;
        }

        public void setFee(float fee) {
            this.fee = fee;
        }

        private float fee;

    }

    /**
     * Posted by sendZhuanKanBookStatus through the one-argument constructor. The no-argument
     * constructor leaves zhuanKanBook null.
     */
    public static class ZhuanKanBookStatus extends BaseEvent {
        private ZhuanKanBook zhuanKanBook;

        public ZhuanKanBookStatus() {
        }

        public ZhuanKanBookStatus(ZhuanKanBook zhuanKanBook) {
            this.zhuanKanBook = zhuanKanBook;
        }

        public ZhuanKanBook getZhuanKanBook() {
            return zhuanKanBook;
        }

        public void setZhuanKanBook(ZhuanKanBook zhuanKanBook) {
            this.zhuanKanBook = zhuanKanBook;
        }
    }

    /**
     * No send method exists for this type, so topic is null until setTopic is called.
     */
    public static class UpdateTopicStatus extends BaseEvent {
        private Topic topic;

        public Topic getTopic() {
            return topic;
        }

        public void setTopic(Topic topic) {
            this.topic = topic;
        }
    }

    /**
     * Posted by sendZhuanKanBookCancleStatus. A null id passed in is stored and delivered
     * unchanged.
     */
    public static class ZhuanKanBookCancleStatus extends BaseEvent {
        private String zkId;

        public ZhuanKanBookCancleStatus() {
        }

        public ZhuanKanBookCancleStatus(String zkId) {
            this.zkId = zkId;
        }

        public String getZkId() {
            return zkId;
        }

        public void setZkId(String zkId) {
            this.zkId = zkId;
        }
    }

    /**
     * Carries one int, msgRead, which defaults to 0.
     */
    public static class TopicMsgEvent extends BaseEvent {
        private int msgRead;

        public int getMsgRead() {
            return msgRead;
        }

        public void setMsgRead(int msgRead) {
            this.msgRead = msgRead;
        }
    }

    /**
     * The setter's parameter is named msgRead but is stored in msg, so getMsg returns whatever
     * setMsg last received.
     */
    public static class ComplainMsgEvent extends BaseEvent {
        private int msg;

        public int getMsg() {
            return msg;
        }

        public void setMsg(int msgRead) {
            this.msg = msgRead;
        }
    }

    /**
     * Has no fields of its own; the class alone tells subscribers which handler to run.
     */
    public static class InterestEvent extends BaseEvent {

    }

    /**
     * Built by sendChooseZhuanKan through the one-argument constructor. The no-argument
     * constructor leaves zhuanKan null.
     */
    public static class ChooseZhuanKan extends BaseEvent {
        private ZhuanKan zhuanKan;

        public ChooseZhuanKan() {
        }

        public ChooseZhuanKan(ZhuanKan zhuanKan) {
            this.zhuanKan = zhuanKan;
        }

        public ZhuanKan getZhuanKan() {
            return this.zhuanKan;
        }

        public void setZhuanKan(ZhuanKan zhuanKan) {
            this.zhuanKan = zhuanKan;
        }
    }

    /**
     * The only constructor takes the list, so an instance cannot be made without passing one,
     * though null is accepted. The reference is stored as given, so later changes to that list
     * show through getTopicPostList.
     */
    public static class ChooseLinkTopic extends BaseEvent {
        private List<TopicPost> topicPostList;

        public ChooseLinkTopic(List<TopicPost> topicPostList) {
            this.topicPostList = topicPostList;
        }

        public List<TopicPost> getTopicPostList() {
            return this.topicPostList;
        }

        public void setTopicPostList(List<TopicPost> topicPostList) {
            this.topicPostList = topicPostList;
        }
    }

    public static class NovelDownSuccess extends BaseEvent {
        /**
         * Package-access field, like AcceptTaskChangeEvent's. Code in this package can set it
         * directly instead of through setTopicPost.
         */
        TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * Built by sendCreateZhuanKan; the no-argument constructor leaves zhuanKan null.
     */
    public static class CreateZhuanKan extends BaseEvent {
        private ZhuanKan zhuanKan;

        public CreateZhuanKan() {
        }

        public CreateZhuanKan(ZhuanKan zhuanKan) {
            this.zhuanKan = zhuanKan;
        }

        public ZhuanKan getZhuanKan() {
            return this.zhuanKan;
        }

        public void setZhuanKan(ZhuanKan zhuanKan) {
            this.zhuanKan = zhuanKan;
        }
    }

    /**
     * ModifyZhuanKan, ZhuanKanDel and SetDreamLeveBg carry no data. Posting one only triggers the
     * handlers registered for that class.
     */
    public static class ModifyZhuanKan extends BaseEvent {

    }

    public static class ZhuanKanDel extends BaseEvent {

    }

    /**
     * Four independent values: the postId and zhuanKanId strings, and the postType and playStatu
     * ints. Some fields are declared between accessors, but they are ordinary private fields with
     * defaults of null and 0.
     */
    public static class PlayStatuType extends BaseEvent {
        private String postId;

        public String getZhuanKanId() {
            return zhuanKanId;
        }

        public void setZhuanKanId(String zhuanKanId) {
            this.zhuanKanId = zhuanKanId;
        }

        private String zhuanKanId;
        private int postType;

        public int getPlayStatu() {
            return playStatu;
        }

        public void setPlayStatu(int playStatu) {
            this.playStatu = playStatu;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public int getPostType() {
            return postType;
        }

        public void setPostType(int postType) {
            this.postType = postType;
        }

        private int playStatu;
    }

    /**
     * Each of the three reward events holds a different bean (Award, AwardsRanking, Comment), so
     * handlers choose which one they get by the event class they subscribe to.
     */
    public static class RewardMoneyTopicPost extends BaseEvent {
        private Award award;

        public Award getAward() {
            return award;
        }

        public void setAward(Award award) {
            this.award = award;
        }
    }

    public static class RewardCopyrightMoneyTopicPost extends BaseEvent {
        private AwardsRanking awardsRanking;

        public AwardsRanking getAwardsRanking() {
            return awardsRanking;
        }

        public void setAwardsRanking(AwardsRanking awardsRanking) {
            this.awardsRanking = awardsRanking;
        }
    }

    public static class CommentRewardMoneyTopicPost extends BaseEvent {
        private Comment comment;

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

    /**
     * Holds a DisscussTask, a different bean from the ZhuanKanTask used by CreateTaskStatus and
     * SelectedTaskEvent.
     */
    public static class CreateTask extends BaseEvent {
        private DisscussTask disscussTask;

        public DisscussTask getDisscussTask() {
            return disscussTask;
        }

        public void setDisscussTask(DisscussTask disscussTask) {
            this.disscussTask = disscussTask;
        }
    }

    public static class SetDreamLeveBg extends BaseEvent {
    }

    /**
     * Carries one ZhuanKanTask, null until setZhuanKanTask is called.
     */
    public static class SelectedTaskEvent extends BaseEvent {
        private ZhuanKanTask zhuanKanTask;

        public ZhuanKanTask getZhuanKanTask() {
            return zhuanKanTask;
        }

        public void setZhuanKanTask(ZhuanKanTask zhuanKanTask) {
            this.zhuanKanTask = zhuanKanTask;
        }
    }

    /**
     * index is an int defaulting to 0. commodityAddress is a CommodityAddress from the studymate
     * module, defaulting to null.
     */
    public static class CreateAdress extends BaseEvent {
        private int index;

        public CommodityAddress getCommodityAddress() {
            return commodityAddress;
        }

        public void setCommodityAddress(CommodityAddress commodityAddress) {
            this.commodityAddress = commodityAddress;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        private CommodityAddress commodityAddress;
    }

    /**
     * CommentTopicPost and CommentComplainPost each hold one String id. Only their class separates
     * the subscribers they reach.
     */
    public static class CommentTopicPost extends BaseEvent {

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String id;
    }

    public static class CommentComplainPost extends BaseEvent {

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String id;
    }

    /**
     * Carries a SmallClass, an int likeType, a Like, an int isLike and a TopicPost.
     * LikeComplainPost has the same fields except smallClass and likeType.
     */
    public static class LikeTopicPost extends BaseEvent {
        public SmallClass getSmallClass() {
            return smallClass;
        }

        public void setSmallClass(SmallClass smallClass) {
            this.smallClass = smallClass;
        }

        private SmallClass smallClass;

        public int getLikeType() {
            return likeType;
        }

        public void setLikeType(int likeType) {
            this.likeType = likeType;
        }

        private int likeType;

        public Like getLike() {
            return like;
        }

        public void setLike(Like like) {
            this.like = like;
        }

        private Like like;

        /**
         * isLike is an int, not a boolean, so any int value is accepted; it reads 0 until set.
         */
        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        private int isLike;

        /**
         * Despite its name, getId returns the whole TopicPost, not an identifier string.
         */
        public TopicPost getId() {
            return id;
        }

        public void setId(TopicPost id) {
            this.id = id;
        }

        private TopicPost id;
    }

    public static class LikeComplainPost extends BaseEvent {

        public Like getLike() {
            return like;
        }

        public void setLike(Like like) {
            this.like = like;
        }

        private Like like;

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        private int isLike;

        /**
         * As in LikeTopicPost, getId and setId work with a TopicPost object rather than a string.
         */
        public TopicPost getId() {
            return id;
        }

        public void setId(TopicPost id) {
            this.id = id;
        }

        private TopicPost id;
    }

    /**
     * ReadTopicPost and ReadComplainPost have the same single TopicPost field and are told apart
     * only by class.
     */
    public static class ReadTopicPost extends BaseEvent {

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }

        private TopicPost topicPost;
    }

    public static class ReadComplainPost extends BaseEvent {

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }

        private TopicPost topicPost;
    }

    /**
     * Posted by sendJoinSmallClassMoney with the student bean given to that method.
     */
    public static class JoinSmallClassMoney extends BaseEvent {

        public XbStudent getXbStudent() {
            return xbStudent;
        }

        public void setXbStudent(XbStudent xbStudent) {
            this.xbStudent = xbStudent;
        }

        private XbStudent xbStudent;
    }

    /**
     * The only constructor takes the Discuss, so it must be supplied when the event is created;
     * setDiscuss can still replace it later.
     */
    public static class DrowseDiscuss extends BaseEvent {
        private Discuss discuss;

        public DrowseDiscuss(Discuss discuss) {
            this.discuss = discuss;
        }

        public Discuss getDiscuss() {
            return discuss;
        }

        public void setDiscuss(Discuss discuss) {
            this.discuss = discuss;
        }
    }

    /**
     * DiscussJoinStatus and DiscussCardStatus both require a DiscussAndStudentRelation at
     * construction, and differ only by class.
     */
    public static class DiscussJoinStatus extends BaseEvent {
        private DiscussAndStudentRelation relation;

        public DiscussJoinStatus(DiscussAndStudentRelation relation) {
            this.relation = relation;
        }

        public DiscussAndStudentRelation getRelation() {
            return relation;
        }

        public void setRelation(DiscussAndStudentRelation relation) {
            this.relation = relation;
        }
    }

    public static class DiscussCardStatus extends BaseEvent {
        private DiscussAndStudentRelation relation;

        public DiscussCardStatus(DiscussAndStudentRelation relation) {
            this.relation = relation;
        }

        public DiscussAndStudentRelation getRelation() {
            return relation;
        }

        public void setRelation(DiscussAndStudentRelation relation) {
            this.relation = relation;
        }
    }

    /**
     * Built by sendDeleteSmallClass, which sets the class through setmSmallClass.
     */
    public static class DeleteSmallClass extends BaseEvent {

        public SmallClass getmSmallClass() {
            return mSmallClass;
        }

        public void setmSmallClass(SmallClass mSmallClass) {
            this.mSmallClass = mSmallClass;
        }

        private SmallClass mSmallClass;
    }

    /**
     * Same layout as DeleteSmallClass; no factory method posts it, so it is filled with
     * setmSmallClass before posting.
     */
    public static class ChooseSmallClass extends BaseEvent {

        public SmallClass getmSmallClass() {
            return mSmallClass;
        }

        public void setmSmallClass(SmallClass mSmallClass) {
            this.mSmallClass = mSmallClass;
        }

        private SmallClass mSmallClass;
    }

    public static class ChooseDiscussTag extends BaseEvent {

        public ChooseDiscussTag() {
        }

        /**
         * Stores the discuss and the tagList reference as given. The list is shared with whoever
         * built the event, not copied.
         */
        public ChooseDiscussTag(Discuss discuss, List<String> tagList) {
            this.discuss = discuss;
            this.tagList = tagList;
        }

        public Discuss getDiscuss() {
            return discuss;
        }

        public void setDiscuss(Discuss discuss) {
            this.discuss = discuss;
        }

        private Discuss discuss;

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        private List<String> tagList;
    }

    /**
     * sendUpdataTopicPostFavorites posts this type without setting topicPost, so events from that
     * path carry null.
     */
    public static class UpdataTopicPostFavorites extends BaseEvent {
        private TopicPost topicPost;

        public TopicPost getTopicPost() {
            return topicPost;
        }

        public void setTopicPost(TopicPost topicPost) {
            this.topicPost = topicPost;
        }
    }

    /**
     * Built by sendDeleteTopicPostFavorites, which sets the favorites record before posting.
     */
    public static class DeleteTopicPostFavorites extends BaseEvent {

        public TopicPostFavorites getTopicPostFavorites() {
            return topicPostFavorites;
        }

        public void setTopicPostFavorites(TopicPostFavorites topicPostFavorites) {
            this.topicPostFavorites = topicPostFavorites;
        }

        private TopicPostFavorites topicPostFavorites;
    }

    /**
     * The no-argument constructor leaves decorationRelationShip null. sendUnLockDecoration uses
     * the other constructor to set it.
     */
    public static class UnLockDecoration extends BaseEvent {
        public UnLockDecoration() {
        }

        public UnLockDecoration(DecorationRelationShip decorationRelationShip) {
            this.decorationRelationShip = decorationRelationShip;
        }

        public DecorationRelationShip getDecorationRelationShip() {
            return decorationRelationShip;
        }

        public void setDecorationRelationShip(DecorationRelationShip decorationRelationShip) {
            this.decorationRelationShip = decorationRelationShip;
        }

        private DecorationRelationShip decorationRelationShip;
    }

}
