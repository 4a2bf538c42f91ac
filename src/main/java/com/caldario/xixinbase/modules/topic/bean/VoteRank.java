package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class VoteRank implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserInfo student;
    private String totalVotes;
    private List<Vote> votes;

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public List<Vote> getVotes() {
        return votes;
    }

    public void setVotes(List<Vote> votes) {
        this.votes = votes;
    }
}
