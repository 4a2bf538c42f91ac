/*
 * One entry of a Resource's url list: the full address and its thumbnail.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Url extends BaseBean {

    private String thumbnail;
    private String url;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
