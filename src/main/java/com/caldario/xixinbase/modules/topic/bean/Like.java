/*
 * Pairs a string id with the UserInfo of a student.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class Like implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * student may be null, and Java serialization of a Like needs the UserInfo to be serializable.
     */
    private UserInfo student;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }
}
