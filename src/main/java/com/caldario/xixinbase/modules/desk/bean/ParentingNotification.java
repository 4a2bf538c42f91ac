/*
 * Serializable record of one parenting notification: its id, an action type, a creation time, the
 * user it concerns with a phone number, and a position given as latitude, longitude and a
 * distance. Every field has a getter and a setter, so the object is filled and read field by field
 * with no checks.
 */
package com.caldario.xixinbase.modules.desk.bean;

import java.io.Serializable;

public class ParentingNotification implements Serializable {
    private static final long serialVersionUID = 1L;
    private int actionType;
    /**
     * createTime is a long, and its unit is set by whoever fills it.
     */
    private long createTime;
    /**
     * distance is an int while the coordinates are doubles, and this class fixes no unit for it.
     */
    private int distance;
    private int id;
    private double latitude;
    private double longitude;
    private String phone;
    private long userId;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
