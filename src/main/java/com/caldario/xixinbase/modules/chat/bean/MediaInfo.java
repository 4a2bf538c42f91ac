/*
 * Holds one chat media attachment (image, audio or video) and converts it between several forms.
 * The forms are a protobuf IMContent.MediaInfo for the network, Java object serialization for the
 * database, an XML message written through the shared XStream in PublicAccountMsgUtil, and the
 * SDK's Xixin image, audio and video objects. getContentBytes and setContentBytes choose the
 * database or network path by their isDb flag. mediaType comes from the constructor, a protobuf
 * parse or transformObject, and it decides which labels, XML fields and SDK casts apply. Most
 * converters copy fields one by one, so a new field must be added to each of them.
 */
package com.caldario.xixinbase.modules.chat.bean;

import android.graphics.BitmapFactory;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinAudioObject;
import com.caldario.sdk.bean.XixinImageObject;
import com.caldario.sdk.bean.XixinVideoObject;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.chat.dao.PublicAccountMsgUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.caldario.xixinbase.util.TPAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable is required by getSeriaMediaBytes, which writes this whole instance with
 * ObjectOutputStream; a field that cannot be serialized makes that write fail and return null.
 */
public class MediaInfo extends BaseUserInfo implements Serializable, MsgContent
{

    /**
     * Fixed so that blobs already stored by getSeriaMediaBytes still deserialize after the class
     * changes; changing it makes older stored bytes fail in getSeriaMediaInfoByBytes, which leaves
     * the fields untouched.
     */
    private static final long serialVersionUID = 9113732158785755965L;

    /** 媒体文件名称 **/
    private String mediaName;

    /** 媒体文件下载URL **/
    private String mediaUrl;

    /** 媒体文件大小 **/
    private int mediaSize;

    /** 媒体时长 **/
    private long mediaDuration;

    /** 媒体文件格式 **/
    private String mediaFormat;

    /** 缩略图Url **/
    private String thumbMediaUrl;

    /** 图片的高 **/
    private int height;

    /** 图片的宽 **/
    private int width;

    /** 媒体文件的本地路径 **/
    private String localPath;

    /** 消息编号 **/
    private long msgId;

    /**
     * Expected to be MessageData.ContentType.MSG_CONTENT_IMG, MSG_CONTENT_AUDIO or
     * MSG_CONTENT_VIDEO; any other value takes the default branch of every switch below, which
     * gives generic labels and no type-specific XML fields.
     */
    private int mediaType;

    MediaInfo(int mediaType)
    {
        super();
        this.mediaType = mediaType;
    }

    /**
     * Leaves mediaType at 0, which is MSG_CONTENT_TEXT; only a protobuf parse with a nonzero type
     * or transformObject sets it later, because the database path does not copy it.
     */
    MediaInfo()
    {
    }

    public String getMediaName()
    {
        return mediaName;
    }

    public void setMediaName(String mediaName)
    {
        this.mediaName = mediaName;
    }

    public int getMediaSize()
    {
        return mediaSize;
    }

    public void setMediaSize(int mediaSize)
    {
        this.mediaSize = mediaSize;
    }

    public long getMediaDuration()
    {
        return mediaDuration;
    }

    public void setMediaDuration(long mediaDuration)
    {
        this.mediaDuration = mediaDuration;
    }

    public String getMediaFormat()
    {
        return mediaFormat;
    }

    public void setMediaFormat(String mediaFormat)
    {
        this.mediaFormat = mediaFormat;
    }

    public String getThumbMediaUrl()
    {
        return thumbMediaUrl;
    }

