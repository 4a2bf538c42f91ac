/*
 * Serializable wrapper around a single string id, exposed through a plain getter and setter; id is
 * null until set.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class GameBattleStudentZan implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
