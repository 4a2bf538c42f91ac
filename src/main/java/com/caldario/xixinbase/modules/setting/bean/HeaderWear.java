/*
 * Holds one header wear entry with image, id, prize and vip values plus a nested
 * HeaderWearStudent; only the nested object has a setter, so the other fields can't be changed
 * through this class.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class HeaderWear extends BaseBean {

    private String headImg;
    private HeaderWearStudent headwearStudent;
    private String id;
    private int prize;
    private int vip;

    public String getHeadImg() {
        return headImg;
    }

    public HeaderWearStudent getHeadwearStudent() {
        return headwearStudent;
    }

    public void setHeadwearStudent(HeaderWearStudent headwearStudent) {
        this.headwearStudent = headwearStudent;
    }

    public String getId() {
        return id;
    }

    public int getPrize() {
        return prize;
    }

    public int getVip() {
        return vip;
    }
}
