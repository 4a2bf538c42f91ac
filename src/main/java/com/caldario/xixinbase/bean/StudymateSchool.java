package com.caldario.xixinbase.bean;

/**
 * A school picked on the map, with its longitude and latitude.
 */
public class StudymateSchool extends BaseBean
{
    private String name;

    /**
     * Longitude and latitude of the school picked on the map; there are no getters here.
     */
    private double[] coordinate;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCoordinate(double[] coordinate)
    {
        this.coordinate = coordinate;
    }
}
