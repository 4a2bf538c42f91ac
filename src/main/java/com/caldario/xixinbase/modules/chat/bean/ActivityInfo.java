/*
 * Holds an activity message (type tag, id, title, description, icon) and converts it to and from
 * the IMContent.ActivityInfo protobuf form through the MsgContent methods. getContentBytes copies
 * the five fields into a builder, and setContentBytes copies them back, so a round trip keeps all
 * five. The XML-related methods return null or do nothing, which leaves protobuf bytes as the only
 * form this class reads or writes.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.Serializable;

public class ActivityInfo implements Serializable, MsgContent {
    /**
     * Meant to hold one of the ActivityInfoType strings; nothing in this class checks that it
     * does.
     */
    private String              msgType;            // Activity type

    private String              id;

    private String              title;              // title

    private String              desc;               // description

    private String              icon;               // icon URL

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    /**
     * String values for msgType, written and read unchanged by the protobuf methods.
     */
    public static class ActivityInfoType {

        /**
         * 进入发表帖子页面
         */
        public static final String ACTIVITY_TYPE_POST = "broadcast-post";
        /**
         * 进入商品详情
         */
        public static final String ACTIVITY_TYPE_PRODUCT = "broadcast-product";    
    }

    @Override
    public int getContentType() {
        // Fixed content type code, the same for every instance whatever msgType holds.
        return 19;
    }

    @Override
    public byte[] getContentBytes(boolean isSaveToDb) {
        // All five fields must be non-null before this runs, because protobuf builder setters
        // reject null with a NullPointerException. A freshly constructed instance cannot be
        // serialized until every setter has been called.
        IMContent.ActivityInfo.Builder builder = IMContent.ActivityInfo.newBuilder();
        builder.setTitle(title);
        builder.setDesc(desc);
        builder.setIcon(icon);
        builder.setId(id);
        builder.setMsgType(msgType);
        return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] value, boolean isLoadFromDb) {
        // On malformed bytes the exception is only printed and the fields keep their earlier
        // values, so the caller gets no failure signal. Fields absent from the message come back
        // as empty strings rather than null.
        try {
            IMContent.ActivityInfo activityInfo = IMContent.ActivityInfo.parseFrom(value);
            setDesc(activityInfo.getDesc());
            setTitle(activityInfo.getTitle());
            setId(activityInfo.getId());
            setIcon(activityInfo.getIcon());
            setMsgType(activityInfo.getMsgType());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDescriptionInfo() {
        // The title also serves as the short text that describes this message.
        return title;
    }

    @Override
    public String getXmlByMsgContent(MessageData info) {
        return null;
    }

    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean) {

    }

    @Override
    public String getXmlMsgType() {
        return null;
    }

    @Override
    public void transformObject(BaseInfo entity) {

    }
}
