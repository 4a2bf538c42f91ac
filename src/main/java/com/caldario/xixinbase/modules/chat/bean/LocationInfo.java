/*
 * Holds a shared location for a chat message: coordinates, scale, elevation, a label and two
 * picture paths. getContentBytes and setContentBytes use the IMContent.Location protobuf form
 * whatever isDB says. getXmlByMsgContent renders an XML message through the shared XStream
 * instance, and transformObject copies fields from an SDK XixinLocationObject. The picture travels
 * in a single picUrl field, so the two paths are merged when sending and end up in snapshotPath
 * when receiving.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.CWLog;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinLocationObject;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.chat.dao.PublicAccountMsgUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import java.io.Serializable;

public class LocationInfo extends BaseUserInfo implements Serializable,
		MsgContent {
	private static final long serialVersionUID = -550432382374686112L;

	private double latitude;

	private double longitude;

	private int scale;

	private int elevation;

	private String label;

	/**
	 * Receives the picUrl decoded by setContentBytes, so on the receiving side it holds whatever
	 * URL the sender put there.
	 */
	private String snapshotPath;
	
	/**
	 * When set, it takes precedence over snapshotPath as the picture URL sent by getContentBytes.
	 * setContentBytes never fills it.
	 */
	private String tmpNetPath;

	LocationInfo() {

	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getElevation() {
		return elevation;
	}

	public void setElevation(int elevation) {
		this.elevation = elevation;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSnapshotPath() {
		return snapshotPath;
	}

	public void setSnapshotPath(String snapshotPath) {
		this.snapshotPath = snapshotPath;
	}

	public String getTmpNetPath() {
		return tmpNetPath;
	}

	public void setTmpNetPath(String tmpNetPath) {
		this.tmpNetPath = tmpNetPath;
	}

	@Override
	public int getContentType() {
		return 6;
	}

	@Override
	public byte[] getContentBytes(boolean isDB) {
		IMContent.Location.Builder builder = IMContent.Location.newBuilder();
		builder.setElevation(getElevation());
		if (getLabel() != null) {
			builder.setLabel(getLabel());
		}
		builder.setLatitude(getLatitude());
		builder.setLongitude(getLongitude());
		builder.setScale(getScale());
		// If tmpNetPath is set, it is sent even when snapshotPath is also set. If both are null,
		// picUrl stays unset.
		if(getTmpNetPath() != null){
			builder.setPicUrl(getTmpNetPath());
		}else if (getSnapshotPath() != null) {
			builder.setPicUrl(getSnapshotPath());
		}
		
		return builder.build().toByteArray();
	}

	@Override
	public void setContentBytes(byte[] data, boolean isDB) {
		try {
			IMContent.Location location = IMContent.Location.parseFrom(data);
			setLatitude(location.getLatitude());
			setLongitude(location.getLongitude());
			setScale(location.getScale());
			setElevation(location.getElevation());
			setLabel(location.getLabel());
			setSnapshotPath(location.getPicUrl());
		} catch (Exception e) {
			CWLog.e("MessageUtil", "getLocationInfoByBtes ERR");
		}
	}

	@Override
	public String getDescriptionInfo() {
		return "[位置信息]";
	}

	@Override
	public String getXmlByMsgContent(MessageData md) {
		// md and md.getSession() must be non-null. The create time is in whole seconds, and the
		// random value is the low 32 bits of the millisecond clock. Elevation and the picture are
		// not included.
		XmlLocationInfoMsg xmlLocationInfoMsg = new XmlLocationInfoMsg();
		xmlLocationInfoMsg.setMsgType(getXmlMsgType());
		xmlLocationInfoMsg.setCreateTime(System.currentTimeMillis() / 1000);
		xmlLocationInfoMsg.setFromeUserName(md.getUserId());
		xmlLocationInfoMsg.setToUserName(md.getSession().getUserId());
		xmlLocationInfoMsg.setLocation_X(getLatitude());
		xmlLocationInfoMsg.setLocation_Y(getLongitude());
		xmlLocationInfoMsg.setScale(getScale());
		xmlLocationInfoMsg.setLabel(getLabel());
		xmlLocationInfoMsg.setRandom((int) System.currentTimeMillis());
		
		PublicAccountMsgUtil.xstream.alias("xml", xmlLocationInfoMsg.getClass());
		return PublicAccountMsgUtil.xstream.toXML(xmlLocationInfoMsg);
	}

	@Override
	public void setMsgContentByXml(ResponseXmlInfo baseXmlInfo) {
	}

	@Override
	public String getXmlMsgType() {
		return "location";
	}

	@SuppressWarnings("serial")
	private static class XmlLocationInfoMsg extends XmlBaseMsg {

		/**
		 * As filled by getXmlByMsgContent, Location_X carries latitude and Location_Y carries
		 * longitude; the field names become the XML element names.
		 */
		private double Location_X;// 纬度
		private double Location_Y;// 经度
		private int Scale;// 显示比例
		private String Label;// 描述

		public double getLocation_X() {
			return Location_X;
		}

		public void setLocation_X(double location_X) {
			Location_X = location_X;
		}

		public double getLocation_Y() {
			return Location_Y;
		}

		public void setLocation_Y(double location_Y) {
			Location_Y = location_Y;
		}

		public int getScale() {
			return Scale;
		}

		public void setScale(int scale) {
			Scale = scale;
		}

		public String getLabel() {
			return Label;
		}

		public void setLabel(String label) {
			Label = label;
		}
	}

	@Override
	public void transformObject(BaseInfo baseInfo) {
		// Throws ClassCastException for anything other than a XixinLocationObject; both picture
		// paths are copied.
		XixinLocationObject location = (XixinLocationObject)baseInfo;
		this.elevation = location.getElevation();
		this.label = location.getLabel();
		this.longitude = location.getLongitude();
		this.latitude = location.getLatitude();
		this.scale = location.getScale();
		this.snapshotPath = location.getSnapshotPath();
		this.tmpNetPath = location.getTmpNetPath();
	}
}
