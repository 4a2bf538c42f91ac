/*
 * Holds one theme entry with image, id, prize, vip and a topColor string plus a nested
 * ThemeStudent; only the nested object has a setter, so the rest can't be changed through this
 * class.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Theme extends BaseBean {

    private String headImg;
    private String id;
    private int prize;
    private ThemeStudent themeStudent;
    private String topColor;
    private int vip;

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public int getPrize() {
        return prize;
    }

    public ThemeStudent getThemeStudent() {
        return themeStudent;
    }

    public void setThemeStudent(ThemeStudent themeStudent) {
        this.themeStudent = themeStudent;
    }

    public String getTopColor() {
        return topColor;
    }

    public int getVip() {
        return vip;
    }
}
