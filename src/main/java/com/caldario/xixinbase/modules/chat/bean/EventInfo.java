/*
 * Represents an event message made of an event name and key. It converts to and from
 * IMContent.Event protobuf bytes, builds an event XML document through PublicAccountMsgUtil's
 * shared XStream, or copies from a XixinEventObject. XML input is ignored, and the event key also
 * serves as the display text.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinEventObject;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.chat.dao.PublicAccountMsgUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class EventInfo extends BaseUserInfo implements Serializable, MsgContent {
    private static final long serialVersionUID = 5748449529765251318L;

    private String            event;

    private String            eventKey;

    EventInfo() {

    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventkey) {
        this.eventKey = eventkey;
    }

    @Override
    public int getContentType() {
        // Fixed content type for every instance.
        return 9;
    }

    @Override
    public byte[] getContentBytes(boolean isSaveToDb) {
        IMContent.Event.Builder builder = IMContent.Event.newBuilder();
        // The event must be non-null or the protobuf setter throws; the key is optional and is
        // skipped when null.
        builder.setEvent(getEvent());
        if (getEventKey() != null) {
            builder.setEventKey(getEventKey());
        }
        return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] value, boolean isLoadFromDb) {
        // Parse errors are only logged, and the fields keep their prior values; a key missing from
        // the message comes back as an empty string.
        try {
            IMContent.Event event = IMContent.Event.parseFrom(value);
            setEvent(event.getEvent());
            setEventKey(event.getEventKey());
        } catch (Exception ex) {
            CWLog.e("MessageUtil", "getEventInfoByBtes ERR");
        }

    }

    @Override
    public String getDescriptionInfo() {
        // May be null or empty, depending on how the instance was filled.
        return getEventKey();
    }

    @Override
    public String getXmlByMsgContent(MessageData info) {
        XmlEventInfo xmlMsg = new XmlEventInfo();
        xmlMsg.setMsgType(getXmlMsgType());
        xmlMsg.setCreateTime(System.currentTimeMillis() / 1000);
        xmlMsg.setFromeUserName(info.getUserId());
        xmlMsg.setToUserName(info.getSession().getUserId());
        // The XML always carries CLICK here, whatever the stored event field holds.
        xmlMsg.setEvent("CLICK");
        xmlMsg.setEventKey(getEventKey());
        // Only the low 32 bits of the millisecond clock are kept, so the value may be negative.
        xmlMsg.setRandom((int) System.currentTimeMillis());
        PublicAccountMsgUtil.xstream.alias("xml", xmlMsg.getClass());
        return PublicAccountMsgUtil.xstream.toXML(xmlMsg);
    }

    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean) {

    }

    @Override
    public String getXmlMsgType() {
        return "event";
    }

    @Override
    public void transformObject(BaseInfo entity) {
        // Any argument that is not a XixinEventObject throws ClassCastException.
        XixinEventObject obj = (XixinEventObject) entity;
        setEvent(obj.getEvent());
        setEventKey(obj.getEventKey());
    }

    /**
     * Under XStream's default mapping the capitalised field names become the XML element names
     * Event and EventKey.
     */
    private static class XmlEventInfo extends XmlBaseMsg {
        private String Event;
        private String EventKey;

        public String getEvent() {
            return Event;
        }

        public void setEvent(String event) {
            Event = event;
        }

        public String getEventKey() {
            return EventKey;
        }

        public void setEventKey(String eventKey) {
            EventKey = eventKey;
        }

    }
}
