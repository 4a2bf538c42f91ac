/*
 * Represents a list of articles (title, description, picture URL, link) carried in one message.
 * The list is filled either from IMContent.ArticleList protobuf bytes or from the articles section
 * of a ResponseXmlInfo. It is written back as protobuf, with getAritcleBytes building one entry
 * per article. The content type is whatever value the constructor received, and that value also
 * decides getXmlMsgType. Both fill methods append to the existing list, so the list should be
 * empty before either one runs.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleListInfo extends BaseUserInfo implements Serializable, MsgContent {
    private static final long   serialVersionUID = 5437157086271110542L;
    private List<ArticlesInfo>  list             = new ArrayList<ArticlesInfo>();
    /**
     * Returned unchanged by getContentType; the value 5 is the only one that maps to an XML type
     * name.
     */
    private int                 articleType;                                  // record
                                                                               // which
                                                                               // content
                                                                               // type
                                                                               // this
                                                                               // is

    ArticleListInfo(int articleType) {
        this.articleType = articleType;
    }

    public List<ArticlesInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ArticlesInfo> list) {
        this.list = list;
    }

    @Override
    public int getContentType() {
        return articleType;
    }

    @Override
    public byte[] getContentBytes(boolean isSaveToDb) {
        IMContent.ArticleList.Builder builder = IMContent.ArticleList.newBuilder();
        ArticlesInfo data = null;
        // Articles are written in list order, so receivers get them in the same order; an empty
        // list produces a message with no articles.
        for (int index = 0; index < getList().size(); index++) {
            data = getList().get(index);
            builder.addArticles(getAritcleBytes(data));
        }
        return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] content, boolean isLoadFromDb) {
        // Parsed articles are added after any already in the list, so calling this twice on one
        // instance doubles the entries. Any exception is only logged under a fixed tag.
        try {
            IMContent.ArticleList articleList = IMContent.ArticleList.parseFrom(content);
            ArticlesInfo articlesInfo;
            for (IMContent.Articles data : articleList.getArticlesList()) {
                articlesInfo = new ArticlesInfo();
                articlesInfo.setContentUrl(data.getContentUrl());
                articlesInfo.setDescription(data.getDescription());
                articlesInfo.setPicUrl(data.getPicUrl());
                articlesInfo.setTitle(data.getTitle());
                list.add(articlesInfo);
            }
        } catch (Exception ex) {
            CWLog.e("MessageUtil", "getArticlesInfo ERR");
        }

    }

    @Override
    public String getDescriptionInfo() {
        // With a null or empty list a fixed bracketed placeholder is shown; otherwise the first
        // article's title stands for the whole list.
        return getList() == null || getList().size() == 0 ? "[图文]" : getList().get(0).getTitle();
    }

    /**
     * Every field of data must be non-null, since the protobuf setters reject null; one null field
     * makes getContentBytes throw.
     */
    public IMContent.Articles getAritcleBytes(ArticlesInfo data) {
        IMContent.Articles.Builder builder = IMContent.Articles.newBuilder();
        builder.setContentUrl(data.getContentUrl());
        builder.setDescription(data.getDescription());
        builder.setPicUrl(data.getPicUrl());
        builder.setTitle(data.getTitle());
        return builder.build();
    }

    @Override
    public String getXmlByMsgContent(MessageData info) {
        return null;
    }

    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean) {
        ArticlesInfo articlesInfo;
        // Each XML item's Url becomes contentUrl, and items are appended in document order.
        for (XmlBaseMsg.item temp : baseBean.getArticles().getItem()) {
            articlesInfo = new ArticlesInfo();
            articlesInfo.setTitle(temp.getTitle());
            articlesInfo.setDescription(temp.getDescription());
            articlesInfo.setPicUrl(temp.getPicUrl());
            articlesInfo.setContentUrl(temp.getUrl());
            getList().add(articlesInfo);
        }
    }

    @Override
    public String getXmlMsgType() {
        // Only type 5 has an XML name; every other type yields an empty string, not null.
        switch (articleType) {
        case 5:
            return "news";
        default:
            return "";
        }
    }

    @Override
    public void transformObject(BaseInfo entity) {

    }
}
