/*
 * Serializable holder of four strings, each with a getter and setter; amount and price stay text,
 * so callers must parse them for arithmetic.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class BuyCandyAmount implements Serializable {
    /**
     * Fixed so Java serialization does not derive an id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String amount;
    private String icon;
    private String id;
    private String price;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
