/*
 * Names a group and holds its list of Discuss entries.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;
import java.util.List;

public class DisscussGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * discusses has no setter, and getDiscusses returns the stored list itself, which is null
     * unless written directly.
     */
    private List<Discuss> discusses;
    private String name;

    public List<Discuss> getDiscusses() {
        return discusses;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
