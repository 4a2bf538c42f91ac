/*
 * Audio message content held as strings, including size and duration, that round-trips through a
 * Bundle. serialize writes the seven audio fields plus the inherited content under fixed keys.
 * unserialize reads each key back and overwrites every field, so a key missing from the Bundle
 * leaves that field null rather than keeping its old value.
 */
package com.caldario.sdk.bean;

import android.os.Bundle;

/**
 * 音频消息对象
 *
 */
public class XixinAudioObject extends BaseInfo
{
	// 音频名称
	private String audioName;
	// 音频路径
	private String audioUrl;
	// 音频大小
	private String audioSize;
	// 时长
	private String audioDuration;
	// 格式
	private String audioFormat;
	// 缩略音频路径
	private String thumbaudioUrl;
	//本地路径
	private String localPath;
	
	/**
	 * These keys pair serialize with unserialize; renaming one makes Bundles written under the old
	 * name read back null for that field.
	 */
	private static final String AUDIOOBJECT_AUDIONAME = "AUDIOOBJECT_AUDIONAME";
	private static final String AUDIOOBJECT_AUDIOURL = "AUDIOOBJECT_AUDIOURL";
	private static final String AUDIOOBJECT_AUDIOSIZE = "AUDIOOBJECT_AUDIOSIZE";
	private static final String AUDIOOBJECT_AUDIODURATION = "AUDIOOBJECT_AUDIODURATION";
	private static final String AUDIOOBJECT_AUDIOFORMAT = "AUDIOOBJECT_AUDIOFORMAT";
	private static final String AUDIOOBJECT_THUMBAUDIOURL = "AUDIOOBJECT_THUMBAUDIOURL";
	private static final String AUDIOOBJECT_LOCALPATH = "AUDIOOBJECT_LOCALPATH";
	
	
	/**
	 * Leaves every field null until it is set or filled by unserialize.
	 */
	public XixinAudioObject()
	{
	}
	
	//本地构造函数
	public XixinAudioObject(String localPath)
	{
		// Only the local path is set; the URLs, name and metadata stay null, and serialize writes
		// them as null values.
		this.localPath = localPath;
	}

	
	@Override
	public int getMsgType()
	{
		// Code 2 in BaseInfo.ContentType.
		return ContentType.MSG_CONTENT_AUDIO;
	}

	@Override
	public void serialize(Bundle bundle)
	{
		bundle.putString(AUDIOOBJECT_AUDIONAME, audioName);
		bundle.putString(AUDIOOBJECT_AUDIOURL, audioUrl);
		bundle.putString(AUDIOOBJECT_AUDIOSIZE, audioSize);
		bundle.putString(AUDIOOBJECT_AUDIODURATION, audioDuration);
		bundle.putString(AUDIOOBJECT_AUDIOFORMAT, audioFormat);
		bundle.putString(AUDIOOBJECT_THUMBAUDIOURL, thumbaudioUrl);
		bundle.putString(AUDIOOBJECT_LOCALPATH, localPath);
		// Content goes under the key declared in BaseInfo, so it is carried along with the audio
		// fields.
		bundle.putString(TEXTOBJECT_CONTENT, content);
	}

	@Override
	public void unserialize(Bundle bundle)
	{
		audioName = bundle.getString(AUDIOOBJECT_AUDIONAME);
		audioUrl = bundle.getString(AUDIOOBJECT_AUDIOURL);
		audioSize= bundle.getString(AUDIOOBJECT_AUDIOSIZE);
		audioDuration = bundle.getString(AUDIOOBJECT_AUDIODURATION);
		audioFormat = bundle.getString(AUDIOOBJECT_AUDIOFORMAT);
		thumbaudioUrl = bundle.getString(AUDIOOBJECT_THUMBAUDIOURL);
		localPath = bundle.getString(AUDIOOBJECT_LOCALPATH);
		// Bundle.getString gives null for an absent key, so an empty Bundle clears all eight
		// fields.
		content = bundle.getString(TEXTOBJECT_CONTENT); 
	}

	public String getAudioName() {
		return audioName;
	}
	
	
	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}
	
	
	public String getAudioUrl() {
		return audioUrl;
	}
	
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudioSize() {
		return audioSize;
	}
	
	public void setAudioSize(String audioSize) {
		this.audioSize = audioSize;
	}
	
	public String getAudioDuration() {
		return audioDuration;
	}
	
	public void setAudioDuration(String audioDuration) {
		this.audioDuration = audioDuration;
	}
	
	
	public String getAudioFormat() {
		return audioFormat;
	}
	
	public void setAudioFormat(String audioFormat) {
		this.audioFormat = audioFormat;
	}
	
	
	public String getThumbaudioUrl() {
		return thumbaudioUrl;
	}
	
	public void setThumbaudioUrl(String thumbaudioUrl) {
		this.thumbaudioUrl = thumbaudioUrl;
	}
	
	
	public String getLocalPath() {
		return localPath;
	}
	
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

}
