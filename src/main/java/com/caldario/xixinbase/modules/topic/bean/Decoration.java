/*
 * Serializable record of a decoration made of an id, an icon, prize text and two image strings.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class Decoration implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * contentImg and titleImg have getters only, so they stay null unless set by direct field
     * writes such as deserialization.
     */
    private String contentImg;
    private String icon;
    private String id;
    /**
     * prize is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String prize;
    private String titleImg;

    public String getContentImg() {
        return contentImg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getTitleImg() {
        return titleImg;
    }
}
