/*
 * Serializable holder of an id, name, int type, String value, int got and a list of Gift. Every
 * field except gifts has a setter, so the list is null unless deserialization or reflection fills
 * it.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class GiftVIPPacks implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Gift> gifts;
    private int got;
    private String id;
    private String name;
    private int type;
    /**
     * A String, so numeric use needs a parse first.
     */
    private String value;

    public List<Gift> getGifts() {
        return gifts;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
