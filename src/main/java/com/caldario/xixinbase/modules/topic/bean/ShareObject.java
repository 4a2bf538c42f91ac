/*
 * Serializable record of a shareable item, given by id, name, description, icon and a string type,
 * all with plain accessors.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ShareObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desc;
    private String icon;
    private String id;
    private String name;
    /**
     * type is a free String, unlike the int type fields of the other records, so any text is
     * accepted, including null.
     */
    private String type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
