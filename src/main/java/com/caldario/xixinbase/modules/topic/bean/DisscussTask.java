/*
 * Serializable task record for one student in one discussion. It holds progress (level, exp and
 * day counters), activity links and a set of int status flags, which the field comments define as
 * 1 for yes and 0 for no. Each field has a getter and a setter that store and return the value
 * unchanged, with no validation or cross-field checks.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

/**
 * @ClassName: DisscussTask
 * @Description:学生任务说明
 *
 */
public class DisscussTask implements Serializable{
    private String id;
    /**
     * The Tmp and Times fields come in groups named dk, ft, rh, sh and bq, matching the isDk,
     * isFt, isRh and isSh flags below; they are plain ints with no rule linking them to those
     * flags.
     */
    private int dkTmp;
    private int ftTmp;
    private int rhTmp;
    private int rhTimes;
    private int shTmp;
    private int bqTmp;
    private int bqTimes;
    private int startTmp;
    private int level;
    /**
     * Nothing here keeps exp at or under maxExp, or currentDay at or under maxDay; every setter
     * accepts any int.
     */
    private int exp;
    private int maxExp;
    private int maxDay;
    private String giftDesc;
    /**
     * The student id is an int here but a String in DisscussTaskPrize, so matching the two needs a
     * conversion.
     */
    private int studentId;
    private String discussId;
    private String discussName;
    private String imgUrl;
    private int currentDay;
    // 判断任务是否过期---1过期，0未过期
    private int isOutdate;
    /**
     * This timestamp is an int, unlike the long timestamp in DiscussAndStudentRelation.
     */
    private int timestamp;
    // 判断今天任务是否都完成---1已完成，0未完成
    private int tdFinished;
    // 判断任务是否全部完成---1已完成，0未完成
    private int isFinished;
    // 是否获取了奖品
    private int gotPrize;
    // 是否踢馆----1是//0不是
    private int isDk;
    // 是否分享--1是/0不是
    private int isSh;
    // 是否擂主----1是//0不是
    private int isFt;
    // 是否入会----1是//0不是
    private int isRh;
    private String activityUrl;
    // 1--通过审核//3---任务没完成
    private int checkStatus;
    private String activityId;
    

    /**
     * checkStatus starts at 0, which is neither of the two values named in its field comment.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTdFinished() {
        return tdFinished;
    }

    public void setTdFinished(int tdFinished) {
        this.tdFinished = tdFinished;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public int getDkTmp() {
        return dkTmp;
    }

    public void setDkTmp(int dkTmp) {
        this.dkTmp = dkTmp;
    }

    public int getFtTmp() {
        return ftTmp;
    }

    public void setFtTmp(int ftTmp) {
        this.ftTmp = ftTmp;
    }

    public int getShTmp() {
        return shTmp;
    }

    public void setShTmp(int shTmp) {
        this.shTmp = shTmp;
    }

    public int getRhTmp() {
        return rhTmp;
    }

    public void setRhTmp(int rhTmp) {
        this.rhTmp = rhTmp;
    }

    public int getRhTimes() {
        return rhTimes;
    }

    public void setRhTimes(int rhTimes) {
        this.rhTimes = rhTimes;
    }

    public int getBqTmp() {
        return bqTmp;
    }

    public void setBqTmp(int bqTmp) {
        this.bqTmp = bqTmp;
    }

    public int getBqTimes() {
        return bqTimes;
    }

    public void setBqTimes(int bqTimes) {
        this.bqTimes = bqTimes;
    }

    public int getStartTmp() {
        return startTmp;
    }

    public void setStartTmp(int startTmp) {
        this.startTmp = startTmp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Because ints default to 0, a task whose flags were never set reads here as not finished and,
     * through getIsOutdate, as not expired.
     */
    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getIsOutdate() {
        return isOutdate;
    }

    public void setIsOutdate(int isOutdate) {
        this.isOutdate = isOutdate;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * Each of the four is-flags is returned as the raw int; a value other than 0 or 1 is passed
     * through unchanged.
     */
    public int getIsDk() {
        return isDk;
    }

    public void setIsDk(int isDk) {
        this.isDk = isDk;
    }

    public int getIsFt() {
        return isFt;
    }

    public void setIsFt(int isFt) {
        this.isFt = isFt;
    }

    public int getIsSh() {
        return isSh;
    }

    public void setIsSh(int isSh) {
        this.isSh = isSh;
    }

    public int getIsRh() {
        return isRh;
    }

    public void setIsRh(int isRh) {
        this.isRh = isRh;
    }

    public int getGotPrize() {
        return gotPrize;
    }

    public void setGotPrize(int gotPrize) {
        this.gotPrize = gotPrize;
    }

    /**
     * activityId is a separate string from activityUrl, and neither is derived from the other
     * here.
     */
    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

}
