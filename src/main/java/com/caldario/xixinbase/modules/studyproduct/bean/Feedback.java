/*
 * Serializable record of one piece of feedback: an attachment list, a comment, a prize, a score
 * kept as a string, and a numeric studentId, all held as plain fields with accessors.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;
import java.util.List;

public class Feedback implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The list is stored and returned by reference, not copied, so changes a caller makes to it
     * show in this object too; it is null until set.
     */
    private List<Attachment> attachments;
    private String comment;
    private String prize;
    private String score;
    /**
     * Primitive int, so an unset studentId reads as 0 rather than null.
     */
    private int studentId;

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

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getScore() {
        return score;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
