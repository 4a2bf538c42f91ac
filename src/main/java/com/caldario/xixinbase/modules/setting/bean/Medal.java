/*
 * Holds a medal's color, desc, head image, id, an int min, name and an int type. Only color and
 * name have setters, so id, type and min can't be changed through this class after it is filled.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Medal extends BaseBean {

    private String color;
    private String desc;
    private String headImg;
    private String id;
    private int min;
    private String name;
    private int type;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDesc() {
        return desc;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
