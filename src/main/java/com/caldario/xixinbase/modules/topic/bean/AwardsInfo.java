/*
 * Serializable entry of a name, a pic string and an int peopleNum; Challenge keeps a list of these
 * in awardsInfo.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class AwardsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * peopleNum reads 0 when absent.
     */
    private int peopleNum;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public String getPic() {
        return pic;
    }
}
