package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's fix. The stand-in LocationClient never gets a fix, so none
 * is made here; the class holds what the project reads from one.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
