/*
 * Serializable holder of desc, hasGot and a list of GiftVIPPacks; giftpacks has no setter, so it
 * is null unless deserialization or reflection fills it, and hasGot is an int, not a boolean.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class GiftQianDaoPacks implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desc;
    private List<GiftVIPPacks> giftpacks;
    private int hasGot;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<GiftVIPPacks> getGiftpacks() {
        return giftpacks;
    }

    public int getHasGot() {
        return hasGot;
    }

    public void setHasGot(int hasGot) {
        this.hasGot = hasGot;
    }
}
