/*
 * Holds a broadcast message (title, body, receivers, deadline, work id and attached media) and
 * maps it to and from IMContent.BroadcastInfo; its content type is fixed when it is constructed.
 * Each attached MediaInfo is serialized with its own getContentBytes and parsed again as an
 * IMContent.MediaInfo, so the two classes must agree on that message format. Reading bytes back
 * builds a new MediaInfo list from the embedded messages.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadcastInfo extends BaseUserInfo implements Serializable, MsgContent {
    private String          title;

    private String          content;

    private String          receivers;

    private long            deadLine;

    private String          workId;

    /**
     * Null until set or parsed; getContentBytes leaves out the media when it is null.
     */
    private List<MediaInfo> mediaInfos;

    private int             contentType;

    /**
     * The type given here is what getContentType reports.
     */
    BroadcastInfo(int type) {
        contentType = type;
    }

    public List<MediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    public void setMediaInfos(List<MediaInfo> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    @Override
    public byte[] getContentBytes(boolean isSaveToDb) {
        IMContent.BroadcastInfo.Builder builder = IMContent.BroadcastInfo.newBuilder();
        // Any exception is printed, including a NullPointerException from a null string field, and
        // the bytes of whatever was set so far are still returned. The steps run in the order
        // shown, so a null title, for example, drops title, receivers and workId but keeps media,
        // content and deadline.
        try {
            if (mediaInfos != null) {
                MediaInfo info;
                for (int index = 0; index < mediaInfos.size(); index++) {
                    info = mediaInfos.get(index);
                    // If one MediaInfo's bytes fail to parse, the catch ends the loop. That media
                    // item, all media after it and every scalar field are left out of the output.
                    builder.addMeadiaInfos(IMContent.MediaInfo.parseFrom(info
                            .getContentBytes(false)));
                }
            }
            builder.setContent(content);
            builder.setDeadline(deadLine);
            builder.setTitle(title);
            builder.setReceivers(receivers);
            builder.setWorkId(workId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] content, boolean isLoadFromDb) {
        try {
            // On bad bytes the exception is printed and the fields keep their previous values.
            IMContent.BroadcastInfo broadcastInfo = IMContent.BroadcastInfo.parseFrom(content);
            setTitle(broadcastInfo.getTitle());
            setContent(broadcastInfo.getContent());
            setReceivers(broadcastInfo.getReceivers());
            setDeadLine(broadcastInfo.getDeadline());
            setWorkId(broadcastInfo.getWorkId());
            List<IMContent.MediaInfo> mediaInfos = broadcastInfo.getMeadiaInfosList();
            // Protobuf repeated getters return an empty list, not null. After a successful parse
            // mediaInfos is therefore always a new list, empty when the message had no media.
            if (mediaInfos != null) {
                this.mediaInfos = new ArrayList<MediaInfo>();
                MediaInfo mediaInfo;
                for (IMContent.MediaInfo proInfo : mediaInfos) {
                    mediaInfo = new MediaInfo();
                    // Each embedded message goes back to MediaInfo as bytes, mirroring the write
                    // path.
                    mediaInfo.setContentBytes(proInfo.toByteArray(), false);
                    this.mediaInfos.add(mediaInfo);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDescriptionInfo() {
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
