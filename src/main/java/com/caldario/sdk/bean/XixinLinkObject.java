/*
 * Shared-link message content with a title, a description, a URL, a source and a thumbnail URL,
 * serialized to and from a Bundle under fixed keys. The inherited content field is not written, so
 * it does not survive a round trip.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 链接消息对象
 * 
 */
public class XixinLinkObject extends BaseInfo {
	// 标题
	private String title;
	// 内容描述
	private String description;
	// url链接
	private String linkURL;
	// 链接来源
	private String linkResource;
	// 图片地址
	private String thumbPicUrl;

	/**
	 * These keys are shared by serialize and unserialize; renaming one makes older Bundles read
	 * back null for that field.
	 */
	private static final String LINKOBJECT_TITLE = "LINKOBJECT_TITLE";
	private static final String LINKOBJECT_DESCRIPTION = "LINKOBJECT_DESCRIPTION";
	private static final String LINKOBJECT_LINKURL = "LINKOBJECT_LINKURL";
	private static final String LINKOBJECT_LINKRESOURCE = "LINKOBJECT_LINKRESOURCE";
	private static final String LINKOBJECT_THUMBPICURL = "LINKOBJECT_THUMBPICURL";

	public XixinLinkObject() {
	}
	
	
	/**
	 * Only the link URL is set; the other four strings stay null until they are set or
	 * unserialized.
	 */
	public XixinLinkObject(String linkURL) {
		this.linkURL = linkURL;
	}

	@Override
	public int getMsgType()
	{
		// Reports MSG_CONTENT_SHARE_URL, code 8, rather than MSG_CONTENT_URL, code 4.
		return ContentType.MSG_CONTENT_SHARE_URL;
	}

	@Override
	public void serialize(Bundle bundle)
	{
		bundle.putString(LINKOBJECT_TITLE, title);
		bundle.putString(LINKOBJECT_DESCRIPTION, description);
		bundle.putString(LINKOBJECT_LINKURL, linkURL);
		bundle.putString(LINKOBJECT_LINKRESOURCE, linkResource);
		bundle.putString(LINKOBJECT_THUMBPICURL, thumbPicUrl);
	}

	@Override
	public void unserialize(Bundle bundle)
	{
		// Every field is overwritten, so keys missing from the Bundle leave null.
		title = bundle.getString(LINKOBJECT_TITLE);
		description = bundle.getString(LINKOBJECT_DESCRIPTION);
		linkURL = bundle.getString(LINKOBJECT_LINKURL);
		linkResource = bundle.getString(LINKOBJECT_LINKRESOURCE);
		thumbPicUrl = bundle.getString(LINKOBJECT_THUMBPICURL);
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
}
