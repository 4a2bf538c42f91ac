/*
 * Carries a speaking ban on one user, with a description, start and end times and a reason. It
 * moves this to and from an IMContent.ForbidSpeakInfo protobuf message, using the same form
 * whatever isDb says. The content type is whatever value the constructor was given.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class ForbidSpeakInfo extends BaseUserInfo implements Serializable,
		MsgContent {
	/**
	 * 禁言用户Id
	 */
	private int userId;

	/**
	 * 描述
	 */
	private String desc = "";

	/**
	 * 开始时间
	 */
	private long startTime;

	/**
	 * 结束时间
	 */
	private long endTime;

	/**
	 * 原因
	 */
	private String reason;

	/**
	 * Set only through the constructor; the no-argument constructor leaves it at 0.
	 */
	private int contentType;

	ForbidSpeakInfo() {

	}

	ForbidSpeakInfo(int contentType) {
		this.contentType = contentType;
	}

	@Override
	public int getUserId() {
		return userId;
	}

	@Override
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public int getContentType() {
		return contentType;
	}

	@Override
	public byte[] getContentBytes(boolean isDb) {
		IMContent.ForbidSpeakInfo.Builder builder = IMContent.ForbidSpeakInfo
				.newBuilder();
		builder.setUserId(userId);
		// desc starts as "", but a null set through setDesc would reach the protobuf builder as
		// is; a null reason is left unset.
		builder.setDesc(desc);
		builder.setStartTime(startTime);
		builder.setEndTime(endTime);
		if (reason != null) {
			builder.setReason(reason);
		}
		return builder.build().toByteArray();
	}

	@Override
	public void setContentBytes(byte[] data, boolean isDb) {
		try {
			IMContent.ForbidSpeakInfo fsInfo = IMContent.ForbidSpeakInfo
					.parseFrom(data);
			userId = fsInfo.getUserId();
			desc = fsInfo.getDesc();
			startTime = fsInfo.getStartTime();
			endTime = fsInfo.getEndTime();
			reason = fsInfo.getReason();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDescriptionInfo() {
		// Every contentType, including 0, reaches the default branch and gets the same label.
		switch (contentType) {
		default:
			return "[禁言消息]";
		}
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
