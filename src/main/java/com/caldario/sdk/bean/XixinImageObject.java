/*
 * Image message content, stored entirely as strings, that round-trips through a Bundle. serialize
 * writes the seven image fields plus the inherited content under fixed keys. unserialize reads
 * each one back and overwrites every field, so keys absent from the Bundle leave nulls.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 图片消息对象
 * 
 */
public class XixinImageObject extends BaseInfo {
	// 图片名称
	private String imageName;
	// 图片路径
	private String imageUrl;
	// 图片大小
	private String imageSize;
	// 时长
	private String imageDuration;
	// 图片格式
	private String imageFormat;
	// 缩略图路径
	private String thumbimageUrl;
	// 本地存的路径
	private String localPath;

	/**
	 * These keys pair serialize with unserialize; a renamed key makes older Bundles read back null
	 * for that field.
	 */
	private static final String IMAGEOBJECT_IMAGENAME = "IMAGEOBJECT_IMAGENAME";
	private static final String IMAGEOBJECT_IMAGEURL = "IMAGEOBJECT_IMAGEURL";
	private static final String IMAGEOBJECT_IMAGESIZE = "IMAGEOBJECT_IMAGESIZE";
	private static final String IMAGEOBJECT_IMAGEDURATION = "IMAGEOBJECT_IMAGEDURATION";
	private static final String IMAGEOBJECT_IMAGEFORMAT = "IMAGEOBJECT_IMAGEFORMAT";
	private static final String IMAGEOBJECT_THUMBIMAGEURL = "IMAGEOBJECT_THUMBIMAGEURL";
	private static final String IMAGEOBJECT_LOCALPATH = "IMAGEOBJECT_LOCALPATH";
	
	/**
	 * Only the local path is set; the remote URLs and metadata stay null until they are set or
	 * unserialized.
	 */
	public XixinImageObject(String localPath) {
		this.localPath = localPath;
	}

	public XixinImageObject() {
	}

	@Override
	public int getMsgType()
	{
		// Code 1 in BaseInfo.ContentType.
		return ContentType.MSG_CONTENT_IMG;
	}

	@Override
	public void serialize(Bundle bundle)
	{
		bundle.putString(IMAGEOBJECT_IMAGENAME, imageName);
		bundle.putString(IMAGEOBJECT_IMAGEURL, imageUrl);
		bundle.putString(IMAGEOBJECT_IMAGESIZE, imageSize);
		// Image duration is carried as a plain string, and no format is enforced on it.
		bundle.putString(IMAGEOBJECT_IMAGEDURATION, imageDuration);
		bundle.putString(IMAGEOBJECT_IMAGEFORMAT, imageFormat);
		bundle.putString(IMAGEOBJECT_THUMBIMAGEURL, thumbimageUrl);
		bundle.putString(IMAGEOBJECT_LOCALPATH, localPath);
		// Content uses the key declared in BaseInfo, so it travels with the image fields.
		bundle.putString(TEXTOBJECT_CONTENT, content);

	}

	@Override
	public void unserialize(Bundle bundle)
	{
		imageName = bundle.getString(IMAGEOBJECT_IMAGENAME);
		imageUrl = bundle.getString(IMAGEOBJECT_IMAGEURL);
		imageSize = bundle.getString(IMAGEOBJECT_IMAGESIZE);
		imageDuration = bundle.getString(IMAGEOBJECT_IMAGEDURATION);
		imageFormat = bundle.getString(IMAGEOBJECT_IMAGEFORMAT);
		thumbimageUrl = bundle.getString(IMAGEOBJECT_THUMBIMAGEURL);
		localPath = bundle.getString(IMAGEOBJECT_LOCALPATH);
		// getString returns null for an absent key, so an empty Bundle resets all eight fields to
		// null.
		content = bundle.getString(TEXTOBJECT_CONTENT);
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public String getImageDuration() {
		return imageDuration;
	}

	public void setImageDuration(String imageDuration) {
		this.imageDuration = imageDuration;
	}

	public String getImageFormat() {
		return imageFormat;
	}

	public void setImageFormat(String imageFormat) {
		this.imageFormat = imageFormat;
	}

	public String getThumbimageUrl() {
		return thumbimageUrl;
	}

	public void setThumbimageUrl(String thumbimageUrl) {
		this.thumbimageUrl = thumbimageUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
