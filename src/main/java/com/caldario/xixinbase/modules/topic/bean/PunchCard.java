/*
 * Sign-in record that ties a student to a discussion, with a sign count, a prize count and a long
 * timestamp. Unlike DiscussAndStudentRelation, it does not implement Serializable.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;

public class PunchCard {
    private String id;
    /** 有几次签到 **/
    private int signs;
    /** 会话 **/
    private Discuss discuss;
    /** 撑腰id **/
    private UserInfo student;
    /** 时间搓，发布时间 **/
    private long timestamp;

    /** 获得的小叶花 **/
    private int prize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored UserInfo reference as given to the setter.
     */
    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public Discuss getDiscuss() {
        return discuss;
    }

    public void setDiscuss(Discuss discuss) {
        this.discuss = discuss;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    /**
     * timestamp is a long, the same type as in DiscussAndStudentRelation and unlike the int
     * timestamps of DisscussTask.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
}
