/*
 * Serializable wrapper around a single String id, exposed by one getter and setter pair.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ZhuanKanBook implements Serializable {
    private static final long serialVersionUID = 1L;
    private String zkId;

    public String getZkId() {
        return zkId;
    }

    public void setZkId(String zkId) {
        this.zkId = zkId;
    }
}
