/*
 * Serializable set of three strings, amount, name and type; Comment keeps a list of these in its
 * awards field.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class AwardPost implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * amount is a string here, unlike Award's float and AwardsRanking's int, so it must be parsed
     * before any arithmetic.
     */
    private String amount;
    private String name;
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
