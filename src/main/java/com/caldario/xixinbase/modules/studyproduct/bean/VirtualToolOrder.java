/*
 * Serializable pair of string ids: the record's own id and a gameOrderId. The two are independent
 * fields with no check linking them.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class VirtualToolOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String gameOrderId;
    private String id;

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
