/*
 * Abstract base for message content objects that travel in an Android Bundle. Each subclass
 * reports its ContentType code and writes and reads its own fields under fixed keys, and its
 * serialize and unserialize must use the same keys.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

public abstract class BaseInfo
{
	protected String content;
	/**
	 * Shared key for the content field; each subclass decides whether to write it, so content
	 * survives a Bundle round trip only in subclasses that do.
	 */
	protected static final String TEXTOBJECT_CONTENT = "TEXTOBJECT_CONTENT";

	public abstract int getMsgType();

	public abstract void serialize(Bundle bundle);

	public abstract void unserialize(Bundle bundle);

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public static class ContentType
	{
		public static final int MSG_CONTENT_TEXT = 0;
		public static final int MSG_CONTENT_IMG = 1;
		public static final int MSG_CONTENT_AUDIO = 2;
		public static final int MSG_CONTENT_VIDEO = 3;
		public static final int MSG_CONTENT_URL = 4;
		public static final int MSG_CONTENT_MIX_PIC = 5;
		public static final int MSG_CONTENT_LOCATION = 6;
		public static final int MSG_CONTENT_MUSIC = 7;
		public static final int MSG_CONTENT_SHARE_URL = 8;
		public static final int MSG_CONTENT_EVENT = 9;
		public static final int MSG_CONTENT_CARD = 10;
		public static final int MSG_CONTENT_NOTIFICATION = 11;
		public static final int MSG_CONTENT_PAIPAI = 12;
		public static final int MSG_CONTENT_MOBILE_BROADCAST = 13;
		public static final int MSG_CONTENT_WORK_NOTICE = 14;
	}
}
