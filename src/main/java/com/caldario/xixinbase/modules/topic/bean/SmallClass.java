/*
 * Serializable record of one SmallClass entry. It carries content, title and attachments, admin,
 * member and student UserInfo lists, likes and awards, a linked discussion by id and name, fee
 * settings, several long timestamps and many int counters and flags. Every field is a plain value
 * with accessors, and nothing is derived or checked, so counts such as likesCount or stuCount need
 * not match the sizes of likes or students. Fields without setters can only be filled by direct
 * writes such as deserialization.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class SmallClass implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * adminCount and admins have no setters, and adminCount is not derived from admins.size(), so
     * the two can disagree.
     */
    private int adminCount;
    private List<UserInfo> admins;
    private List<Attachment> attachments;
    /**
     * awardsCount is a separate int, so setAwards does not update it; keep the two in step by
     * calling setAwardsCount as well.
     */
    private List<Award> awards;
    private int awardsCount;
    /**
     * closeTmp, closed, endTmp, postsCount and startTmp have getters only, so they keep 0 or false
     * unless written directly.
     */
    private long closeTmp;
    /**
     * closed is its own boolean and is not computed from closeTmp or endTmp.
     */
    private boolean closed;
    private int commentsCount;
    private String content;
    private String discussId;
    private String discussName;
    /**
     * startTmp and endTmp are independent longs, and no method here compares them.
     */
    private long endTmp;
    /**
     * fee and feeType are plain ints that default to 0, with no range check.
     */
    private int fee;
    private int feeType;
    /**
     * groupId is a long, while id and discussId are Strings.
     */
    private long groupId;
    private String icon;
    private String id;
    private int index;
    /**
     * like holds a single Like and likes holds a list; setLike does not add to likes, and
     * likesCount is set separately.
     */
    private Like like;
    private List<Like> likes;
    private int likesCount;
    /**
     * lock, needYz, recommend and top are ints rather than booleans, and the code gives no meaning
     * to their values.
     */
    private int lock;
    private List<UserInfo> members;
    private String name;
    private int needYz;
    private int postsCount;
    private int recommend;
    private long startTmp;
    private int stuCount;
    /**
     * student is one UserInfo, while students and members are lists; each has its own setter, and
     * none is derived from another.
     */
    private UserInfo student;
    private List<UserInfo> students;
    /**
     * timestamp defaults to 0, and this code does not fix its unit.
     */
    private long timestamp;
    private String title;
    private int top;
    private int type;
    private int unread;
    private int views;
    /**
     * xbStudent and xbViews are set independently of student and views.
     */
    private XbStudent xbStudent;
    private int xbViews;

    public int getAdminCount() {
        return adminCount;
    }

    public List<UserInfo> getAdmins() {
        return admins;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Award> getAwards() {
        return awards;
    }

    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public int getAwardsCount() {
        return awardsCount;
    }

    public void setAwardsCount(int awardsCount) {
        this.awardsCount = awardsCount;
    }

    public long getCloseTmp() {
        return closeTmp;
    }

    public boolean isClosed() {
        return closed;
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

    public long getEndTmp() {
        return endTmp;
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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedYz() {
        return needYz;
    }

    public void setNeedYz(int needYz) {
        this.needYz = needYz;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public long getStartTmp() {
        return startTmp;
    }

    public int getStuCount() {
        return stuCount;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public List<UserInfo> getStudents() {
        return students;
    }

    public void setStudents(List<UserInfo> students) {
        this.students = students;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public XbStudent getXbStudent() {
        return xbStudent;
    }

    public void setXbStudent(XbStudent xbStudent) {
        this.xbStudent = xbStudent;
    }

    public int getXbViews() {
        return xbViews;
    }

    public void setXbViews(int xbViews) {
        this.xbViews = xbViews;
    }
}
