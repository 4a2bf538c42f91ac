/*
 * Holds the header that the XML messages of public accounts share: receiver and sender as numeric
 * ids, a creation time, a message-type string and a random number. Nested static holders cover
 * media ids, music and article lists, so each can be built and read without an outer message. Only
 * the header fields have setters; the nested types expose getters only.
 */
package com.caldario.xixinbase.modules.chat.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * Common part of the XML messages exchanged with public accounts. Field names are capitalized
 * because XStream maps them directly to XML element names.
 */
public class XmlBaseMsg implements Serializable {

    private long ToUserName;

    private long FromUserName;

    /** 创建时间，单位秒 */
    private long CreateTime;

    private String MsgType;

    /**
     * Random is an int filled from the message; this class does not generate it.
     */
    private int Random;

    public long getToUserName() {
        return ToUserName;
    }

    public void setToUserName(long toUserName) {
        ToUserName = toUserName;
    }

    /**
     * The accessors are spelled getFromeUserName and setFromeUserName while the field is
     * FromUserName, so callers must use these names, and a mapping that reads fields directly
     * still sees FromUserName.
     */
    public long getFromeUserName() {
        return FromUserName;
    }

    public void setFromeUserName(long fromUserName) {
        FromUserName = fromUserName;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public int getRandom() {
        return Random;
    }

    public void setRandom(int random) {
        Random = random;
    }

    /** 图片、语音、视频消息的媒体 */
    public static class Image implements Serializable {
        private String MediaId;

        public String getMediaId() {
            return MediaId;
        }
    }

    public static class Voice implements Serializable {
        private String MediaId;

        public String getMediaId() {
            return MediaId;
        }
    }

    public static class Video implements Serializable {
        private String MediaId;

        public String getMediaId() {
            return MediaId;
        }
    }

    /**
     * Music declares no fields, so it carries no data of its own.
     */
    public static class Music implements Serializable {
    }

    /** 图文消息列表，item 元素直接排在 Articles 之下 */
    public static class Articles implements Serializable {
        private List<item> item;

        public List<item> getItem() {
            return item;
        }
    }

    /**
     * Each item holds one article's title, description, picture address and link.
     */
    public static class item implements Serializable {
        private String Title;
        private String Description;
        private String PicUrl;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public String getDescription() {
            return Description;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public String getUrl() {
            return Url;
        }
    }
}
