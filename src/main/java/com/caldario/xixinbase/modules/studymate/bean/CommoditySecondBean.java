/*
 * Holds a firstName, id, name and a list of string tags; only firstName can be changed through a
 * method.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;
import java.util.List;

public class CommoditySecondBean extends BaseBean {

    private String firstName;
    private String id;
    private String name;
    private List<String> tags;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, or null when none was set, so edits to it change this
     * object.
     */
    public List<String> getTags() {
        return tags;
    }
}
