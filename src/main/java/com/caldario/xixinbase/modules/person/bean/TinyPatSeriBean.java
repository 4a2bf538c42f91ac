/*
 * Serializable wrapper pairing a raw List with a last-modify time and a first-load flag. The
 * rawtypes warning is suppressed because the list's element type is not declared, so callers cast
 * elements themselves.
 */
package com.caldario.xixinbase.modules.person.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("rawtypes")
public class TinyPatSeriBean implements Serializable {

    private static final long serialVersionUID = -5622348991864756823L;
    private long lastModifyTime;
    /**
     * Serializing this bean succeeds only if the list and all its elements are serializable.
     */
    private List list;
    private boolean isFirstLoad;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean isFirst) {
        this.isFirstLoad = isFirst;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
