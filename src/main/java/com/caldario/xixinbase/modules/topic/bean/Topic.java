/*
 * Serializable record of a topic: a string id and name, head and background image strings, a long
 * groupId and an int posts count.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class Topic implements Serializable {
    private static final long serialVersionUID = 1L;
    private String backImg;
    /**
     * groupId is a long while id is a String, and no code here links the two.
     */
    private long groupId;
    private String headImg;
    private String id;
    private String name;
    /**
     * postsCount has only a getter, so it stays 0 unless written by deserialization or other
     * direct field access.
     */
    private int postsCount;

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPostsCount() {
        return postsCount;
    }
}
