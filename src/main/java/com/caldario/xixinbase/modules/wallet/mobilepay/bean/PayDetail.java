/*
 * Serializable pair of strings: name is settable, while number has only a getter and is filled by
 * reflection or deserialization.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

import java.io.Serializable;

public class PayDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }
}
