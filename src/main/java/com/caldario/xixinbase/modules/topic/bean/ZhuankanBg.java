/*
 * Serializable holder for one image string, null until setImg is called.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ZhuankanBg implements Serializable {
    private static final long serialVersionUID = 1L;
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
