/*
 * Serializable record with a banner string, an id and a Product, each with a getter and setter.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class ArenaGame implements Serializable {
    private static final long serialVersionUID = 1L;
    private String banner;
    private String id;
    /**
     * Serialized along with this object, so Product must be Serializable as well.
     */
    private Product product;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
