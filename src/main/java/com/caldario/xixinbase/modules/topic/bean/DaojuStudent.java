package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

/**
 * A student's holding of one prop (daoju): how many of it the student has.
 */
public class DaojuStudent implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * amount has no setter, so a new instance reports 0.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }
}
