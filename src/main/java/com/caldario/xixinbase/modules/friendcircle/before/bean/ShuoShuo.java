/*
 * A friend-circle post as the user writes it: author data (account, avatar, uid, user role, school
 * name), the text, a creation date, and media as picture paths, an audio path or a video.
 * FCUtil.friendGroupMsgFromShoushou turns it into a FriendGroupMsg and prefers pictures over
 * audio. A non-empty pictures array gives a picture resource; otherwise a non-null audio gives a
 * voice resource. The video is not carried over.
 */
package com.caldario.xixinbase.modules.friendcircle.before.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ShuoShuo extends BaseBean {

    private String account;
    /**
     * An empty audio string still counts as audio in that conversion, since only null is checked.
     */
    private String audio;
    private String avatar;
    private int contentType;
    private long createDate;
    private long id;
    /**
     * pictures is handed by reference into the FriendGroupMsg path, so changing the array
     * afterwards changes both objects.
     */
    private String[] pictures;
    private String schoolName;
    private String txt;
    private int type;
    /**
     * uid is an int, widened to the long userID of the FriendGroupMsg.
     */
    private int uid;
    private int userRole;
    private String video;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getId() {
        return id;
    }

    public String[] getPictures() {
        return pictures;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
