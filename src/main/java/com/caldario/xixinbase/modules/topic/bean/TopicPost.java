/*
 * Carries every value of one topic post as plain serializable data, with no logic beyond storing
 * and returning fields. Counts are kept apart from the collections they might describe:
 * awardsCount beside awards, likesCount beside likes and commentsCount beside comment. Nothing
 * keeps these in step, so a caller that sets one must set the other itself. Nested beans such as
 * ZhuanKan and ZhuanKanAutoPay, and the lists of attachments, awards, likes and tags, are held by
 * reference. Writing a post with Java serialization writes that whole object graph, so every
 * referenced class must be Serializable.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.HotComment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Zk;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class TopicPost implements Serializable {
    /**
     * Fixed serialization identifier; changing it makes previously serialized TopicPost data
     * unreadable with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String activityId;
    private String activityNo;
    private String activityTitle;
    private String activityUrl;
    private int anonymous;
    /**
     * Null until set; callers that iterate it must handle null as well as an empty list.
     */
    private List<Attachment> attachments;
    private List<Award> awards;
    /**
     * Stored independently of awards: after setAwards with a three-element list this still reads 0
     * until setAwardsCount(3) is called.
     */
    private int awardsCount;
    private int awardsFen;
    private String awardsPrize;
    private int book;
    /**
     * Holds a single Comment object, while commentsCount is a separate int; setting one never
     * changes the other.
     */
    private Comment comment;
    private int commentsCount;
    private String content;
    private DiscussAndStudentRelation dbStudent;
    private String decorateId;
    private String discussId;
    private String discussName;
    private String draftsId;
    private int dreamType;
    private int fee;
    private int feeType;
    private int followers;
    private int gotSp;
    private GuangGao guangGao;
    private HotComment hotComment;
    private String id;
    private int isHp;
    private Like like;
    /**
     * The single like and the likes list are separate fields, so a post can hold a like that is
     * absent from likes.
     */
    private List<Like> likes;
    /**
     * Not derived from likes.size(); for example, an empty likes list with likesCount 5 is kept
     * exactly as set.
     */
    private int likesCount;
    private String linkToTask;
    private int lock;
    private String nextPostId;
    private String prevPostId;
    private int recommend;
    private ShareObject shareObject;
    private int spAmount;
    private UserInfo student;
    /**
     * Held by reference and may be null; duplicate tags are kept, since no set semantics are
     * applied.
     */
    private List<String> tags;
    private String taskDesc;
    private String taskId;
    private int taskNo;
    /**
     * A long, so values beyond the int range are stored without overflow; no unit is imposed here.
     */
    private long timestamp;
    private String title;
    private int top;
    private String topicId;
    /**
     * Kept as a String while views is an int, so comparing or adding them needs parsing first;
     * setViews never touches this field.
     */
    private String videoViews;
    private int views;
    private String xbId;
    private int xbQx;
    private int xbTop;
    /**
     * A nested ZhuanKan, which in turn can hold a ZhuanKanBook, a ZhuanKanItem, likes and users.
     * Serializing a post therefore also serializes that whole subtree.
     */
    private ZhuanKan zk;
    /**
     * Separate from this post's own fee and feeType. The ZhuanKanAutoPay has its own fee, feeType
     * and isAuto, and nothing copies values between them.
     */
    private ZhuanKanAutoPay zkAuto;
    private String zkId;
    private int zkIndex;
    private int zkItemNo;
    private String zktDesc;
    private String zktId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later adds or removes on that list show up
     * through getAttachments.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Award> getAwards() {
        return awards;
    }

    /**
     * Stores the list as given and leaves awardsCount unchanged; update both together to keep them
     * consistent.
     */
    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public int getAwardsCount() {
        return awardsCount;
    }

    public void setAwardsCount(int awardsCount) {
        this.awardsCount = awardsCount;
    }

    public int getAwardsFen() {
        return awardsFen;
    }

    public String getAwardsPrize() {
        return awardsPrize;
    }

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DiscussAndStudentRelation getDbStudent() {
        return dbStudent;
    }

    public void setDbStudent(DiscussAndStudentRelation dbStudent) {
        this.dbStudent = dbStudent;
    }

    public String getDecorateId() {
        return decorateId;
    }

    public void setDecorateId(String decorateId) {
        this.decorateId = decorateId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public String getDraftsId() {
        return draftsId;
    }

    public void setDraftsId(String draftsId) {
        this.draftsId = draftsId;
    }

    public int getDreamType() {
        return dreamType;
    }

    public void setDreamType(int dreamType) {
        this.dreamType = dreamType;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getGotSp() {
        return gotSp;
    }

    public void setGotSp(int gotSp) {
        this.gotSp = gotSp;
    }

    public GuangGao getGuangGao() {
        return guangGao;
    }

    public void setGuangGao(GuangGao guangGao) {
        this.guangGao = guangGao;
    }

    public HotComment getHotComment() {
        return hotComment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsHp() {
        return isHp;
    }

    public void setIsHp(int isHp) {
        this.isHp = isHp;
    }

    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public List<Like> getLikes() {
        return likes;
    }

    /**
     * Same reference semantics as the other list setters: the caller's list is shared and
     * likesCount is not recomputed.
     */
    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getLinkToTask() {
        return linkToTask;
    }

    public void setLinkToTask(String linkToTask) {
        this.linkToTask = linkToTask;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getNextPostId() {
        return nextPostId;
    }

    public String getPrevPostId() {
        return prevPostId;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }

    public void setShareObject(ShareObject shareObject) {
        this.shareObject = shareObject;
    }

    public int getSpAmount() {
        return spAmount;
    }

    public void setSpAmount(int spAmount) {
        this.spAmount = spAmount;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Passing null is accepted and makes getTags return null afterwards.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(int taskNo) {
        this.taskNo = taskNo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getVideoViews() {
        return videoViews;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getXbId() {
        return xbId;
    }

    public void setXbId(String xbId) {
        this.xbId = xbId;
    }

    public int getXbQx() {
        return xbQx;
    }

    public void setXbQx(int xbQx) {
        this.xbQx = xbQx;
    }

    public int getXbTop() {
        return xbTop;
    }

    public void setXbTop(int xbTop) {
        this.xbTop = xbTop;
    }

    public ZhuanKan getZk() {
        return zk;
    }

    public ZhuanKanAutoPay getZkAuto() {
        return zkAuto;
    }

    public void setZkAuto(ZhuanKanAutoPay zkAuto) {
        this.zkAuto = zkAuto;
    }

    public String getZkId() {
        return zkId;
    }

    public void setZkId(String zkId) {
        this.zkId = zkId;
    }

    public int getZkIndex() {
        return zkIndex;
    }

    public void setZkIndex(int zkIndex) {
        this.zkIndex = zkIndex;
    }

    public int getZkItemNo() {
        return zkItemNo;
    }

    public String getZktDesc() {
        return zktDesc;
    }

    public String getZktId() {
        return zktId;
    }

    public void setZktId(String zktId) {
        this.zktId = zktId;
    }
}
