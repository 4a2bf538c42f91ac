/*
 * Holds one topic: its id, name, head and back pictures, the id of its group and its count of
 * posts. All fields are read-only in this class.
 */
package com.caldario.xixinbase.bean;

/**
 * A topic posts are made under.
 */
public class Topic extends BaseBean
{
    private int id;

    private String name;

    private String headImg;

    private String backImg;

    private int groupId;

    private int postsCount;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getHeadImg()
    {
        return headImg;
    }

    public String getBackImg()
    {
        return backImg;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public int getPostsCount()
    {
        return postsCount;
    }
}
