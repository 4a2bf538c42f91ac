package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

/**
 * An entry of the game hall lists; Product extends it and keeps its own source.
 */
public class GameHall implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
