/*
 * Holds one found student: id, name, head picture, age, sex code and area code, plus the title of
 * a post and the name of a task. All of these are read-only. myFan is the one field with a setter,
 * and it links a Fans relation to the student.
 */
package com.caldario.xixinbase.bean;

/**
 * A student found nearby or in the same school, with what they did last.
 */
public class FindStudyMate extends BaseBean
{
    private int studentId;

    private String studentName;

    private String studentHeadImg;

    private int studentAge;

    private int studentSex;

    private String areaCode;

    private String postTitle;

    private String taskName;

    private Fans myFan;

    public int getStudentId()
    {
        return studentId;
    }

    public String getStudentName()
    {
        return studentName;
    }

    public String getStudentHeadImg()
    {
        return studentHeadImg;
    }

    public int getStudentAge()
    {
        return studentAge;
    }

    public int getStudentSex()
    {
        return studentSex;
    }

    public String getAreaCode()
    {
        return areaCode;
    }

    public String getPostTitle()
    {
        return postTitle;
    }

    public String getTaskName()
    {
        return taskName;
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
