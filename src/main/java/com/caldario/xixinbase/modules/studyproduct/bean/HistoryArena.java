/*
 * Serializable record that pairs a string id, a banner and a long timestamp with a UserInfo held
 * in ltStudent and a Product. All values are plain fields with accessors and are null or 0 until
 * set.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class HistoryArena implements Serializable {
    /**
     * Fixed at 1L. Java serialization rejects stored objects whose value differs, so changing it
     * breaks reading earlier saved instances.
     */
    private static final long serialVersionUID = 1L;
    private String banner;
    private String id;
    private UserInfo ltStudent;
    /**
     * Java serialization writes the Product and the ltStudent UserInfo along with this object, so
     * both types must be Serializable.
     */
    private Product product;
    private long timestamp;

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

    public UserInfo getLtStudent() {
        return ltStudent;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
