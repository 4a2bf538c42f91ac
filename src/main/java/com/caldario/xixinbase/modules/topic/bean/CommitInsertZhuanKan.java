/*
 * Serializable holder for one post id; postId stays null until setPostId stores a value, and
 * getPostId returns it as given.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class CommitInsertZhuanKan implements Serializable {
    private static final long serialVersionUID = 1L;
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
