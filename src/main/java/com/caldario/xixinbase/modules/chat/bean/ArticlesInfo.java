/*
 * Bean for one article shown in chat, carried through the shared BaseBean type: a content id and
 * address, a description, a message id, a picture address and a title. Each field is read and
 * written on its own, with no checks.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class ArticlesInfo extends BaseBean {

    private String contentId;
    private String contentUrl;
    private String description;
    /**
     * msgId is the only numeric field and has no setter in this class, so a new instance reports 0
     * until the field is filled.
     */
    private long msgId;
    private String picUrl;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
