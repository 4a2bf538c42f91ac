package com.caldario.xixinbase.bean;

/**
 * A school picked on the map, with its longitude and latitude.
 */
public class StudymateSchool extends SchoolInfo
{
    private double[] coordinate;

    public void setCoordinate(double[] coordinate)
    {
        this.coordinate = coordinate;
    }
}
