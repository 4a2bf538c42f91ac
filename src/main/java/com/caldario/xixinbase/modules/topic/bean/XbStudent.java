/*
 * Serializable bean that ties a UserInfo to a SmallClass and carries counters and int flags, all
 * through plain getters and setters. Some values are held twice in different forms: the student
 * object beside an int studentId, and the xb object beside a String xbId. No setter keeps these
 * pairs in step, so callers must set both. Flags such as isCreator and isDk are ints, so no value
 * is refused.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.Serializable;

public class XbStudent implements Serializable {

    private String id;

    private UserInfo student;

    /**
     * Object form of the class; setting it leaves xbId unchanged.
     */
    private SmallClass xb;

    private long timestamp;

    /**
     * Held as an int here, while ZhuanKanView keeps its viewTmp as a long, so copying from there
     * needs a cast that can truncate the value.
     */
    private int viewTmp;

    private int rmdCount;

    private int postCount;

    private String xbId;

    /**
     * Any int is accepted; nothing here limits it to 0 and 1.
     */
    private int isCreator;

    private int studentId;

    /**
     * Plain int with no range check, and nothing here derives it from the other fields.
     */
    private int pos;

    private int isDk;

    private int commonUsage;
    private int dkTmp;
    private int dkTimes;

    /**
     * Stored apart from dkCtMaxTimes, and no code here keeps dkCtTimes at or below it; for
     * example, 7 and 5 are accepted together.
     */
    private int dkCtTimes;

    private int dkCtMaxTimes;

    private int unread;

    private int signs;

    public String getXbId() {
        return xbId;
    }

    public void setXbId(String xbId) {
        this.xbId = xbId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIsDk() {
        return isDk;
    }

    public void setIsDk(int isDk) {
        this.isDk = isDk;
    }

    public int getCommonUsage() {
        return commonUsage;
    }

    public int getDkTmp() {
        return dkTmp;
    }

    public void setDkTmp(int dkTmp) {
        this.dkTmp = dkTmp;
    }

    public int getDkTimes() {
        return dkTimes;
    }

    public void setDkTimes(int dkTimes) {
        this.dkTimes = dkTimes;
    }

    public int getDkCtTimes() {
        return dkCtTimes;
    }

    public void setDkCtTimes(int dkCtTimes) {
        this.dkCtTimes = dkCtTimes;
    }

    public int getDkCtMaxTimes() {
        return dkCtMaxTimes;
    }

    public void setDkCtMaxTimes(int dkCtMaxTimes) {
        this.dkCtMaxTimes = dkCtMaxTimes;
    }

    public void setCommonUsage(int commonUsage) {
        this.commonUsage = commonUsage;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public SmallClass getXb() {
        return xb;
    }

    public void setXb(SmallClass xb) {
        this.xb = xb;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getViewTmp() {
        return viewTmp;
    }

    public void setViewTmp(int viewTmp) {
        this.viewTmp = viewTmp;
    }

    public int getRmdCount() {
        return rmdCount;
    }

    public void setRmdCount(int rmdCount) {
        this.rmdCount = rmdCount;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

}
