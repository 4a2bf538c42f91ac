/*
 * Serializable record of an answer: attachments, comment text, the student as UserInfo and a
 * timestamp, all with getters and setters.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class Answer implements Serializable {
    /**
     * Changing this number makes previously serialized copies fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private List<Attachment> attachments;
    private String comment;
    /**
     * Serializing an Answer writes the attachments and the student too, so their types must be
     * Serializable.
     */
    private UserInfo student;
    private long timestamp;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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
