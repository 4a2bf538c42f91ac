/*
 * Holds one topic message as plain data: private fields read and written through getters and
 * setters, with no validation, no derived values and no state shared between instances. Object
 * references such as award, comment, sender and star are stored as passed and returned as stored.
 * A caller that later changes the same Award, Comment or UserInfo object therefore also changes
 * what this message returns. A fresh instance reads null for its objects and Strings and 0 for its
 * numbers.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class TopicMsg implements Serializable {
    /**
     * Fixed stream identifier for Java serialization. Keeping it at 1L lets data written before a
     * compatible field change still be read back. Removing it makes the JVM compute an identifier
     * from the class shape, which any field change would alter.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization of a TopicMsg also writes the referenced Award, Comment and UserInfo
     * objects, so each must be Serializable or writeObject throws NotSerializableException.
     */
    private Award award;
    private Comment comment;
    private int daojuAmount;
    private String daojuId;
    private String daojuName;
    /**
     * An int rather than a boolean, so any int value is kept as given; nothing here limits it to
     * two states.
     */
    private int deleted;
    private int isDream;
    private String linkToTask;
    private String postId;
    private String postTitle;
    private int postType;
    private UserInfo sender;
    private UserInfo star;
    private int supportAmount;
    private int supportType;
    /**
     * A long, so it holds values past the int limit of about 2.1 billion; the class attaches no
     * unit to it.
     */
    private long timestamp;
    private String type;

    public Award getAward() {
        return award;
    }

    public void setAward(Award award) {
        this.award = award;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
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

    public String getDaojuName() {
        return daojuName;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getIsDream() {
        return isDream;
    }

    public void setIsDream(int isDream) {
        this.isDream = isDream;
    }

    public String getLinkToTask() {
        return linkToTask;
    }

    public void setLinkToTask(String linkToTask) {
        this.linkToTask = linkToTask;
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

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public UserInfo getSender() {
        return sender;
    }

    public UserInfo getStar() {
        return star;
    }

    public int getSupportAmount() {
        return supportAmount;
    }

    public int getSupportType() {
        return supportType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
