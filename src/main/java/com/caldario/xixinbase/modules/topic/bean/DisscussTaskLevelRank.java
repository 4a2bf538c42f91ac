/*
 * Serializable ranking row holding a student's int id, name, head image and int level, plus a Fans
 * object.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.Fans;
import java.io.Serializable;

public class DisscussTaskLevelRank implements Serializable {
    private static final long serialVersionUID = 1L;
    private int level;
    /**
     * myFan may be null; Java serialization of this row requires the Fans object to be
     * serializable as well.
     */
    private Fans myFan;
    /**
     * studentHeadImg and studentName have no setters, so they stay null unless the fields are
     * written directly.
     */
    private String studentHeadImg;
    private int studentId;
    private String studentName;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Fans getMyFan() {
        return myFan;
    }

    public void setMyFan(Fans myFan) {
        this.myFan = myFan;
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
