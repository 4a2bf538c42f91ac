/*
 * Contact card message content with a numeric user id, a name, an avatar and a card type from
 * CardType, serialized to and from a Bundle. Unlike the audio and image objects, it does not write
 * the inherited content field, so content set on a card is lost in a round trip.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 名片对象
 * 
 */
public class XixinCardObject extends BaseInfo {
	/**
	 * Card type codes 101 and 102 are meant for the type field, but nothing checks type against
	 * them.
	 */
	public static class CardType {
		// 个人
		public static final int CARD_TYPE_PERSONAL = 101;
		// 公众号
		public static final int CARD_TYPE_PUBLIC_ACCOUNT = 102;
	}

	// 用户Id
	private long userId;
	// 用户名
	private String userName;
	// 头像
	private String avatar;
	// 类型
	private int type;

	private static final String CARDOBJECT_USERID = "CARDOBJECT_USERID";
	private static final String CARDOBJECT_USERNAME = "CARDOBJECT_USERNAME";
	private static final String CARDOBJECT_AVATAR = "CARDOBJECT_AVATAR";
	private static final String CARDOBJECT_TYPE = "CARDOBJECT_TYPE";

	public XixinCardObject()
	{

	}
	
	public XixinCardObject(long userId, String userName, String avatar, int type) {
		this.userId = userId;
		this.userName = userName;
		this.avatar = avatar;
		this.type = type;
	}

	@Override
	public int getMsgType()
	{
		return ContentType.MSG_CONTENT_CARD;
	}

	@Override
	public void serialize(Bundle bundle)
	{
		// userId is written with putLong and type with putInt, so they must be read back with the
		// matching getLong and getInt.
		bundle.putLong(CARDOBJECT_USERID, userId);
		bundle.putString(CARDOBJECT_USERNAME, userName);
		bundle.putString(CARDOBJECT_AVATAR, avatar);
		bundle.putInt(CARDOBJECT_TYPE, type);
	}

	@Override
	public void unserialize(Bundle bundle)
	{
		// Missing keys read back as 0 for userId and type, and as null for the strings.
		userId = bundle.getLong(CARDOBJECT_USERID);
		userName = bundle.getString(CARDOBJECT_USERNAME);
		avatar = bundle.getString(CARDOBJECT_AVATAR);
		type = bundle.getInt(CARDOBJECT_TYPE);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
