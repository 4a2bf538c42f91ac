/*
 * Holds a title and url with minValue and maxValue bounds; all four fields have getters only.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class FriendshipTitle extends BaseBean {

    private int maxValue;
    private int minValue;
    private String title;
    private String url;

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
