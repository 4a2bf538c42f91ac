package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds a headImg and an id string on top of BaseBean, both read-only through getters.
 */
public class ChildrenAvatarInfo extends BaseBean {

    private String headImg;
    private String id;

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }
}
