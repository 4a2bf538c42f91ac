/*
 * Adds an int refresh flag and a long viewTmp to BaseBean. The class only stores them and never
 * compares viewTmp with a clock or clears needRefresh.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ZhuanKanView extends BaseBean {
    private int needRefresh; // 是否需要刷新
    private long viewTmp; // 上次刷新的时间

    public int getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(int needRefresh) {
        this.needRefresh = needRefresh;
    }

    public long getViewTmp() {
        return viewTmp;
    }

    public void setViewTmp(long viewTmp) {
        this.viewTmp = viewTmp;
    }
}
