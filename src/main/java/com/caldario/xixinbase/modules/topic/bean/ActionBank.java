/*
 * Serializable entry that ties a student to a post. The student is given as an int studentId with
 * name and head image strings, and the post by postId and postTitle. It also holds a discussName,
 * an int taskDay and a long timestamp.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ActionBank implements Serializable {
    private static final long serialVersionUID = 1L;
    private String discussName;
    private String postId;
    private String postTitle;
    private String studentHeadImg;
    /**
     * studentId is a primitive int, so a missing value reads as 0 rather than null.
     */
    private int studentId;
    private String studentName;
    /**
     * taskDay is an int with no range check here and reads 0 when unset.
     */
    private int taskDay;
    private long timestamp;

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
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

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getTaskDay() {
        return taskDay;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
