/*
 * Serializable pair of strings, name and medal, each with a getter and setter and null until set.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class CardTimes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String medal;
    private String name;

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
