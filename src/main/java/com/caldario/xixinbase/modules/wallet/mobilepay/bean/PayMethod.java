/*
 * Serializable holder of a hint, a display name and an icon, each with a getter and setter.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

public class PayMethod implements Serializable {
    private static final long serialVersionUID = 1L;
    private String hint;
    /**
     * Holds a live Drawable object rather than a resource id or a path.
     */
    private Drawable icon;
    private String name;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
