package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's listener. The stand-in LocationClient has no fix to give,
 * so it calls onReceiveLocation with null.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
