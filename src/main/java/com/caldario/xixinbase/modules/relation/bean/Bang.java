package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds id, name, isCreator and unread on top of BaseBean. Only id and name have setters, so
 * isCreator and unread stay as first filled.
 */
public class Bang extends BaseBean {

    private String id;
    private int isCreator;
    private String name;
    /**
     * An int counter with no setter; callers cannot reset it through this class.
     */
    private int unread;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnread() {
        return unread;
    }
}
