package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu Map SDK's map view. There are no map tiles here: it is an empty view
 * (the map shows nothing) that holds the stand-in BaiduMap; onDestroy clears the map.
 */
public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
