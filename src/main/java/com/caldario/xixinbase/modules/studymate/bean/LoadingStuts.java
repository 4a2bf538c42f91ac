/*
 * A serializable record of an id, a stuts value and a press value. LoadingDataType lists its int
 * codes. Equality and hash code depend on id alone, so in a HashSet or as a map key, two objects
 * with the same id but different stuts or press count as one entry.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import java.io.Serializable;

public class LoadingStuts implements Serializable {
    private int id;
    private int stuts;
    private int press;


    public static class LoadingDataType {

        public static final int LOADING_DATA_TYPE_MATE = 1;
        public static final int LOADING_DATA_TYPE_GROUP = 2;
        /**
         * No code 4 is defined; the values skip from 3 to 5.
         */
        public static final int LOADING_DATA_TYPE_DISSCU = 3;
        public static final int LOADING_DATA_TYPE_MSG_BROADCAST = 5;
        public static final int LOADING_DATA_TYPE_MSG_PERSON = 6;
        public static final int LOADING_DATA_TYPE_MSG_GROUP = 7;
        public static final int LOADING_DATA_TYPE_MSG_DISSCU = 8;
    }


    /**
     * The only constructor, so every object starts with all three values given explicitly.
     */
    public LoadingStuts(int id, int stuts, int press) {
        this.id = id;
        this.stuts = stuts;
        this.press = press;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStuts() {
        return stuts;
    }

    public void setStuts(int stuts) {
        this.stuts = stuts;
    }

    public int getPress() {
        return press;
    }

    public void setPress(int press) {
        this.press = press;
    }


    /**
     * Compares only id and ignores stuts and press. For example, new LoadingStuts(1, 0, 10) equals
     * new LoadingStuts(1, 2, 90).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null and accepts subclasses.
        if (!(o instanceof LoadingStuts)) return false;

        LoadingStuts that = (LoadingStuts) o;

        if (id != that.id) return false;


        return true;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which stays consistent with equals because both look only at id.
        return id;
    }

    @Override
    public String toString() {
        return "LoadingStuts{" +
                "id=" + id +
                ", stuts=" + stuts +
                ", press=" + press +
                '}';
    }
}
