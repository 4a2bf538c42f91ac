/*
 * Serializable comment on a post. It holds an id, postId, int floor, content and desc, a UserInfo
 * in student and another in atUser, and an attachment list. It also has a list of AwardPost
 * awards, an int like count beside a string myLike, an int status and a long timestamp. Lists and
 * users are stored and returned by reference.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    /**
     * Fixed at 1L. Java serialization rejects stored comments whose value differs, so changing it
     * makes saved instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * atUser and student are both UserInfo and are written with the comment under Java
     * serialization, so UserInfo must be Serializable.
     */
    private UserInfo atUser;
    /**
     * attachments and awards are returned by reference, so editing a getter's result changes this
     * comment's own list.
     */
    private List<Attachment> attachments;
    private List<AwardPost> awards;
    private String content;
    private String desc;
    private int floor;
    private String id;
    /**
     * likes and myLike are set separately, so nothing here changes likes when myLike changes.
     */
    private int likes;
    /**
     * myLike is a String here, while GameBattleStudent holds a Like object under the same name, so
     * the two cannot be assigned to each other.
     */
    private String myLike;
    private String postId;
    /**
     * status is a bare int with no named constants in this class; unset reads 0.
     */
    private int status;
    private UserInfo student;
    private long timestamp;

    public UserInfo getAtUser() {
        return atUser;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<AwardPost> getAwards() {
        return awards;
    }

    public void setAwards(List<AwardPost> awards) {
        this.awards = awards;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFloor() {
        return floor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getMyLike() {
        return myLike;
    }

    public void setMyLike(String myLike) {
        this.myLike = myLike;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
