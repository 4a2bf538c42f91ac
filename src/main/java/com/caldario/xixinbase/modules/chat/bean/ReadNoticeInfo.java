/*
 * Read-notice message content carrying a message id, a read-recycle type and the inherited user
 * id, converted to and from the IMContent.ReadNotice protobuf. The content code given at
 * construction is echoed by getContentType, which lets the factory use this one class for both
 * read-notice codes.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class ReadNoticeInfo extends BaseUserInfo implements MsgContent ,Serializable
{

    private String msgId;
    private int readRecycleType;
    
    private int type;
    /**
     * The code is fixed here and has no setter; code outside the package gets instances from
     * MsgContentFactory.
     */
    ReadNoticeInfo(int type){
    	this.type = type;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public int getReadRecycleType()
    {
        return readRecycleType;
    }

    public void setReadRecycleType(int readRecycleType)
    {
        this.readRecycleType = readRecycleType;
    }

    @Override
    public int getContentType()
    {
        return type;
    }

    @Override
    public byte[] getContentBytes(boolean isDb)
    {
    	IMContent.ReadNotice.Builder builder = IMContent.ReadNotice.newBuilder();
    	// msgId starts out null and protobuf setters reject null, so it must be set before
    	// serializing.
    	builder.setMessageId(msgId);
    	builder.setReadRecycleType(readRecycleType);
    	builder.setUserId(userId);
        return builder.build().toByteArray();
    }

    @Override
    public void setContentBytes(byte[] bytes, boolean isDb)
    {
    	try
		{
			// Parsing happens before any assignment, so malformed bytes leave all three fields
			// unchanged; the exception is printed and not rethrown.
			IMContent.ReadNotice data = IMContent.ReadNotice.parseFrom(bytes);
			this.msgId = data.getMessageId();
			this.readRecycleType = data.getReadRecycleType();
			this.userId = data.getUserId();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    @Override
    public String getXmlMsgType()
    {
        return null;
    }

    @Override
    public String getDescriptionInfo()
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
