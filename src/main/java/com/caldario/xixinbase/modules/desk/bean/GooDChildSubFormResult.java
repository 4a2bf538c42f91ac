/*
 * Holds a video address and its type code, each with a getter and a setter.
 */
package com.caldario.xixinbase.modules.desk.bean;

public class GooDChildSubFormResult {

	private String videoUrl;// 	视频地址
	private int compType; //    视频类型
	
	public int getCompType() {
		return compType;
	}

	public void setCompType(int compType) {
		this.compType = compType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
