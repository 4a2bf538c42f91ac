/*
 * Pairs a title with an EventInfo, but every MsgContent method here returns 0 or null or does
 * nothing. Serializing an instance therefore yields null bytes, and nothing is ever restored from
 * bytes or XML.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;

import java.io.Serializable;

public class ButtInfo extends BaseUserInfo implements Serializable,MsgContent {


	private static final long serialVersionUID = -1736687717276563981L;
	/**
	 * Neither title nor eventInfo takes part in any MsgContent conversion, because all of those
	 * methods ignore the fields.
	 */
	private String title;
	private EventInfo eventInfo;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public EventInfo getEventInfo() {
		return eventInfo;
	}
	public void setEventInfo(EventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}
	
	ButtInfo() {
		
	}
	@Override
	public int getContentType() {
		return 0;
	}
	@Override
	public byte[] getContentBytes(boolean isSaveToDb) {
		return null;
	}
	@Override
	public void setContentBytes(byte[] value, boolean isLoadFromDb) {
		
	}
	@Override
	public String getDescriptionInfo() {
		return null;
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
