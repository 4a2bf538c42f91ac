/*
 * Gathers everything a share action needs: a type code, title, summary and link; a picture given
 * either as a remote path or a local file path; the ids of the shared content and of a sub-item;
 * flags for showing delete and edit options; and the TopicPost or SmallClass the share comes from.
 * Every field has a plain getter and setter with no checks, so any combination can be set, and
 * callers decide which fields are filled.
 */
package com.caldario.xixinbase.bean;

import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

/**
 * What is shared: its type, title, summary, link and picture (on the net or local), and the item it comes from.
 */
public class ShareInfo extends BaseBean
{
    private int type;

    private String title;

    private String summary;

    private String url;

    /**
     * The two picture sources sit side by side, and nothing in this class chooses between them.
     */
    private String imagePath;

    private String imageLocalPath;

    private String contentId;

    private String contentSubId;

    /**
     * These two flags default to false, so the delete and edit options stay off unless a caller
     * sets them.
     */
    private boolean showDel;

    private boolean showEdit;

    private TopicPost editTopicPost;

    private SmallClass smallClass;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public String getImageLocalPath()
    {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath)
    {
        this.imageLocalPath = imageLocalPath;
    }

    public String getContentId()
    {
        return contentId;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public String getContentSubId()
    {
        return contentSubId;
    }

    public void setContentSubId(String contentSubId)
    {
        this.contentSubId = contentSubId;
    }

    /**
     * Boolean getters here use the get prefix rather than is, so code looking for isShowDel or
     * isShowEdit will not find them.
     */
    public boolean getShowDel()
    {
        return showDel;
    }

    public void setShowDel(boolean showDel)
    {
        this.showDel = showDel;
    }

    public boolean getShowEdit()
    {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit)
    {
        this.showEdit = showEdit;
    }

    public TopicPost getEditTopicPost()
    {
        return editTopicPost;
    }

    public void setEditTopicPost(TopicPost editTopicPost)
    {
        this.editTopicPost = editTopicPost;
    }

    public SmallClass getSmallClass()
    {
        return smallClass;
    }

    public void setSmallClass(SmallClass smallClass)
    {
        this.smallClass = smallClass;
    }
}
