/*
 * Serializable holder of a PetDialog list, a pic String and an int wsMills; none has a setter, so
 * deserialization or reflection must fill them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class PetSpeakInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<PetDialog> petDialogs;
    private String pic;
    private int wsMills;

    public List<PetDialog> getPetDialogs() {
        return petDialogs;
    }

    public String getPic() {
        return pic;
    }

    public int getWsMills() {
        return wsMills;
    }
}
