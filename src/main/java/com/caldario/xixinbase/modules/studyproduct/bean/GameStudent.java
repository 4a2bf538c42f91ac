/*
 * Data holder linking one student, as a UserInfo, to one game, as a Product. It also holds the
 * student's position, value, prize and got amount, a reason text, the remaining and extra play
 * counts, and a timestamp.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.UserInfo;

public class GameStudent extends BaseBean {
    private String id;
    /**
     * The game is typed as Product, so it carries all the product fields, including Product's own
     * gameStudent field, which means the two objects can point at each other.
     */
    private Product game;
    private UserInfo student;
    private int position;
    private int value;
    private int prize;
    private int got;
    private String reason;
    /**
     * leftTimes and extraTimes are separate counters; nothing here adds them together or keeps
     * them non-negative.
     */
    private int leftTimes;
    private int extraTimes;
    /**
     * Unlike the timestamps in Crowdfunding and Order, this one is a long.
     */
    private long timestamp;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Product getGame() {
        return game;
    }

    public void setGame(Product game) {
        this.game = game;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getExtraTimes() {
        return extraTimes;
    }

    public void setExtraTimes(int extraTimes) {
        this.extraTimes = extraTimes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
