package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds an avatar, an int id and a name on top of BaseBean, all read-only through getters.
 */
public class OptObject extends BaseBean {

    private String avatar;
    private int id;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
