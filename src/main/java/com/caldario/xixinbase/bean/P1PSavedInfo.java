/*
 * Serializable snapshot of drawing and video settings: the background selection, whether the pen
 * is chosen, pen color and size, a video path and a video state, each with a getter and setter.
 */
package com.caldario.xixinbase.bean;

import java.io.Serializable;

public class P1PSavedInfo implements Serializable {
	/**
	 * A fixed id keeps saved instances readable after compatible field changes;
	 * getSerialversionuid returns it.
	 */
	private static final long serialVersionUID = 4647161020269490956L;
	private int ivSelBg;
	private  boolean choosePen;
	private int penColor;
	private int penSize;
	private String videoPath;
	private int videoState;
	
	public int getVideoState() {
		return videoState;
	}
	public void setVideoState(int videoState) {
		this.videoState = videoState;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public int getPenSize() {
		return penSize;
	}
	public void setPenSize(int penSize) {
		this.penSize = penSize;
	}
	public int getPenColor() {
		return penColor;
	}
	public void setPenColor(int penColor) {
		this.penColor = penColor;
	}
	public boolean isChoosePen() {
		return choosePen;
	}
	public void setChoosePen(boolean choosePen) {
		this.choosePen = choosePen;
	}
	public int getIvSelBg() {
		return ivSelBg;
	}
	public void setIvSelBg(int ivSelBg) {
		this.ivSelBg = ivSelBg;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
