/*
 * Serializable description entry holding four strings, id, title, content and icon. Each is null
 * until set through its setter.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class ProductDesc implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String icon;
    /**
     * id is a string here, unlike the int studentId used by Prize and Feedback, so the two kinds
     * of id cannot be compared directly.
     */
    private String id;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
