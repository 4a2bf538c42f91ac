/*
 * Serializable holder for a single url string, read and written through its getter and setter; the
 * value is null until set.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class DuiBaUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
