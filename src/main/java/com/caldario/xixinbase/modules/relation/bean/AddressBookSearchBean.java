/*
 * Holds dectribe, headPath, name and userId on top of BaseBean. Every field except dectribe also
 * has a setter, so callers can overwrite those three after the object is filled.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class AddressBookSearchBean extends BaseBean {

    /**
     * Has no setter, so only the class itself or reflective access can write it.
     */
    private String dectribe;
    private String headPath;
    private String name;
    private int userId;

    public String getDectribe() {
        return dectribe;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
