/*
 * Holds an id and an int selected value for a Theme; selected is the only field with a setter.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ThemeStudent extends BaseBean {

    private String id;
    private int selected;

    public String getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
