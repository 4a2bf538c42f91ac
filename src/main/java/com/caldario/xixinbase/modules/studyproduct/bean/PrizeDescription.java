/*
 * Data holder that joins a float score to several ids: a mate, a student, a subject, a publisher
 * and a post. It also holds the post's title and a temple string.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class PrizeDescription extends BaseBean {
    private String temple;
    /**
     * The score is a float, so fractional values are kept.
     */
    private float score;
    private int mateId;
    /**
     * The numeric ids are ints, while subjectId and postId are strings, like the string subject
     * ids in Report and Score.
     */
    private int studentId;
    private String subjectId;
    private int publisherId;
    private String postId;
    private String postTitle;

    public String getTemple() {
        return temple;
    }

    public float getScore() {
        return score;
    }

    public int getMateId() {
        return mateId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setTemple(String temple) {
        this.temple = temple;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setMateId(int mateId) {
        this.mateId = mateId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
}
