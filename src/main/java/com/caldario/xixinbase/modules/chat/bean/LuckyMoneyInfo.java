/*
 * Holds a red packet id and description for a chat message. It moves them to and from an
 * IMContent.RedPacketsInfo protobuf message, using the same form whatever isDb says. The content
 * type given to the constructor selects the preview label in getDescriptionInfo.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class LuckyMoneyInfo extends BaseUserInfo implements Serializable,
		MsgContent {
	/**
	 * 红包Id
	 */
	private String packageId;

	/**
	 * 描述
	 */
	private String description = "";

	/**
	 * 0 when built with the no-argument constructor, which getDescriptionInfo treats like any
	 * unlisted type.
	 */
	private int contentType;

	LuckyMoneyInfo() {

	}

	LuckyMoneyInfo(int contentType) {
		this.contentType = contentType;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getContentType() {
		return contentType;
	}

	@Override
	public byte[] getContentBytes(boolean isDb) {

		IMContent.RedPacketsInfo.Builder builder = IMContent.RedPacketsInfo
				.newBuilder();
		// packageId has no default and protobuf builder setters reject null, so it must be set
		// before this call; description starts as "".
		builder.setRedPacketsId(packageId);
		builder.setDescription(description);

		return builder.build().toByteArray();
	}

	@Override
	public void setContentBytes(byte[] data, boolean isDb) {
		// A parse failure prints the trace and leaves both fields unchanged.
		try {
			IMContent.RedPacketsInfo redInfo = IMContent.RedPacketsInfo
					.parseFrom(data);
			packageId = redInfo.getRedPacketsId();
			description = redInfo.getDescription();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDescriptionInfo() {
		String msgInfo = "[红包]";
		// Only the graffiti type gets its own label; every other value, including 0, gets the
		// plain one.
		switch (contentType) {
		case MessageData.ContentType.MSG_CONTENT_LUCKY_MONEY:
			msgInfo = "[红包]";
			break;
		case MessageData.ContentType.MSG_CONTENT_GRAFF_LUCKY_MONEY:
			msgInfo = "[涂鸦红包]";
			break;
		default:
			msgInfo = "[红包]";
			break;
		}

		return msgInfo;
	}

	@Override
	public String getXmlByMsgContent(MessageData md) {
		return null;
	}

	@Override
	public void setMsgContentByXml(ResponseXmlInfo baseXmlInfo) {
	}

	@Override
	public String getXmlMsgType() {
		return null;
	}

	@Override
	public void transformObject(BaseInfo baseInfo) {

	}

}
