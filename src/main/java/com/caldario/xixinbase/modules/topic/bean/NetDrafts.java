/*
 * Serializable record of a draft: its id, its draft text and an int statu, each with a getter and
 * a setter.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class NetDrafts implements Serializable {
    private static final long serialVersionUID = 1L;
    private String draft;
    private String id;
    /**
     * statu defaults to 0, and the code attaches no meaning to specific values.
     */
    private int statu;

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }
}
