/*
 * Groups a list of Decoration objects under an integer type.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;
import java.util.List;

public class DecorationGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * There is no setter for decorates, and getDecorates returns the stored list itself, not a
     * copy; the list is null unless written directly.
     */
    private List<Decoration> decorates;
    private int type;

    public List<Decoration> getDecorates() {
        return decorates;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
