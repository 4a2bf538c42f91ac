/*
 * Contract that every chat message body implements: an int type code, a byte form whose isDb flag
 * lets storage and wire differ, a one-line summary, XML conversion both ways for public-account
 * messages, and filling from an SDK BaseInfo.
 */
package com.caldario.xixinbase.modules.chat.bean.base;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;

import java.io.Serializable;

public interface MsgContent extends Serializable {
    public int getContentType();
    public byte[] getContentBytes(boolean isDb);
    public void setContentBytes(byte[] bytes, boolean isDb);
    
    public String getDescriptionInfo();

    /** 根据MsgContent的不同类型获得对应的xml字符串 */
    public String getXmlByMsgContent(MessageData msgData);

    public void setMsgContentByXml(ResponseXmlInfo baseBean);

    public String getXmlMsgType();
    public void transformObject(BaseInfo baseInfo);
}
