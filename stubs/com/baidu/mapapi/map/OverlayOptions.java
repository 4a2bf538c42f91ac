package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's overlay options: what BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
