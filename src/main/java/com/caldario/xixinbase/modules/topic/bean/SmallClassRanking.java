/*
 * Serializable ranking entry that pairs a UserInfo student and a String id with two int counters,
 * postCount and rmdCount, through plain getters and setters. Nothing is checked, so the ints start
 * at 0 and the references at null until they are set.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.Serializable;

public class SmallClassRanking  implements Serializable {

    private UserInfo student;
    private int postCount;
    private int rmdCount;
    private String id;

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getRmdCount() {
        return rmdCount;
    }

    public void setRmdCount(int rmdCount) {
        this.rmdCount = rmdCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
