/*
 * Serializable result row: a position, the student as UserInfo and an int value, each with a
 * getter and setter.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class ArenaResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int position;
    /**
     * Written out with the result during serialization, so UserInfo must be Serializable.
     */
    private UserInfo student;
    private int value;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
