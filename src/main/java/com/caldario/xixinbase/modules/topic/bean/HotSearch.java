/*
 * Holds one words string; with no setter, it stays null unless written directly.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class HotSearch implements Serializable {
    private static final long serialVersionUID = 1L;
    private String words;

    public String getWords() {
        return words;
    }
}
