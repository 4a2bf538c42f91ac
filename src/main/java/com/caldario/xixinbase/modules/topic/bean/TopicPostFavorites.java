/*
 * Serializable record of one favorite entry, linking an id to a post through both a post id String
 * and a full TopicPost, plus a Card from another module.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.modules.cardgame.bean.Card;
import java.io.Serializable;

public class TopicPostFavorites implements Serializable {
    private static final long serialVersionUID = 1L;
    private Card card;
    private String id;
    /**
     * Held separately from postId; setPostId does not change this object, so the two may refer to
     * different posts.
     */
    private TopicPost post;
    private String postId;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TopicPost getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
