/*
 * Holds an id, an img string, a url and int width and height; every field has a getter only.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Huodong extends BaseBean {

    private int height;
    private String id;
    private String img;
    private String url;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
