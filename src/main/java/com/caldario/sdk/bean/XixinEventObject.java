/*
 * Event message content with two strings, an event and its key, written to and read from a Bundle;
 * the inherited content field is not serialized.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 事件对象
 * 
 */
public class XixinEventObject extends BaseInfo {
	// 事件
	private String event;
	// 事件键
	private String eventKey;

	private static final String EVENTOBJECT_EVENT = "EVENTOBJECT_EVENT";
	private static final String EVENTOBJECT_EVENTKEY = "EVENTOBJECT_EVENTKEY";

	public XixinEventObject() {
	}

	public XixinEventObject(String event, String eventKey) {
		this.event = event;
		this.eventKey = eventKey;
	}

	@Override
	public int getMsgType()
	{
		// Code 9 in BaseInfo.ContentType.
		return ContentType.MSG_CONTENT_EVENT;
	}

	@Override
	public void serialize(Bundle bundle)
	{
		bundle.putString(EVENTOBJECT_EVENT, event);
		bundle.putString(EVENTOBJECT_EVENTKEY, eventKey);
	}

	@Override
	public void unserialize(Bundle bundle)
	{
		// A missing key sets the field to null and overwrites any earlier value.
		event = bundle.getString(EVENTOBJECT_EVENT);
		eventKey = bundle.getString(EVENTOBJECT_EVENTKEY);
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

}