    public void setThumbMediaUrl(String thumbMediaUrl)
    {
        this.thumbMediaUrl = thumbMediaUrl;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public long getMsgId()
    {
        return msgId;
    }

    public void setMsgId(long msgID)
    {
        this.msgId = msgID;
    }

    public String getMediaUrl()
    {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl)
    {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Maps a content type to a file type code: image gives 1, video 2, audio 3, anything else 0.
     * The order differs from ContentType, where audio is 2 and video is 3, so MSG_CONTENT_VIDEO
     * (3) gives 2.
     */
    public static int getFileTypeByContentType(int contentType)
    {
        int fileType = 0;
        switch (contentType)
        {
            case MessageData.ContentType.MSG_CONTENT_IMG:
                fileType = 1;
                break;
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
                fileType = 2;
                break;
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
                fileType = 3;
                break;
        }
        return fileType;
    }

    @Override
    public int getContentType()
    {
        return mediaType;
    }

    /**
     * The database form is a full Java serialization that includes localPath, msgId and mediaType;
     * the network form is a protobuf with no local path. The matching setContentBytes call must
     * use the same flag.
     */
    @Override
    public byte[] getContentBytes(boolean isDb)
    {
        if (isDb)
        {
            return getSeriaMediaBytes();
        }
        else
        {
            return getMediaBytes();
        }
    }

    /**
     * Fills this instance in place rather than returning a new one. Both helpers parse before
     * touching any field and catch every exception, so bad or mismatched bytes leave this object
     * unchanged and nothing is thrown.
     */
    @Override
    public void setContentBytes(byte[] contentBytes, boolean isDb)
    {
        if (isDb)
        {
            getSeriaMediaInfoByBytes(contentBytes);
        }
        else
        {
            getMediaInfoByBytes(contentBytes);
        }
    }

    /**
     * Label chosen by mediaType; types other than image, video and audio keep the generic media
     * label.
     */
    @Override
    public String getDescriptionInfo()
    {
        String des = "[媒体文件]";
        switch (mediaType)
        {
            case MessageData.ContentType.MSG_CONTENT_IMG:
                des = "[图片]";
                break;
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
                des = "[视频]";
                break;
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
                des = "[音频]";
                break;
        }
        return des;
    }

    /**
     * Returns null if any step throws, for example when a field cannot be serialized; callers then
     * get no bytes to store.
     */
    private byte[] getSeriaMediaBytes()
    {

        ByteArrayOutputStream bos;
        try
        {
            bos = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            // Flush before toByteArray, otherwise data still buffered inside ObjectOutputStream
            // would be missing from the copied array.
            oos.flush();
            byte[] byt = bos.toByteArray();
            bos.close();
            oos.close();
            return byt;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Height and width go into the protobuf fields named high and weight, and getMediaInfoByBytes
     * reads them back from the same fields. Format, name and thumbnail URL are only set when
     * non-null, because generated protobuf setters throw on null. A zero size is left unset and
     * still reads back as 0.
     */
    private byte[] getMediaBytes()
    {

        IMContent.MediaInfo.Builder builder = IMContent.MediaInfo.newBuilder();

        builder.setHigh(getHeight());
        builder.setWeight(getWidth());
        builder.setMediaUrl(getMediaUrl());
        builder.setMediaDuration(getMediaDuration());
        builder.setMediaType(getContentType());

        if (getMediaFormat() != null)
        {
            builder.setMediaFormat(getMediaFormat());
        }
        if (getMediaName() != null)
        {
            builder.setMediaName(getMediaName());
        }
        if (getThumbMediaUrl() != null)
        {
            builder.setThumbMediaUrl(getThumbMediaUrl());
        }
        if (getMediaSize() != 0)
        {
            builder.setMediaSize(getMediaSize());
        }

        return builder.build().toByteArray();
    }

    /**
     * Copies every field of the deserialized copy except mediaType and msgId, so the values this
     * instance already holds for those two are kept.
     */
    private void getSeriaMediaInfoByBytes(byte[] bytes)
    {
        ByteArrayInputStream bis;
        try
        {
            bis = new ByteArrayInputStream(bytes);

            ObjectInputStream ois = new ObjectInputStream(bis);
            MediaInfo mInfo = (MediaInfo) ois.readObject();
            bis.close();
            ois.close();
            this.setHeight(mInfo.getHeight());
            this.setMediaDuration(mInfo.getMediaDuration());
            this.setMediaFormat(mInfo.getMediaFormat());
            this.setMediaName(mInfo.getMediaName());
            this.setMediaSize(mInfo.getMediaSize());
            this.setMediaUrl(mInfo.getMediaUrl());
            this.setThumbMediaUrl(mInfo.getThumbMediaUrl());
            this.setWidth(mInfo.getWidth());
            this.setLocalPath(mInfo.getLocalPath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 

    }

    /**
     * Unset protobuf strings read back as empty strings rather than null. localPath is copied from
     * mediaUrl because the network form carries no local path.
     */
    private void getMediaInfoByBytes(byte[] bytes)
    {

        try
        {

            IMContent.MediaInfo mediaInfo = IMContent.MediaInfo.parseFrom(bytes);

            this.setHeight(mediaInfo.getHigh());
            this.setMediaDuration(mediaInfo.getMediaDuration());
            this.setMediaFormat(mediaInfo.getMediaFormat());
            this.setMediaName(mediaInfo.getMediaName());
            this.setMediaSize(mediaInfo.getMediaSize());
            this.setMediaUrl(mediaInfo.getMediaUrl());
            this.setThumbMediaUrl(mediaInfo.getThumbMediaUrl());
            this.setWidth(mediaInfo.getWeight());

            this.setLocalPath(getMediaUrl());

            // A zero type in the message keeps whatever type this instance was constructed with.
            if (mediaInfo.getMediaType() != 0)
            {
                mediaType = mediaInfo.getMediaType();
            }

        }
        catch (Exception e)
        {
            // Failures are only logged, and all fields keep their previous values because
            // parseFrom runs before any setter.
            CWLog.e("MessageUtil", "getMediaInfoByBytes ERR");
        }

    }
    
    /**
     * Expects a media URL of the form left|right. The regex uses a character class because a bare
     * | means alternation. The second piece is appended to TPAction.CHAT_PIC_HOST, so "x|abc"
     * gives CHAT_PIC_HOST + "abc". Returns null when the URL is null or has no pipe.
     */
    private String getChatHttpFileUrl(String mediaUrl)
    {
        String httpFileUrl = null;
        if (null != mediaUrl && mediaUrl.contains("|"))
        {
            String serviceCodeArray[] = mediaUrl.split("[|]");
            String serviceCode = serviceCodeArray[1];
            httpFileUrl = TPAction.CHAT_PIC_HOST + serviceCode;
        }
        return httpFileUrl;
    }

    /**
     * The sender comes from msgData, the receiver from its session, and the creation time is in
     * seconds. MediaId is null when mediaUrl has no pipe. Only the fields of the branch matching
     * mediaType are filled.
     */
    @Override
    public String getXmlByMsgContent(MessageData msgData)
    {
        XmlMediaInfoMsg xmlMediaInfoMsg = new XmlMediaInfoMsg();
        xmlMediaInfoMsg.setMsgType(getXmlMsgType());
        xmlMediaInfoMsg.setCreateTime(System.currentTimeMillis() / 1000);
        xmlMediaInfoMsg.setFromeUserName(msgData.getUserId());
        xmlMediaInfoMsg.setToUserName(msgData.getSession().getUserId());
        String url = getChatHttpFileUrl(this.getMediaUrl());
        xmlMediaInfoMsg.setMediaId(url);
        switch (mediaType)
        {
            case MessageData.ContentType.MSG_CONTENT_IMG:
                xmlMediaInfoMsg.setPicUrl(getMediaUrl());
                break;
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
                xmlMediaInfoMsg.setDuration((int) this.getMediaDuration());
                xmlMediaInfoMsg.setFormat(getMediaFormat());
                break;
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
                xmlMediaInfoMsg.setDuration((int) this.getMediaDuration());
                xmlMediaInfoMsg.setThumbMediaId(getThumbMediaUrl());
                break;
        }
        // Current time in milliseconds truncated to its low 32 bits, so the value can be negative.
        xmlMediaInfoMsg.setRandom((int) System.currentTimeMillis());
        // The alias makes the root element <xml>. It is set on the shared XStream on every call,
        // just before serializing.
        PublicAccountMsgUtil.xstream.alias("xml", xmlMediaInfoMsg.getClass());
        return PublicAccountMsgUtil.xstream.toXML(xmlMediaInfoMsg);
    }

    /**
     * Takes the media id from the response sub-object that matches mediaType and expects that
     * sub-object to be present. Only images also set localPath; other types change nothing.
     */
    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean)
    {
        switch (mediaType)
        {
            case MessageData.ContentType.MSG_CONTENT_IMG:
                setLocalPath(baseBean.getImage().getMediaId());
                setMediaUrl(baseBean.getImage().getMediaId());
                break;
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
                setMediaUrl(baseBean.getVoice().getMediaId());
                break;
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
                setMediaUrl(baseBean.getVideo().getMediaId());
                break;
        }
    }

    /**
     * Yields the XML MsgType names image, video and voice. Any other type falls back to the
     * generic media label, which is none of those names.
     */
    @Override
    public String getXmlMsgType()
    {
        String str = "[媒体文件]";
        switch (mediaType)
        {
            case MessageData.ContentType.MSG_CONTENT_IMG:
                str = "image";
                break;
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
                str = "video";
                break;
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
                str = "voice";
                break;
        }
        return str;
    }

    /**
     * Casts baseInfo by its getMsgType(), so that value must match the concrete class, for example
     * the image type with XixinImageObject. All fields are overwritten; for any other type they
     * become empty strings and zeros.
     */
    @Override
    public void transformObject(BaseInfo baseInfo)
    {
        mediaType = baseInfo.getMsgType();
        String mediaFormat = "";
        String fileNmae = "";
        int width = 0, height = 0;
        long duration = 0;
        int size = 0;
        String url = "";
        String localPath = "";
        String thumbimageUrl = "";
        switch (mediaType)
        {
            case MessageData.ContentType.MSG_CONTENT_IMG:
                XixinImageObject imageObj = (XixinImageObject) baseInfo;
                fileNmae = imageObj.getImageName();
                mediaFormat = imageObj.getImageFormat();
                url = imageObj.getImageUrl();
                localPath = imageObj.getLocalPath();

                // 只解码图片边界以取得宽高
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                // Reads only the image header, so no bitmap memory is allocated; if the file
                // cannot be decoded, outWidth and outHeight are -1.
                BitmapFactory.decodeFile(localPath, op);

                // The SDK image URL read above is discarded; for images mediaUrl ends up equal to
                // the local path.
                url = localPath;
                height = op.outHeight;
                width = op.outWidth;
                thumbimageUrl = imageObj.getThumbimageUrl();
                break;
            case MessageData.ContentType.MSG_CONTENT_AUDIO:
                XixinAudioObject audioObj = (XixinAudioObject) baseInfo;
                fileNmae = audioObj.getAudioName();
                // Duration and size arrive as strings. Null or empty gives 0; any other text goes
                // to parseLong or parseInt, which throw NumberFormatException on non-numeric text
                // and are not caught here.
                duration = !(audioObj.getAudioDuration() == null || "".equals(audioObj.getAudioDuration())) ? Long.parseLong(audioObj.getAudioDuration()) : 0;
                size = !(audioObj.getAudioSize() == null || "".equals(audioObj.getAudioSize())) ? Integer.parseInt(audioObj.getAudioSize()) : 0;
                mediaFormat = audioObj.getAudioFormat();
                url = audioObj.getAudioUrl();
                localPath = audioObj.getLocalPath();
                thumbimageUrl = audioObj.getThumbaudioUrl();
                break;
            case MessageData.ContentType.MSG_CONTENT_VIDEO:
                XixinVideoObject videoObj = (XixinVideoObject) baseInfo;
                fileNmae = videoObj.getVideoName();
                // Same string-to-number rule as audio.
                duration = !(videoObj.getVideoDuration() == null || "".equals(videoObj.getVideoDuration())) ? Long.parseLong(videoObj.getVideoDuration()) : 0;
                size = !(videoObj.getVideoSize() == null || "".equals(videoObj.getVideoSize())) ? Integer.parseInt(videoObj.getVideoSize()) : 0;
                mediaFormat = videoObj.getVideoFormat();
                url = videoObj.getVideoUrl();
                localPath = videoObj.getLocalPath();
                thumbimageUrl = videoObj.getThumbVideoUrl();
                break;
        }
        // Assigning at the end means every branch, the default included, replaces the whole media
        // state.
        this.localPath = localPath;
        mediaName = fileNmae;
        mediaDuration = duration;
        this.mediaFormat = mediaFormat;
        mediaSize = size;
        mediaUrl = url;
        thumbMediaUrl = thumbimageUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString()
    {
        return "MediaInfo{" +
                "msgId=" + msgId +
                ", mediaName='" + mediaName + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaSize=" + mediaSize +
                ", mediaDuration=" + mediaDuration +
                ", mediaFormat='" + mediaFormat + '\'' +
                ", thumbMediaUrl='" + thumbMediaUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", mediaType=" + mediaType +
                '}';
    }

    /**
     * XStream bean whose field names become the XML element names, hence the capitalized names.
     * XStream leaves out null fields, so only the fields set for the current type appear, plus
     * Duration, which as a primitive int is always written.
     */
    private static class XmlMediaInfoMsg extends XmlBaseMsg
    {
        private String MediaId;

        private String ThumbMediaId;
        // 音频
        private String Format;
        // 图片
        private Image Image;

        private int Duration;

        private String PicUrl;

        public String getPicUrl()
        {
            return PicUrl;
        }

        public void setPicUrl(String picUrl)
        {
            PicUrl = picUrl;
        }

        public String getMediaId()
        {
            return MediaId;
        }

        public void setMediaId(String mediaId)
        {
            MediaId = mediaId;
        }

        public String getThumbMediaId()
        {
            return ThumbMediaId;
        }

        public void setThumbMediaId(String thumbMediaId)
        {
            ThumbMediaId = thumbMediaId;
        }

        public String getFormat()
        {
            return Format;
        }

        public void setFormat(String format)
        {
            Format = format;
        }

        public Image getImage()
        {
            return Image;
        }

        public void setImage(Image image)
        {
            Image = image;
        }

        public int getDuration()
        {
            return Duration;
        }

        public void setDuration(int duration)
        {
            Duration = duration;
        }
        
    }

}
