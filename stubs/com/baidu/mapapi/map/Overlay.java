package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's overlay: a thing added to the stand-in BaiduMap, which keeps it
 * until it is removed or the map is cleared (nothing is drawn).
 */
public class Overlay {
    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
