package com.caldario.xixinbase.bean;

/**
 * A school with its details.
 */
public class SchoolDetail extends BaseBean
{
    /**
     * Read-only here, because there is no setter for the school name.
     */
    private String schoolName;

    public String getSchoolName()
    {
        return schoolName;
    }
}
