/*
 * Serializable holder of a single string id; it stays null until setId stores one, and getId
 * returns it unchanged.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class CommentLike implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
