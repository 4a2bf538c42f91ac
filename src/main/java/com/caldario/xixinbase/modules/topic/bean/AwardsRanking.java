/*
 * Serializable record pairing a student's int id, name and head image with a postId, an int amount
 * and an int type.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class AwardsRanking implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * amount is an int here but a float in Award, so values moved between the two lose any
     * fraction.
     */
    private int amount;
    private String postId;
    private String studentHeadImg;
    private int studentId;
    private String studentName;
    /**
     * type is a bare int with no named constants in this class, and an unset value reads 0.
     */
    private int type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
