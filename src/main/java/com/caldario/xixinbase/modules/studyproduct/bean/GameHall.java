package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

/**
 * An entry of the game hall lists; Product extends it and keeps its own source (this one is
 * transient so that Gson, which sees both fields, can write and read a Product).
 */
public class GameHall implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private transient String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null after any Java or Gson round trip, because the field is transient; set it again on the
     * rebuilt object.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
