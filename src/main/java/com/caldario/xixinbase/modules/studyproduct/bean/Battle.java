/*
 * Serializable record of a battle: inviter and invitee as UserInfo, a Product, blood,
 * discussValue, relationValue, ourPosition, position, prize, state, type and timestamp.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class Battle implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * blood, discussValue, invitee, inviter, ourPosition and relationValue have no setters, so
     * they can't be changed through this class.
     */
    private int blood;
    private int discussValue;
    private String id;
    /**
     * Serialized with the battle, so UserInfo must be Serializable.
     */
    private UserInfo invitee;
    private UserInfo inviter;
    /**
     * ourPosition is an int and position a separate String; setPosition changes only the String.
     */
    private int ourPosition;
    private String position;
    /**
     * prize is a String here, unlike the int prize in Commodity and Mission.
     */
    private String prize;
    private Product product;
    private int relationValue;
    private int state;
    private long timestamp;
    private int type;

    public int getBlood() {
        return blood;
    }

    public int getDiscussValue() {
        return discussValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfo getInvitee() {
        return invitee;
    }

    public UserInfo getInviter() {
        return inviter;
    }

    public int getOurPosition() {
        return ourPosition;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getRelationValue() {
        return relationValue;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
