package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

/**
 * A comment sent on a complaint post: the post, the text and, for a reply, the id of the comment
 * answered.
 */
public class ComplainCommentMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * There are no getters, so only serialization or reflection reads these fields back.
     */
    private String id;
    private String postId;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
