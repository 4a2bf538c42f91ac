package com.caldario.xixinbase.bean;

/**
 * The hot comment shown under a post.
 */
public class HotComment extends BaseBean
{
    private String content;

    /**
     * The person who wrote the comment; filled only by Gson.
     */
    private UserInfo student;

    public String getContent()
    {
        return content;
    }

    public UserInfo getStudent()
    {
        return student;
    }
}
