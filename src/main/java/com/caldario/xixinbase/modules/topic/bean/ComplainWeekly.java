/*
 * Serializable record of three strings (a name, a description and an icon), each read and written
 * through plain accessors with no checks.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ComplainWeekly implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desc;
    private String icon;
    /**
     * All three fields start null, and no setter validates its input, so null or empty text passes
     * straight through.
     */
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
