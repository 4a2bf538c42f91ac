/*
 * Serializable homework record holding its content, an end time, a teacher's UserInfo, an
 * attachment list, a list of ClassWork entries and a list of Feedback entries, each of which
 * carries its own studentId. The lists are stored and handed out by reference without copying.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class HomeWorkTeacher implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Attachment> attachments;
    /**
     * A caller editing the list from getClasses or getAttachments edits this object's own list,
     * because neither setter nor getter copies it.
     */
    private List<ClassWork> classes;
    private String content;
    private long endTime;
    /**
     * feedbacks is null until filled, so callers iterating getFeedbacks need a null check.
     */
    private List<Feedback> feedbacks;
    private String id;
    /**
     * Java serialization writes the teacher along with the homework, so UserInfo must be
     * Serializable.
     */
    private UserInfo teacher;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<ClassWork> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassWork> classes) {
        this.classes = classes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Feedback> getFeedbacks() {
        return feedbacks;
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
}
