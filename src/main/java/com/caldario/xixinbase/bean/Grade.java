/*
 * Holds a school grade as a string id and a display name, each filled through its setter.
 */
package com.caldario.xixinbase.bean;

/**
 * A school grade.
 */
public class Grade extends BaseBean
{
    private String id;

    private String name;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
