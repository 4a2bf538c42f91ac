/*
 * Serializable record of a battle invite: id, position, a Product, a sender and receiver as
 * UserInfo, an accepted value, a read value and a type.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class BattleInvite implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * accepted is a String and read an int, neither a boolean; this class does no conversion on
     * either.
     */
    private String accepted;
    private String id;
    private String position;
    private Product product;
    private int read;
    /**
     * receiver and sender have no setters and are written out with the invite, so UserInfo must be
     * Serializable.
     */
    private UserInfo receiver;
    private UserInfo sender;
    private int type;

    public String getAccepted() {
        return accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public UserInfo getReceiver() {
        return receiver;
    }

    public UserInfo getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
