/*
 * Serializable record linking a task and a student: comment text, a post title, an int status, the
 * student's name and head image, and a long timestamp.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class TaskAndStudentRelation implements Serializable {
    private static final long serialVersionUID = 1L;
    private String comment;
    /**
     * postTitle, studentHeadImg and studentName have getters only, so they stay null unless
     * written directly.
     */
    private String postTitle;
    /**
     * status defaults to 0, and its values carry no meaning within this code.
     */
    private int status;
    private String studentHeadImg;
    private String studentName;
    private long timestamp;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public String getStudentName() {
        return studentName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
