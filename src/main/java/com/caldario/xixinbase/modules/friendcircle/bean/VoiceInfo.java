/*
 * Describes one voice clip by message key, duration in seconds, remote URL and local path, plus a
 * list position.
 */
package com.caldario.xixinbase.modules.friendcircle.bean;

/**
 * 语音信息
 * 
 * 
 */
public class VoiceInfo {

	// 消息id
	private String key = "";
	// 语音长度 秒
	private int mMis;
	// 网络的URL
	private String netUrl;
	// 本地的URL
	private String localUrl;
	
	/**
	 * Assigned only through setPosition; neither constructor sets it, so it starts at 0.
	 */
	private int mPosition;
	/**
	 * For a local recording only: key keeps its initial value, netUrl stays null and the duration
	 * stays 0 until set.
	 */
	public VoiceInfo(String local){
		localUrl =local;
	}

	public VoiceInfo(String key, String netUrl, int mis) {
		this.key = key;
		this.netUrl = netUrl;
		mMis = mis;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public int getMis() {
		return mMis;
	}

	public void setMis(int mis) {
		this.mMis = mis;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int index) {
		mPosition = index;
	}
	

}
