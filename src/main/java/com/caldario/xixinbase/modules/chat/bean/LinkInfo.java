/*
 * Holds a shared link (title, description, URL, source and thumbnail) for a chat message.
 * getContentBytes and setContentBytes use the IMContent.LinkInfo protobuf form whatever isDb says.
 * getXmlByMsgContent renders an XML message through the shared XStream instance in
 * PublicAccountMsgUtil, and transformObject copies fields from an SDK XixinLinkObject.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinLinkObject;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.chat.dao.PublicAccountMsgUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class LinkInfo extends BaseUserInfo implements Serializable,
		MsgContent {
	private static final long serialVersionUID = -8314536076473543667L;

	private String title;   

	private String description;

	private String linkURL;

	private String linkResource;

	private String thumbPicUrl;

	/**
	 * Not written by getContentBytes and not read by setContentBytes or transformObject; only its
	 * setter changes it.
	 */
	private long msgId;

	LinkInfo() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public String getLinkResource() {
		return linkResource;
	}

	public void setLinkResource(String linkResource) {
		this.linkResource = linkResource;
	}

	public String getThumbPicUrl() {
		return thumbPicUrl;
	}

	public void setThumbPicUrl(String thumbPicUrl) {
		this.thumbPicUrl = thumbPicUrl;
	}
	

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	@Override
	public int getContentType() {
		return 8;
	}

	@Override
	public byte[] getContentBytes(boolean isDb) {
		IMContent.LinkInfo.Builder builder = IMContent.LinkInfo.newBuilder();
		// Null fields are left unset in the builder. linkResource and msgId are never sent.
		if (getLinkURL() != null) {
			builder.setLinkURL(getLinkURL());
		}
		
		if (getDescription() != null) {
			builder.setDescription(getDescription());
		}
		
		if (getThumbPicUrl() != null) {
			builder.setThumbPicUrl(getThumbPicUrl());
		}
		if (getTitle() != null) {
			builder.setTitle(getTitle());
		}

		return builder.build().toByteArray();
	}

	@Override
	public void setContentBytes(byte[] data, boolean isDb) {
		try {
			IMContent.LinkInfo linkInfo = IMContent.LinkInfo.parseFrom(data);
			setTitle(linkInfo.getTitle());
			setDescription(linkInfo.getDescription());
			setLinkResource(linkInfo.getLinkResource());
			setLinkURL(linkInfo.getLinkURL());
			setThumbPicUrl(linkInfo.getThumbPicUrl());
		} catch (Exception e) {
			CWLog.e("MessageUtil", "getLinkInfoByBtes error");
		}
	}

	@Override
	public String getDescriptionInfo() {
		// Example: title "News" gives "[分享:News]", null gives "[分享]", and a title decoded as ""
		// gives "[分享:]".
		return "[分享" + (title == null ? "" : ":" + title) + "]";
	}

	@Override
	public String getXmlByMsgContent(MessageData md) {

		// md and md.getSession() must be non-null. The create time is in whole seconds. The random
		// value is the low 32 bits of the millisecond clock, so it can be negative. PicUrl is not
		// filled here.
		XmlLinkInfoMsg xmlLinkInfoMsg = new XmlLinkInfoMsg();
		xmlLinkInfoMsg.setMsgType(getXmlMsgType());
		xmlLinkInfoMsg.setCreateTime(System.currentTimeMillis() / 1000);
		xmlLinkInfoMsg.setFromeUserName(md.getUserId());
		xmlLinkInfoMsg.setToUserName(md.getSession().getUserId());
		xmlLinkInfoMsg.setTitle(getTitle());
		xmlLinkInfoMsg.setDescription(getDescription());
		xmlLinkInfoMsg.setUrl(getLinkURL());
		xmlLinkInfoMsg.setRandom((int) System.currentTimeMillis());

		// The alias names the root element xml. Because the XStream instance is shared, this
		// registration stays in place for later callers.
		PublicAccountMsgUtil.xstream.alias("xml", xmlLinkInfoMsg.getClass());
		return PublicAccountMsgUtil.xstream.toXML(xmlLinkInfoMsg);
	}

	@Override
	public void setMsgContentByXml(ResponseXmlInfo baseXmlInfo) {

	}

	@Override
	public String getXmlMsgType() {
		return "link";
	}

	@SuppressWarnings("serial")
	private static class XmlLinkInfoMsg extends XmlBaseMsg {

		/**
		 * By default XStream uses field names as element names, so these capitalized names become
		 * the XML tags.
		 */
		private String Url;
		private String Title;
		private String Description;
		private String PicUrl;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		public String getPicUrl() {
			return PicUrl;
		}

		public void setPicUrl(String picUrl) {
			PicUrl = picUrl;
		}
	}

	@Override
	public void transformObject(BaseInfo baseInfo) {
		// Throws ClassCastException for anything other than a XixinLinkObject; msgId is left
		// untouched.
		XixinLinkObject link = (XixinLinkObject)baseInfo;
		this.description = link.getDescription();
		this.title = link.getTitle();
		this.linkURL = link.getLinkURL();
		this.linkResource = link.getLinkResource();
		this.thumbPicUrl = link.getThumbPicUrl();
	}
}
