/*
 * Message content that carries the inherited user id, order, complaint and type numbers, one media
 * attachment and a list of buttons that each wrap an event. It converts to and from the
 * IMContent.PaiyiPai protobuf. getContentBytes copies the fields into nested Butt, Event and
 * MediaInfo builders. setContentBytes parses the bytes and rebuilds the MediaInfo and the
 * ButtInfo/EventInfo objects through MsgContentFactory, using the parsed type to pick the media
 * class.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaiYiPaiInfo extends BaseUserInfo implements Serializable, MsgContent
{

    private static final long serialVersionUID = -980536400775129855L;

    private int order;

    private int complaint;

    private int type;
    
    private MediaInfo mediaInfo;

    private List<ButtInfo> buttInfos;

    private boolean isDb;
    
    /**
     * Package-private, so code outside this package obtains instances through MsgContentFactory.
     */
    PaiYiPaiInfo(){}

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public int getComplaint()
    {
        return complaint;
    }

    public void setComplaint(int complaint)
    {
        this.complaint = complaint;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public MediaInfo getMediaInfo()
    {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo)
    {
        this.mediaInfo = mediaInfo;
    }

    public List<ButtInfo> getButtInfos()
    {
        return buttInfos;
    }

    public void setButtInfos(List<ButtInfo> buttInfos)
    {
        this.buttInfos = buttInfos;
    }

    @Override
    public String getDescriptionInfo()
    {
    	return "[\u62cd\u4e00\u62cd]";
    }


    @Override
    public int getContentType()
    {
        // A fixed content code, independent of the type field; setContentBytes hands type to
        // MsgContentFactory to choose the media object's class.
        return 12;
    }

    @Override
    public byte[] getContentBytes(boolean isDb)
    {
    	// Buttons are appended in list order, and setContentBytes reads them back in the same
    	// order.
    	IMContent.PaiyiPai.Builder builder = IMContent.PaiyiPai.newBuilder();
    	
    	IMContent.Butt.Builder bBuilder1 = IMContent.Butt.newBuilder();
    	IMContent.Event.Builder eBuilder1 = IMContent.Event.newBuilder();
    	// Only entries 0 and 1 are written, so buttInfos needs at least two elements, since fewer
    	// throws IndexOutOfBoundsException, and any further entries are dropped. Titles, events
    	// and event keys must be non-null because protobuf setters reject null.
    	bBuilder1.setTitle(buttInfos.get(0).getTitle());
    	eBuilder1.setEvent(buttInfos.get(0).getEventInfo().getEvent());
    	eBuilder1.setEventKey(buttInfos.get(0).getEventInfo().getEventKey());
    	bBuilder1.setEvent(eBuilder1);
    	builder.addButt(bBuilder1);
    	
    	IMContent.Butt.Builder bBuilder2 = IMContent.Butt.newBuilder();
    	IMContent.Event.Builder eBuilder2 = IMContent.Event.newBuilder();
    	bBuilder2.setTitle(buttInfos.get(1).getTitle());
    	eBuilder2.setEvent(buttInfos.get(1).getEventInfo().getEvent());
    	eBuilder2.setEventKey(buttInfos.get(1).getEventInfo().getEventKey());
    	bBuilder2.setEvent(eBuilder2);
    	builder.addButt(bBuilder2);
    	
    	builder.setComplaint(getComplaint());
    	builder.setOrder(getOrder());
    	builder.setType(getType());
    	builder.setUserId(getUserId());
    	IMContent.MediaInfo.Builder mBuilder = IMContent.MediaInfo.newBuilder();
    	// Height goes to the proto field high and width to weight, and setContentBytes reads them
    	// back with the same pairing, so both sides must change together. mediaInfo and its URL
    	// must be set before this call.
    	mBuilder.setHigh(getMediaInfo().getHeight());
    	mBuilder.setWeight(getMediaInfo().getWidth());
    	mBuilder.setMediaUrl(getMediaInfo().getMediaUrl());
    	mBuilder.setMediaDuration(getMediaInfo().getMediaDuration());
    	// Optional strings are copied only when non-null, and a size of 0 is left unset. Reading
    	// back still yields 0 for the size and an empty string for each missing text.
    	if(getMediaInfo().getMediaFormat()!=null)
    	{
    		mBuilder.setMediaFormat(getMediaInfo().getMediaFormat());
    	}
    	if(getMediaInfo().getMediaName()!=null)
    	{
    		mBuilder.setMediaName(getMediaInfo().getMediaName());
    	}
    	if(getMediaInfo().getThumbMediaUrl()!=null)
    	{
    		mBuilder.setThumbMediaUrl(getMediaInfo().getThumbMediaUrl());
    	}
    	if(getMediaInfo().getMediaSize()!=0)
    	{
    		mBuilder.setMediaSize(getMediaInfo().getMediaSize());
    	}
    	builder.setMediaInfo(mBuilder);
    	return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] bytes, boolean isDb)
    {
    	try
    	{
    		// Any failure from here on, whether malformed bytes or a failing cast below, is caught
    		// at the end and only logged. Fields assigned before the failure keep their new
    		// values, and later ones keep their old values.
    		IMContent.PaiyiPai data = IMContent.PaiyiPai.parseFrom(bytes);
    		setUserId(data.getUserId());
    		this.setComplaint(data.getComplaint());
    		this.setOrder(data.getOrder());
    		this.setType(data.getType());
    		// The parsed type must be a code that MsgContentFactory maps to MediaInfo: image,
    		// audio, video or emoji. Another code yields a different class or null, and the cast
    		// or the next call throws into the catch.
    		MediaInfo mediaInfo = (MediaInfo) MsgContentFactory.productMsgContent(type);
    		List<ButtInfo> buttInfos = new ArrayList<ButtInfo>();
    		IMContent.MediaInfo mdata = data.getMediaInfo();
    		mediaInfo.setHeight(mdata.getHigh());
    		mediaInfo.setMediaDuration(mdata.getMediaDuration());
    		mediaInfo.setMediaFormat(mdata.getMediaFormat());
    		mediaInfo.setMediaName(mdata.getMediaName());
    		mediaInfo.setMediaSize(mdata.getMediaSize());
    		mediaInfo.setMediaUrl(mdata.getMediaUrl());
    		mediaInfo.setThumbMediaUrl(mdata.getThumbMediaUrl());
    		mediaInfo.setWidth(mdata.getWeight());
    		this.setMediaInfo(mediaInfo);
     		
     		// Unlike getContentBytes, this rebuilds every button in the message in wire order, so
     		// a list read here may hold more or fewer than two entries.
     		for(IMContent.Butt butt : data.getButtList())
     		{
     			IMContent.Event event = butt.getEvent();
     			ButtInfo buttInfo = new ButtInfo();
     			// The cast relies on MsgContentFactory returning an EventInfo for this code.
     			EventInfo eventInfo = (EventInfo)MsgContentFactory.productMsgContent(9);
     			eventInfo.setEvent(event.getEvent());
     			eventInfo.setEventKey(event.getEventKey());
     			buttInfo.setEventInfo(eventInfo);
     			buttInfo.setTitle(butt.getTitle());
     			buttInfos.add(buttInfo);
     		}  
     		// The previous list is replaced, not merged.
     		this.setButtInfos(buttInfos);
    	}
    	catch (Exception e)
		{
			CWLog.e("MessageUtil", "getPaiPaiInfoByBtes error");
		}
    }

    @Override
    public String getXmlMsgType()
    {
        return null;
    }

    @Override
    public String getXmlByMsgContent(MessageData msgData)
    {
        return null;
    }

    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean)
    {
    }

	@Override
	public void transformObject(BaseInfo obj)
	{
	}
}
