/*
 * Serializable record with a Long id, an array of student ids and an int type.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class ClassWork implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Long, not long, so id is null until set.
     */
    private Long id;
    /**
     * The array is stored and returned as the same reference, so edits to it change this object.
     */
    private int[] studentIds;
    private int type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int[] getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(int[] studentIds) {
        this.studentIds = studentIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
