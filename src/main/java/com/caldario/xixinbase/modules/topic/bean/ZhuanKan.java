/*
 * Serializable data for one ZhuanKan entry. It gathers counts, money and prize values, many int
 * status fields, user references, likes, an address and nested ZhuanKanBook and ZhuanKanItem
 * objects. No method computes anything: each getter returns the stored field and each setter
 * overwrites it. Related values therefore stay consistent only if callers update them together,
 * for example awards with awardsCount or likes with likesCount. Because references are stored as
 * passed, shared UserInfo, Like or nested objects reflect any change made through another holder.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import java.io.Serializable;
import java.util.List;

public class ZhuanKan implements Serializable {
    /**
     * Fixed serialization identifier; keep it unchanged while field changes stay compatible, or
     * stored instances stop deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**
     * May be null; awardsCount below is stored separately and is not its size.
     */
    private List<Award> awards;
    private int awardsCount;
    private int awardsFen;
    private String awardsPrize;
    private Bag bag;
    /**
     * The list of users and the int books are independent, so books 10 with a two-element list is
     * stored as given.
     */
    private List<UserInfo> bookStudents;
    private int books;
    private String challengeId;
    private int commentsCount;
    private String commodityIcon;
    private String commodityId;
    private String commodityName;
    private int currentMoney;
    /**
     * No amount is derived from currentPrize and targetPrize. With currentPrize 40 and targetPrize
     * 100, any remaining difference of 60 must be computed by the caller.
     */
    private int currentPrize;
    /**
     * Stored as a String, not a number, so arithmetic on it needs parsing and may fail on
     * non-numeric text.
     */
    private String days;
    private String discussId;
    private String discussName;
    private String dreamMedal;
    private String dreamMedalColor;
    private String dreamMedalImg;
    private int dreamMoney;
    private String dreamName;
    private int dreamScore;
    private int dreamType;
    private String expressDesc;
    private int fee;
    private int feeType;
    private String icon;
    private String id;
    private String intro;
    /**
     * The is-prefixed fields from here on are plain ints, not booleans, so any int value is
     * stored; each defaults to 0.
     */
    private int isDk;
    private int isDp;
    private int isDream;
    private int isFinish;
    private int isFt;
    private int isHh;
    private int isHz;
    private int isJc;
    private int isJj;
    private int isSh;
    private int items;
    /**
     * The single like and the likes list are separate fields; a like can be held here without
     * appearing in likes.
     */
    private Like like;
    private List<Like> likes;
    /**
     * Not tied to likes.size(); setLikes leaves this count as it was.
     */
    private int likesCount;
    private int myAmount;
    private String myAx;
    /**
     * A Fans object from the base bean package, held by reference like the other nested objects.
     */
    private Fans myFan;
    private UserInfo pet;
    private int postFee;
    private int postType;
    private UserInfo student;
    /**
     * Comes from the studymate module; it makes Java serialization of a ZhuanKan depend on
     * CommodityAddress also being Serializable.
     */
    private CommodityAddress studentAddress;
    private String supports;
    private int targetPrize;
    /**
     * timestamp and updateTmp are two independent longs; setting one does not touch the other, and
     * no order between them is checked.
     */
    private long timestamp;
    private String title;
    private String totalLikes;
    private long updateTmp;
    private int views;
    /**
     * Nested ZhuanKanBook holding its own zkId. That id is not synced with this object's id field.
     */
    private ZhuanKanBook zkBook;
    /**
     * Nested ZhuanKanItem with its own fee, feeType, lock, timestamp and title. These are separate
     * from the fields of the same names on this object.
     */
    private ZhuanKanItem zkItem;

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

    public int getAwardsFen() {
        return awardsFen;
    }

    public String getAwardsPrize() {
        return awardsPrize;
    }

    public Bag getBag() {
        return bag;
    }

    public List<UserInfo> getBookStudents() {
        return bookStudents;
    }

    public int getBooks() {
        return books;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(String commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getCurrentMoney() {
        return currentMoney;
    }

    public int getCurrentPrize() {
        return currentPrize;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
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

    public String getDreamMedal() {
        return dreamMedal;
    }

    public String getDreamMedalColor() {
        return dreamMedalColor;
    }

    public String getDreamMedalImg() {
        return dreamMedalImg;
    }

    public int getDreamMoney() {
        return dreamMoney;
    }

    public void setDreamMoney(int dreamMoney) {
        this.dreamMoney = dreamMoney;
    }

    public String getDreamName() {
        return dreamName;
    }

    public void setDreamName(String dreamName) {
        this.dreamName = dreamName;
    }

    public int getDreamScore() {
        return dreamScore;
    }

    public int getDreamType() {
        return dreamType;
    }

    public void setDreamType(int dreamType) {
        this.dreamType = dreamType;
    }

    public String getExpressDesc() {
        return expressDesc;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsDk() {
        return isDk;
    }

    public void setIsDk(int isDk) {
        this.isDk = isDk;
    }

    public int getIsDp() {
        return isDp;
    }

    public int getIsDream() {
        return isDream;
    }

    public void setIsDream(int isDream) {
        this.isDream = isDream;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsFt() {
        return isFt;
    }

    public int getIsHh() {
        return isHh;
    }

    public int getIsHz() {
        return isHz;
    }

    public int getIsJc() {
        return isJc;
    }

    public int getIsJj() {
        return isJj;
    }

    public int getIsSh() {
        return isSh;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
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
     * Stores the caller's list itself; later changes to that list are visible here and likesCount
     * is not updated.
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

    public int getMyAmount() {
        return myAmount;
    }

    public void setMyAmount(int myAmount) {
        this.myAmount = myAmount;
    }

    public String getMyAx() {
        return myAx;
    }

    public Fans getMyFan() {
        return myFan;
    }

    public void setMyFan(Fans myFan) {
        this.myFan = myFan;
    }

    public UserInfo getPet() {
        return pet;
    }

    public void setPet(UserInfo pet) {
        this.pet = pet;
    }

    public int getPostFee() {
        return postFee;
    }

    public void setPostFee(int postFee) {
        this.postFee = postFee;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public UserInfo getStudent() {
        return student;
    }

    /**
     * Keeps the UserInfo reference as given; null is accepted.
     */
    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public CommodityAddress getStudentAddress() {
        return studentAddress;
    }

    public String getSupports() {
        return supports;
    }

    public int getTargetPrize() {
        return targetPrize;
    }

    public void setTargetPrize(int targetPrize) {
        this.targetPrize = targetPrize;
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

    public String getTotalLikes() {
        return totalLikes;
    }

    public long getUpdateTmp() {
        return updateTmp;
    }

    public void setUpdateTmp(long updateTmp) {
        this.updateTmp = updateTmp;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public ZhuanKanBook getZkBook() {
        return zkBook;
    }

    /**
     * Replaces the nested book reference; the previous ZhuanKanBook is simply dropped from this
     * object.
     */
    public void setZkBook(ZhuanKanBook zkBook) {
        this.zkBook = zkBook;
    }

    public ZhuanKanItem getZkItem() {
        return zkItem;
    }

    public void setZkItem(ZhuanKanItem zkItem) {
        this.zkItem = zkItem;
    }
}
