/*
 * One row of a vote ranking, pairing a UserInfo with a vote count and a total, as serializable
 * data.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class VoteRank implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserInfo student;
    /**
     * A String while votes is an int, so sorting or summing across rows needs parsing; neither
     * value is derived from the other.
     */
    private String totalVotes;
    private int votes;

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }
}
