package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's place found by a search (its name and where it is).
 */
public class PoiInfo {
    public String name;
    public LatLng location;
}
