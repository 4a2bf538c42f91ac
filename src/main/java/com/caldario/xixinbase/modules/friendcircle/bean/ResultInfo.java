/*
 * Serializable holder for one send result: group id, message id, sequence number, send time and
 * cover image, each exposed through a plain getter and setter with no checks.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import java.io.Serializable;

public class ResultInfo implements Serializable {

    /**
     * Kept fixed so instances serialized by one build can still be read by another, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 3354319290254897778L;

    private long groupID;
    private String messageID;
    private long seq;
    private long sendTime;
    private String coverImage;

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }
}
