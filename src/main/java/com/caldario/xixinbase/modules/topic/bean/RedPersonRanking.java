/*
 * Serializable ranking entry for one student, holding vote, prize and got counts plus a position,
 * all ints set through plain accessors.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.Serializable;

public class RedPersonRanking implements Serializable{
    
    private UserInfo student;
    private int votes;
    private int prize;
    private int got;
    
    /**
     * position is stored as given; nothing here derives it from votes or checks it against other
     * entries.
     */
    private int position;

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
}
