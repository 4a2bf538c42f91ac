/*
 * Serializable holder of one int unread count with a getter and setter; it is 0 until set.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class BattlesData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int unread;

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
