/*
 * Holds the persisted fields of one chat message on top of the sender data inherited from
 * BaseUserInfo: the session link, both message ids, type codes, creation time, link fields,
 * display extras and the content in decoded and serialized form. Every accessor simply reads or
 * writes its field except setMsgContent, which may also fill url from image media. It reads
 * contentType and url as they are at that moment, so setContentType has to run before
 * setMsgContent for the copy to happen.
 */
package com.caldario.xixinbase.modules.chat.bean.base;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;

/**
 * The stored part of a chat message: the columns of the message table, the sender (user id, name
 * and avatar from BaseUserInfo) and the decoded content. MessageData adds the transient state.
 */
public class MessageDataBase extends BaseUserInfo {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized before the
     * change fail to deserialize.
     */
    private static final long serialVersionUID = 2380437419520913347L;

    /**
     * Stored apart from session; setSession does not touch it, so the two are set independently.
     */
    protected long sessionID;

    /**
     * Distinct from messageID; the two are assigned separately and nothing here keeps them in
     * step.
     */
    protected String msgID;

    /** 服务端的消息id */
    protected String messageID;

    protected int msgType;

    /**
     * Compared with MessageData.ContentType constants, as setMsgContent does for images.
     */
    protected int contentType;

    protected long creatTime;

    protected String url;

    protected String title;

    protected String description;

    protected String source;

    protected SessionHistory session;

    /**
     * Decoded form of the content, as opposed to the raw bytes in msgBytesContent; the setters do
     * not convert one into the other.
     */
    private MsgContent msgContent;

    /** 消息内容序列化后的字节，只在存取数据库时有值 */
    private byte[] msgBytesContent;

    protected int readRecycleStatus;

    private String chatQipaoID;

    private String userMedal;

    private String userHeadView;

    private int userVip;

    private String oldCompressUrl;

    public SessionHistory getSession() {
        return session;
    }

    public void setSession(SessionHistory session) {
        this.session = session;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public MsgContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(MsgContent msgContent) {
        this.msgContent = msgContent;
        // an image's address (the column its chat's image list reads) is its media's, unless one is set: a received image has only that
        if (url == null && contentType == MessageData.ContentType.MSG_CONTENT_IMG && msgContent instanceof MediaInfo) {
            // Example: with contentType MSG_CONTENT_IMG and url still null, setting a MediaInfo
            // whose media url is X leaves url as X; a later setMsgContent keeps X because url is
            // no longer null.
            url = ((MediaInfo) msgContent).getMediaUrl();
        }
    }

    public byte[] getMsgBytesContent() {
        return msgBytesContent;
    }

    public void setMsgBytesContent(byte[] msgBytesContent) {
        this.msgBytesContent = msgBytesContent;
    }

    public int getReadRecycleStatus() {
        return readRecycleStatus;
    }

    public void setReadRecycleStatus(int readRecycleStatus) {
        this.readRecycleStatus = readRecycleStatus;
    }

    public String getChatQipaoID() {
        return chatQipaoID;
    }

    public void setChatQipaoID(String chatQipaoID) {
        this.chatQipaoID = chatQipaoID;
    }

    public String getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public String getUserHeadView() {
        return userHeadView;
    }

    public void setUserHeadView(String userHeadView) {
        this.userHeadView = userHeadView;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public String getOldCompressUrl() {
        return oldCompressUrl;
    }
}
