package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Holds an avatar string with int avatarType and objectId on top of BaseBean, all read-only
 * through getters.
 */
public class AvatarBean extends BaseBean {

    private String avatar;
    private int avatarType;
    private int objectId;

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public int getObjectId() {
        return objectId;
    }
}
