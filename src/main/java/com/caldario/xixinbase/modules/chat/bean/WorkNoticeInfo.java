/*
 * Homework-notice chat message body that is filled only from incoming protobuf bytes:
 * setContentBytes copies each field of an IMContent.WorkNotice into the bean, and the getters
 * expose them. The outbound side is inert: getContentBytes, getXmlByMsgContent and getXmlMsgType
 * return null, and the XML and BaseInfo setters do nothing. A send through PublicAccountChatDao is
 * therefore marked failed at its null-XML check. The nested classes hold type codes for the three
 * levels of work type.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class WorkNoticeInfo extends BaseUserInfo implements Serializable,MsgContent{

	private static final long serialVersionUID = -8435007804281410795L;
	/** * 作业类型id*/
	private int workType;
	/** * 作业二级类型id*/
	private int sonWorkType;
	/** * 作业三级类型id*/
	private int sonSubWorkType;
	/** * 作业标题*/
	private String title;
	/** * 作业描述*/
	private String description;
	/** * 作业链接*/
	private String contentUrl;
	/** * 发布时间*/
	private String publishTime;
	/** * 完成时间*/
	private String finishTime;
	/** * 作业id*/
	private long workId;

	/**
	 * Package-private no-arg constructor, so instances come from classes in this package.
	 */
	WorkNoticeInfo(){}
	public int getWorkType() {
		return workType;
	}
	public void setWorkType(int workType) {
		this.workType = workType;
	}
	public int getSonWorkType() {
		return sonWorkType;
	}
	public void setSonWorkType(int sonWorkType) {
		this.sonWorkType = sonWorkType;
	}
	public int getSonSubWorkType() {
		return sonSubWorkType;
	}
	public void setSonSubWorkType(int sonSubWorkType) {
		this.sonSubWorkType = sonSubWorkType;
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
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	
	@Override
	public int getContentType() {
		// Fixed content type 14, regardless of the parsed fields.
		return 14;
	}
	@Override
	public byte[] getContentBytes(boolean isDb) {
		return null;
	}

	@Override
	public void setContentBytes(byte[] bytes , boolean isDb) {
		IMContent.WorkNotice data;
		try {
			// Parsing runs before any setter, so bytes that fail to parse leave every field as it
			// was and only log an error.
			data = IMContent.WorkNotice.parseFrom(bytes);
			setWorkType(data.getWorkType());
			setSonWorkType(data.getSonWorkType());
			setSonSubWorkType(data.getSonSubWorkType());
			setTitle(data.getTitle());
			setDescription(data.getDescription());
			setContentUrl(data.getContentUrl());
			// Both times are stored as their decimal text by string concatenation, e.g. 86400
			// becomes "86400".
			setPublishTime(data.getPublishTime() + "");
			setFinishTime(data.getFinishTime() + "");
			setWorkId(data.getWorkId());
		} catch (Exception e) {
			CWLog.e("MessageUtil", "getWorkNoticeInfoByBtes error");
		}
	}
	
	/**
	 * The same constant name carries a different code at each level. For example,
	 * SYNCHRONIZATION_READ is 102 here, 19 in SonWorkType and 10 in SonSubWorkType, so compare
	 * each field only with its own level's class.
	 */
	public class WorkType{
		/** 电子纸*/
		public static final int ELECTRONIC_PAPER = 101;
		/** 晨读  */
		public static final int SYNCHRONIZATION_READ = 102;
		/** 精品资源 */ 
		public static final int WORK_FAST_SHARE = 103;
	}
	public class SonWorkType{
		/** 听说考试 */
		public static final int LISTEN_AND_TALK_EXAM = 18;
		/** 晨读 */
		public static final int SYNCHRONIZATION_READ = 19;
		/** 点读机精品资源 */
		public static final int WORK_FAST_SHARE = 23;
		/** 电子纸 */ 
		public static final int SUN_ENGLISH_ELECTRONIC_PAPER = 17;
	}
	public class SonSubWorkType{
		/** 同读同说*/
		public static final int SYNCHRONIZATION_TALK_READ = 9;
		/** 同步课堂*/
		public static final int SYNCHRONIZATION_READ = 10;
		/** 听说考试 */
		public static final int LISTEN_AND_TALK_EXAM = 15;
		/** 技能测试*/
		public static final int SKILL_PRACTISE = 18;
		/** 单元测试*/
		public static final int UNIT_TEST = 5;
		/** 时文文章*/
		public static final int TIME_ATICLE = 7;
	}
	@Override
	public String getDescriptionInfo() {
		// A null title is rendered as the word null, giving "[作业通知:null]".
		return "[作业通知:" + getTitle() + "]";
	}
	@Override
	public String getXmlByMsgContent(MessageData msgData) {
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
    public void transformObject(BaseInfo baseInfo) {
        
    }
	public long getWorkId() {
		return workId;
	}
	public void setWorkId(long workId) {
		this.workId = workId;
	}

	
}
