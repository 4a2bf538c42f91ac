package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's marker: the overlay that MarkerOptions adds to the map, and what
 * BaiduMap.OnMarkerClickListener is given.
 */
public class Marker extends Overlay {
}
