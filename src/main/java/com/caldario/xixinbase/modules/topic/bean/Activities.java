/*
 * Serializable entry holding name, icon, banner and url strings, a members string and a long
 * endTmp, each read through a plain getter.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class Activities implements Serializable {
    private static final long serialVersionUID = 1L;
    private String banner;
    /**
     * endTmp is a long and 0 when unset; this class applies no unit or time zone to it.
     */
    private long endTmp;
    private String icon;
    /**
     * members is a string, not a number, so numeric use needs parsing first.
     */
    private String members;
    private String name;
    private String url;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public long getEndTmp() {
        return endTmp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
