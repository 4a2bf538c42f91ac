/*
 * Serializable holder of a student id, name and head image together with a harm text and a
 * position; harm, studentHeadImg and studentName have no setter, so only deserialization or
 * reflection can fill them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class BigDevilAndStudentRelation implements Serializable {
    private static final long serialVersionUID = 1L;
    private String harm;
    private int pos;
    private String studentHeadImg;
    private int studentId;
    private String studentName;

    public String getHarm() {
        return harm;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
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
}
