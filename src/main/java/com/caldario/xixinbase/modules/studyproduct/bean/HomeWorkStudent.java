/*
 * Serializable homework record. It combines a string id, a teacher's UserInfo, an attachment list,
 * a timestamp, an end time and a remaining end time, plus an Answer and a Feedback object. The
 * values are held as plain fields and returned by reference.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class HomeWorkStudent implements Serializable {
    private static final long serialVersionUID = 1L;
    private Answer answer;
    /**
     * endTime and endTimeLeft are separate fields. Nothing here computes one from the other, so
     * updating one leaves the other as it was.
     */
    private long endTime;
    private long endTimeLeft;
    /**
     * Java serialization writes Feedback, Answer, UserInfo and the Attachment list with this
     * object, so each of those types must be Serializable.
     */
    private Feedback feedback;
    /**
     * The list reference is returned as is, so a caller editing it edits this record's list; it is
     * null until filled.
     */
    private List<Attachment> homeworkAttachments;
    private String id;
    private UserInfo teacher;
    private long timestamp;

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTimeLeft() {
        return endTimeLeft;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public List<Attachment> getHomeworkAttachments() {
        return homeworkAttachments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getTeacher() {
        return teacher;
    }

    public void setTeacher(UserInfo teacher) {
        this.teacher = teacher;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
