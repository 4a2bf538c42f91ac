package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * The older class* side of a group record (its database row id is BaseBean's _id); GroupInfo adds the newer
 * group* fields and picks between the two.
 */
public class BaseGroupInfo extends BaseBean {

    /**
     * Boxed Long rather than long, so it stays null until it is assigned.
     */
    protected Long classId;
    protected String className;
    protected String classAvatar;

    /**
     * Declares no members; it serves only as a nested name.
     */
    public static class GroupType {
    }
}
