/*
 * Wraps one tag string, given at construction and replaceable later through setTag.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DiscussTag implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tag;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance must be
     * built with a tag, which may be null.
     */
    public DiscussTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
