/*
 * Serializable row pairing a student's int id, name and head image with a content string and an
 * int totalDay.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ActionBankZhuanRank implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String studentHeadImg;
    private int studentId;
    private String studentName;
    /**
     * totalDay has no bounds check and reads 0 when unset.
     */
    private int totalDay;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getTotalDay() {
        return totalDay;
    }
}
