/*
 * Holds only the phone number of a user being registered, with a getter and a setter.
 */
package com.caldario.xixinbase.bean;

/**
 * A new user being registered.
 */
public class RegistUser extends BaseBean
{
    private String phone;

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }
}
