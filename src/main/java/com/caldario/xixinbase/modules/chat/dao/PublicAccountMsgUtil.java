/*
 * Converts between chat messages and the XML used by public accounts. Outgoing XML comes from each
 * MsgContent's getXmlByMsgContent, which writes through the shared static xstream whose writer
 * wraps string fields in CDATA. Incoming XML is parsed into ResponseXmlInfo by a fresh XStream
 * with a type allow-list. Its MsgType is mapped to a content type, the factory turns it into a
 * MsgContent, and the result is saved as a message in the sender's session.
 */
package com.caldario.xixinbase.modules.chat.dao;

import android.text.TextUtils;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.Writer;
import java.util.Collection;

public class PublicAccountMsgUtil {

    public static String getXmlValueFromMsgContent(MessageData msgData) {
        // Returns whatever the content's getXmlByMsgContent returns, null included; if that
        // throws, the initial empty string is returned instead.
        String result = "";
        try {
            result = msgData.getMsgContent().getXmlByMsgContent(msgData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据xml中的字段获取xml的类型
     */
    private static int getContentTypeByMsgType(String messsageType) {
        // Unknown or null types fall back to text, e.g. "location" maps to MSG_CONTENT_TEXT;
        // equals is called on each literal, so a null input does not throw.
        int contentType = MessageData.ContentType.MSG_CONTENT_TEXT;
        if ("event".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_EVENT;
        } else if ("text".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_TEXT;
        } else if ("image".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_IMG;
        } else if ("voice".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_AUDIO;
        } else if ("video".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_VIDEO;
        } else if ("music".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_MUSIC;
        } else if ("news".equals(messsageType)) {
            contentType = MessageData.ContentType.MSG_CONTENT_MIX_PIC;
        }
        return contentType;
    }

    /**
     * 根据xml获取MsgData
     */
    public static MessageData getMsgDataFromXml(String xmlValue, ChatUserBaseInfo fromUserInfo, String userQipao, String userMedal,
            String qipaoBg, int userLevel) {
        MessageData msgData = null;
        // Empty or null XML returns null at once.
        if (!TextUtils.isEmpty(xmlValue)) {
            try {
                ResponseXmlInfo publicAccountBaseBean = PublicAccountMsgUtil.getResponseXmlInfo(xmlValue);
                CWLog.d("xmlTestBean", "MsgType" + publicAccountBaseBean.getMsgType());
                int contentType = getContentTypeByMsgType(publicAccountBaseBean.getMsgType());
                // Event replies are created as text content, so a reply with MsgType event becomes
                // a text message built from the parsed bean.
                if (contentType == MessageData.ContentType.MSG_CONTENT_EVENT) {
                    contentType = MessageData.ContentType.MSG_CONTENT_TEXT;
                }
                MsgContent msgContent = MsgContentFactory.productMsgContent(contentType);
                msgContent.setMsgContentByXml(publicAccountBaseBean);
                // fromUserInfo must be non-null. Any exception here or earlier is printed and
                // msgData is returned as it stands, which is null unless saveMessageData already
                // returned.
                SessionHistory sessionHistory = SessionDao.getSessionHistory(fromUserInfo.getBaseAvatar(), (int) fromUserInfo.getBaseId(),
                        fromUserInfo.getBaseName(), fromUserInfo.getBaseType(), 1005, null, contentType, 0, true, 0);
                msgData = MessageUtil.saveMessageData(sessionHistory, msgContent, fromUserInfo, false, userQipao, userMedal, qipaoBg, userLevel);
                msgData.setSession(sessionHistory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return msgData;
    }

    /**
     * 解析xml为ResponseXmlInfo
     */
    private static ResponseXmlInfo getResponseXmlInfo(String xmlStr) {
        XStream xStreamParse = getCreateXmlParse();
        // A new parser is built per call, and <item> elements directly inside <Articles> are
        // collected into its list without a wrapper element.
        xStreamParse.addImplicitCollection(XmlBaseMsg.Articles.class, "item", XmlBaseMsg.item.class);
        xStreamParse.alias("xml", ResponseXmlInfo.class);
        return (ResponseXmlInfo) xStreamParse.fromXML(xmlStr);
    }

    /** 用于读取时xml转换 */
    private static XStream getCreateXmlParse() {
        XStream xStream = new XStream(new DomDriver());
        // Starts from no permitted types, then allows null, primitives, String, Collection
        // subtypes and classes in the bean.base package; XML naming any other class makes fromXML
        // throw, which getMsgDataFromXml catches.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[] {String.class});
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypesByWildcard(new String[] {"com.caldario.xixinbase.modules.chat.bean.base.*"});
        return xStream;
    }

    /** 用于写时xml转换,字符串属性cdata转换 */
    public static XStream xstream = new XStream(new XppDriver() {
        @Override
        public HierarchicalStreamWriter createWriter(Writer out) {
            return new PrettyPrintWriter(out) {
                boolean cdata = true;

                @Override
                @SuppressWarnings ("unchecked")
                public void startNode(String name, Class clazz) {
                    super.startNode(name, clazz);
                    // A node gets CDATA only when its declared class is String, so Content "a+b"
                    // is written as <![CDATA[a+b]]> while numeric fields such as CreateTime stay
                    // bare.
                    cdata = (clazz == String.class);
                }

                @Override
                protected void writeText(QuickWriter writer, String text) {
                    if (cdata) {
                        writer.write("<![CDATA[");
                        writer.write(text);
                        writer.write("]]>");
                    } else
                        writer.write(text);
                }
            };
        }
    });

}
