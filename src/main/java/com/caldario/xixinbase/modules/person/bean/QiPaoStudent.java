/*
 * Carries an id and an int named selected on top of BaseBean; neither has a setter.
 */
package com.caldario.xixinbase.modules.person.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class QiPaoStudent extends BaseBean {

    private String id;
    private int selected;

    public String getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }
}
