/*
 * Carries a contact card (user id, name and avatar from the inherited BaseUserInfo fields, plus a
 * card type) and converts it in three ways. It writes IMContent.Card protobuf bytes, builds an XML
 * document through the shared XStream instance in PublicAccountMsgUtil, and copies from a
 * XixinCardObject. The protobuf and XML writers read the same fields, so adding a field to one
 * usually means adding it to the other. XML input is ignored.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinCardObject;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.chat.dao.PublicAccountMsgUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class CardInfo extends BaseUserInfo implements Serializable, MsgContent {
    /**
     * Expected to hold a CardType constant; nothing here checks it.
     */
    private int type;

    CardInfo() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getContentType() {
        return 10;
    }

    @Override
    public byte[] getContentBytes(boolean isSaveToDb) {
        IMContent.Card.Builder builder = IMContent.Card.newBuilder();
        // Avatar and name are skipped when null because protobuf setters reject null; the user id
        // and card type are primitives and are always written.
        if (getAvatar() != null) {
            builder.setAvatar(getAvatar());
        }
        builder.setUserId(getUserId());
        if (getUserName() != null) {
            builder.setUserName(getUserName());
        }
        builder.setCardType(getType());
        return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] value, boolean isLoadFromDb) {
        // Parse errors are only logged, and the fields keep their prior values. Strings missing
        // from the message come back as empty rather than null.
        try {
            IMContent.Card card = IMContent.Card.parseFrom(value);
            setAvatar(card.getAvatar());
            setUserName(card.getUserName());
            setUserId(card.getUserId());
            setType(card.getCardType());
        } catch (Exception ex) {
            CWLog.e("MessageUtil", "getCardInfoByBtes error");
        }

    }

    @Override
    public String getDescriptionInfo() {
        // A null name appears as the text null inside the bracketed label.
        return "[名片：" + getUserName() + "]";
    }

    @Override
    public String getXmlByMsgContent(MessageData info) {
        XmlCardInfoMsg xmlMsg = new XmlCardInfoMsg();
        xmlMsg.setMsgType(getXmlMsgType());
        // Creation time is in whole seconds; for example 5,250 ms becomes 5.
        xmlMsg.setCreateTime(System.currentTimeMillis() / 1000);
        // info and its session must be non-null; the sender is the message's user and the receiver
        // is the session's user.
        xmlMsg.setFromeUserName(info.getUserId());
        xmlMsg.setToUserName(info.getSession().getUserId());
        xmlMsg.setUserId(getUserId());
        xmlMsg.setUserName(getUserName());
        xmlMsg.setAvatar(getAvatar());
        xmlMsg.setCardType(getType());
        // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative, and two calls in the same millisecond get the same number.
        xmlMsg.setRandom((int) System.currentTimeMillis());
        // The alias makes the root element xml; it is registered on the shared XStream instance on
        // every call.
        PublicAccountMsgUtil.xstream.alias("xml", xmlMsg.getClass());
        return PublicAccountMsgUtil.xstream.toXML(xmlMsg);
    }

    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean) {

    }

    @Override
    public String getXmlMsgType() {
        return "card";
    }

    @Override
    public void transformObject(BaseInfo entity) {
        // Any other BaseInfo subtype throws ClassCastException, and the long user id is narrowed
        // to int, so ids outside the int range wrap.
        XixinCardObject obj = (XixinCardObject) entity;
        setUserId((int) obj.getUserId());
        setUserName(obj.getUserName());
        setAvatar(obj.getAvatar());
        setType(obj.getType());
    }

    // 名片的Xml消息体
    private static class XmlCardInfoMsg extends XmlBaseMsg {
        private int    UserId;
        private String UserName;
        private String Avatar;
        private int    CardType;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String avatar) {
            Avatar = avatar;
        }

        public int getCardType() {
            return CardType;
        }

        public void setCardType(int cardType) {
            CardType = cardType;
        }
    }

    public static class CardType {
        /**
         * 个人的名片
         */
        public static final int CARD_TYPE_PERSONAL       = 101;

        /**
         * 公众号名片
         */
        public static final int CARD_TYPE_PUBLIC_ACCOUNT = 102;
    }

    private static final long serialVersionUID = 8022690091363782681L;

}
