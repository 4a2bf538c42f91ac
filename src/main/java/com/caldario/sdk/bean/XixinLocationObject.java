/*
 * Holds a location message payload made of latitude, longitude, map scale, elevation, a label, a
 * snapshot path and a network path, and copies it to and from an Android Bundle. serialize writes
 * each field under its own fixed key and unserialize reads the same keys back, so the two methods
 * must keep the same key set. getMsgType reports 6 as the type code. All fields are plain mutable
 * state, filled through the constructors, the setters or unserialize.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 位置类
 */
public class XixinLocationObject extends BaseInfo {

    /**
     * A Bundle written under these key strings can only be read back by code using the same
     * strings, so changing any value here stops serialize and unserialize output from matching
     * across copies of this class.
     */
    private static final String LOCATIONOBJECT_LATITUDE = "LOCATIONOBJECT_LATITUDE";
    private static final String LOCATIONOBJECT_LONGITUDE = "LOCATIONOBJECT_LONGITUDE";
    private static final String LOCATIONOBJECT_SCALE = "LOCATIONOBJECT_SCALE";
    private static final String LOCATIONOBJECT_ELEVATION = "LOCATIONOBJECT_ELEVATION";
    private static final String LOCATIONOBJECT_LABEL = "LOCATIONOBJECT_LABEL";
    private static final String LOCATIONOBJECT_SNAPSHOTPATH = "LOCATIONOBJECT_SNAPSHOTPATH";
    private static final String LOCATIONOBJECT_TMPNETPATH = "LOCATIONOBJECT_TMPNETPATH";

    // 位置纬度
    private long latitude;
    // 位置经度
    private long longitude;
    // 地图级别
    private int scale;
    // 海拔
    private int elevation;
    // 描述
    private String label;
    // 图片路径
    private String snapshotPath;
    // 网络路径
    private String tmpNetPath;

    public XixinLocationObject() {

    }

    /**
     * Only the coordinates are set here; scale and elevation stay 0 and the three string fields
     * stay null until set or unserialized.
     */
    public XixinLocationObject(long latitude, long longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }

    @Override
    public int getMsgType() {
        // Fixed type code for this payload; among the shown payload classes text uses 0, video 3
        // and location 6.
        return 6;
    }

    @Override
    public void serialize(Bundle bundle) {
        // Null label or path strings are stored as null entries, so they come back as null from
        // unserialize.
        bundle.putLong(LOCATIONOBJECT_LATITUDE, latitude);
        bundle.putLong(LOCATIONOBJECT_LONGITUDE, longitude);
        bundle.putInt(LOCATIONOBJECT_SCALE, scale);
        bundle.putInt(LOCATIONOBJECT_ELEVATION, elevation);
        bundle.putString(LOCATIONOBJECT_LABEL, label);
        bundle.putString(LOCATIONOBJECT_SNAPSHOTPATH, snapshotPath);
        bundle.putString(LOCATIONOBJECT_TMPNETPATH, tmpNetPath);
    }

    @Override
    public void unserialize(Bundle bundle) {
        // Bundle.getLong and getInt return 0 for an absent key, and getString returns null, so
        // reading a Bundle that lacks some keys leaves those fields at 0 or null.
        latitude = bundle.getLong(LOCATIONOBJECT_LATITUDE);
        longitude = bundle.getLong(LOCATIONOBJECT_LONGITUDE);
        scale = bundle.getInt(LOCATIONOBJECT_SCALE);
        elevation = bundle.getInt(LOCATIONOBJECT_ELEVATION);
        label = bundle.getString(LOCATIONOBJECT_LABEL);
        snapshotPath = bundle.getString(LOCATIONOBJECT_SNAPSHOTPATH);
        tmpNetPath = bundle.getString(LOCATIONOBJECT_TMPNETPATH);
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getTmpNetPath() {
        return tmpNetPath;
    }

    public void setTmpNetPath(String tmpNetPath) {
        this.tmpNetPath = tmpNetPath;
    }

}
