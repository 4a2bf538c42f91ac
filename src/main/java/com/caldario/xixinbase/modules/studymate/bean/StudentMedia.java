/*
 * Holds one media entry for a student: duration, id, localPath, url, studentId and a type string.
 * Every field except id has a setter.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class StudentMedia extends BaseBean {

    private long duration;
    private String id;
    /**
     * localPath and url are separate fields; setting one leaves the other unchanged.
     */
    private String localPath;
    private String url;
    private int studentId;
    private String type;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
