/*
 * One friend-circle message, carried through BaseBean. FCUtil.friendGroupMsgFromShoushou builds
 * one from a ShuoShuo by setting type 1, content, userID and time. It then adds either a Resource
 * of type 1 with the local picture paths in path, or a Resource of type 2 with the voice path in
 * resourceUrl. FCUtil.seachMsgToMsgId finds a message in a list by its messageID. commentCount,
 * location and praiseCount have only getters, so they keep the values the object came with.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class FriendGroupMsg extends BaseBean {

    private int commentCount;
    private String content;
    private String location;
    /**
     * FCUtil.seachMsgToMsgId compares messageID against the wanted id with equals, so a message
     * whose id is null never matches.
     */
    private String messageID;
    private long parentAuthorID;
    private String parentID;
    /**
     * path holds the local picture paths of a post being written.
     * FCUtil.friendGroupMsgFromShoushou stores the ShuoShuo's own array here rather than a copy.
     */
    private String[] path;
    private PraiseAndCommentData praiseAndCommentData;
    private int praiseCount;
    private long replyAuthorID;
    private String replyMessageID;
    private Resource resource;
    /**
     * resourceUrl holds the voice path when the Resource is of type 2.
     */
    private String resourceUrl;
    private int sendState;
    private long seq;
    private String thumbnail;
    /**
     * time receives the ShuoShuo's createDate unchanged.
     */
    private long time;
    /**
     * type 1 marks a main message, as built by FCUtil.friendGroupMsgFromShoushou.
     */
    private int type;
    /**
     * userID is a long, filled from the int uid of a ShuoShuo.
     */
    private long userID;
    private int equalType;

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public long getParentAuthorID() {
        return parentAuthorID;
    }

    public void setParentAuthorID(long parentAuthorID) {
        this.parentAuthorID = parentAuthorID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String[] getPath() {
        return path;
    }

    public void setPath(String[] path) {
        this.path = path;
    }

    public PraiseAndCommentData getPraiseAndCommentData() {
        return praiseAndCommentData;
    }

    public void setPraiseAndCommentData(PraiseAndCommentData praiseAndCommentData) {
        this.praiseAndCommentData = praiseAndCommentData;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public long getReplyAuthorID() {
        return replyAuthorID;
    }

    public void setReplyAuthorID(long replyAuthorID) {
        this.replyAuthorID = replyAuthorID;
    }

    public String getReplyMessageID() {
        return replyMessageID;
    }

    public void setReplyMessageID(String replyMessageID) {
        this.replyMessageID = replyMessageID;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public int getEqualType() {
        return equalType;
    }

    public void setEqualType(int equalType) {
        this.equalType = equalType;
    }
}
