package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's request options. The stand-in LocationClient takes no
 * fix, so they steer nothing; they are kept as given.
 */
public class LocationClientOption {
    private boolean openGps;
    private String coorType;
    private String prodName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
