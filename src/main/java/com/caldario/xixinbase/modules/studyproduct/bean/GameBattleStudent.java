/*
 * Serializable row for one student in a battle listing. It holds a string id and a UserInfo, an
 * int position, a like count alongside a Like object in myLike, and win, lose and pending kept as
 * strings rather than numbers.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.Like;
import java.io.Serializable;

public class GameBattleStudent implements Serializable {
    /**
     * Fixed at 1L. Java serialization rejects stored objects whose value differs, so changing it
     * makes earlier saved instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /** How many liked the student's battles (the ranking shows and counts it). */
    private int likes;
    /**
     * win, lose and pending are strings, so any arithmetic on them needs parsing first.
     */
    private String lose;
    private Like myLike;
    private String pending;
    /**
     * position is a plain int that reads 0 when never set; nothing here ties it to likes or to
     * list order.
     */
    private int position;
    /**
     * Writing this object with Java serialization also writes the Like and UserInfo it refers to,
     * so both must be Serializable or writeObject throws NotSerializableException.
     */
    private UserInfo student;
    private String win;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getLose() {
        return lose;
    }

    public Like getMyLike() {
        return myLike;
    }

    public void setMyLike(Like myLike) {
        this.myLike = myLike;
    }

    public String getPending() {
        return pending;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public String getWin() {
        return win;
    }
}
