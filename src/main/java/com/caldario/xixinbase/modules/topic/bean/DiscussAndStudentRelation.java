/*
 * Serializable record linking one student to one discussion. It carries sign-in, posting,
 * recommendation and prize counters together with the discussion and student objects. Most fields
 * have plain getters and setters, while the five star-pet fields expose getters only.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.Serializable;

/**
 * 签到-学生
 * @ClassName:  DiscussAndStudentRelation   
 */
public class DiscussAndStudentRelation implements Serializable{
    /**
     * Record identifier, separate from discussId, which names the discussion this relation belongs
     * to.
     */
    private String id;
    /** c时间搓，发布时间 **/
    private long timestamp;
    /** 已发贴数 **/
    private int posts;
    /** 会话Id **/
    private String discussId;
    /** 已签到 **/
    private int signed;
    /**
     * Stored independently of signed and lastSign; no code here keeps the three consistent.
     */
    private int signs;
    /** 会话 **/
    private Discuss discuss;
    /** 撑腰id **/
    private UserInfo student;
    /** 获得的小红花 **/
    private int prize;
    /** 被推举的次数 **/
    private int recommends;
    /** 最后一次签到时间 **/
    private int lastSign;
    /** Star-pet base: guardians held and needed, posts and recommendations needed, and whether the student has a column (0 = none). **/
    private int cards;
    private int cardsMax;
    private int postsMax;
    private int recommendsMax;
    private int hasZk;
    
    /**
     * These five getters have no matching setters. Reading cards against cardsMax gives progress:
     * cards 2 and cardsMax 5 leaves 3 to go, though no code here computes that difference.
     */
    public int getCards() {
        return cards;
    }
    public int getCardsMax() {
        return cardsMax;
    }
    public int getPostsMax() {
        return postsMax;
    }
    public int getRecommendsMax() {
        return recommendsMax;
    }
    public int getHasZk() {
        return hasZk;
    }
    public int getRecommends() {
        return recommends;
    }
    public void setRecommends(int recommends) {
        this.recommends = recommends;
    }
    public int getPrize() {
        return prize;
    }
    public void setPrize(int prize) {
        this.prize = prize;
    }
    public String getDiscussId() {
        return discussId;
    }
    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }
    public int getSigned() {
        return signed;
    }
    public void setSigned(int signed) {
        this.signed = signed;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    /**
     * The timestamp is a long while lastSign is an int, so the two cannot be assumed to share a
     * unit or scale.
     */
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public int getPosts() {
        return posts;
    }
    public void setPosts(int posts) {
        this.posts = posts;
    }
    public int getSigns() {
        return signs;
    }
    public void setSigns(int signs) {
        this.signs = signs;
    }
    public int getLastSign() {
        return lastSign;
    }
    public void setLastSign(int lastSign) {
        this.lastSign = lastSign;
    }
    public UserInfo getStudent() {
        return student;
    }
    public void setStudent(UserInfo student) {
        // Keeps a reference to the passed UserInfo as is, so later changes to that object show up
        // here.
        this.student = student;
    }
    public Discuss getDiscuss() {
        return discuss;
    }
    public void setDiscuss(Discuss discuss) {
        this.discuss = discuss;
    }
    
}
