package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's my-location layer settings. The stand-in map shows nothing, so
 * it only holds what it was made with.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    private final LocationMode mMode;
    private final boolean mEnableDirection;
    private final BitmapDescriptor mCustomMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        mMode = mode;
        mEnableDirection = enableDirection;
        mCustomMarker = customMarker;
    }
}
