/*
 * Serializable result record that combines strings, int counters such as exp, maxExp, level, got
 * and prize, a list of Like entries and two UserInfo references. No value is computed from
 * another: exp is not checked against maxExp, and level is not checked against zcMaxLv.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class LikeAmount implements Serializable {
    private static final long serialVersionUID = 1L;
    private String action;
    private int exp;
    private int got;
    private int level;
    /**
     * getLikes returns the stored list itself, so callers that modify it change this object.
     */
    private List<Like> likes;
    /**
     * maxExp, news, posts, studentInfo, totalLikes and zcMaxLv have getters only and keep 0 or
     * null unless written directly.
     */
    private int maxExp;
    private String news;
    private int position;
    private String posts;
    private int prize;
    private String recommend;
    /**
     * student and studentInfo are separate UserInfo fields. Only student has a setter, and neither
     * getter falls back to the other.
     */
    private UserInfo student;
    private UserInfo studentInfo;
    /**
     * totalLikes is a String, unlike the int counters, so it must be parsed before any arithmetic.
     */
    private String totalLikes;
    private int zcMaxLv;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public String getNews() {
        return news;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPosts() {
        return posts;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public UserInfo getStudentInfo() {
        return studentInfo;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public int getZcMaxLv() {
        return zcMaxLv;
    }
}
