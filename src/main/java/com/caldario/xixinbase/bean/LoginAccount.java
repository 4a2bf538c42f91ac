/*
 * Remembers one account that signed in on this device: the account name, the password, a header
 * value and the sign-in time. Each of the four has a plain getter and setter.
 */
package com.caldario.xixinbase.bean;

/**
 * An account signed in on this device.
 */
public class LoginAccount extends BaseBean
{
    private String account;

    private String pwd;

    private String header;

    private long loginTime;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public long getLoginTime()
    {
        return loginTime;
    }

    public void setLoginTime(long loginTime)
    {
        this.loginTime = loginTime;
    }
}
