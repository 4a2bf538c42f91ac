/*
 * Serializable record that holds days, a post id, a post title and a score as strings, plus td as
 * a long. Only days and postId have setters here; the other three are only read through getters.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ZhuanKanTrack implements Serializable {
    private static final long serialVersionUID = 1L;
    private String days;
    private String postId;
    private String postTitle;
    private String score;
    /**
     * A primitive long, so it reads 0 until assigned, while the String fields start as null.
     */
    private long td;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getScore() {
        return score;
    }

    public long getTd() {
        return td;
    }
}
