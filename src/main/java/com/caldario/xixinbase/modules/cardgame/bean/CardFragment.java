/*
 * Serializable pair of an int index and a String petId, both settable; index defaults to 0, which
 * cannot be told apart from an explicitly set 0.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardFragment implements Serializable {
    private static final long serialVersionUID = 1L;
    private int index;
    private String petId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }
}
