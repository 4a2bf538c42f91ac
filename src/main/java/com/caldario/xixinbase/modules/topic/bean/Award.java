/*
 * Serializable award record. It holds a float amount with a type string and a comment, a daojuId
 * with an int daojuAmount, the postId and int postType it points to, and a UserInfo in student.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class Award implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * float keeps about 7 significant digits, so a value such as 0.1 is stored approximately, and
     * summing many awards can drift from the exact total.
     */
    private float amount;
    private String comment;
    /**
     * daojuAmount and amount are separate values; setting one leaves the other unchanged.
     */
    private int daojuAmount;
    private String daojuId;
    private String postId;
    private int postType;
    /**
     * Java serialization writes the student with the award, so UserInfo must be Serializable.
     */
    private UserInfo student;
    private String type;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getDaojuAmount() {
        return daojuAmount;
    }

    public void setDaojuAmount(int daojuAmount) {
        this.daojuAmount = daojuAmount;
    }

    public String getDaojuId() {
        return daojuId;
    }

    public void setDaojuId(String daojuId) {
        this.daojuId = daojuId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
