package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds a long named invalid, int status and userid, and a String value on top of BaseBean. Only
 * value can be set, so callers may rewrite it while the rest stays fixed.
 */
public class ConfigInfo extends BaseBean {

    private long invalid;
    private int status;
    private int userid;
    private String value;

    public long getInvalid() {
        return invalid;
    }

    public int getStatus() {
        return status;
    }

    public int getUserid() {
        return userid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
