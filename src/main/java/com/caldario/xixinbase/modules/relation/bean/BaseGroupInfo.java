package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * The older class* side of a group record and its database row id; GroupInfo adds the newer
 * group* fields and picks between the two.
 */
public class BaseGroupInfo extends BaseBean {

    protected Long _id;
    protected Long classId;
    protected String className;
    protected String classAvatar;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public static class GroupType {
    }
}
