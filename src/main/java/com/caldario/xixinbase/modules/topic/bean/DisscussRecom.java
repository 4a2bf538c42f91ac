/*
 * Wraps one Discuss; with no setter, getDiscuss returns null unless the field was filled directly.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DisscussRecom implements Serializable {
    private static final long serialVersionUID = 1L;
    private Discuss discuss;

    public Discuss getDiscuss() {
        return discuss;
    }
}
