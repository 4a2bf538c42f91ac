/*
 * Describes one follow relation between two users: its id, a status code, the star and the
 * student. Only myFan can be set afterwards; the other fields have getters only.
 */
package com.caldario.xixinbase.bean;

/**
 * A follow relation: student follows star.
 */
public class Fans extends BaseBean
{
    private String id;

    private int status;

    private UserInfo star;

    private UserInfo student;

    /**
     * Nests another Fans of the same type, and it is set from outside.
     */
    private Fans myFan;

    public String getId()
    {
        return id;
    }

    public int getStatus()
    {
        return status;
    }

    public UserInfo getStar()
    {
        return star;
    }

    public UserInfo getStudent()
    {
        return student;
    }

    public Fans getMyFan()
    {
        return myFan;
    }

    public void setMyFan(Fans myFan)
    {
        this.myFan = myFan;
    }
}
