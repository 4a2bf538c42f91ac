/*
 * Serializable holder for four counts, kept as Integer objects so each may be null when not set.
 * The getters return them unchanged, and toString prints null for any missing count.
 */
package com.caldario.xixinbase.modules.person.bean;

import java.io.Serializable;

public class SpaceInfoSize implements Serializable {

	private static final long serialVersionUID = -8616475803821868751L;
	
	/**
	 * Unboxing a getter result into an int throws NullPointerException while the field is unset.
	 */
	private Integer weiboCount;
	
	private Integer blogCount;
	
	private Integer albumCount;
	
	private Integer msgCount;

	public Integer getWeiboCount() {
		return weiboCount;
	}

	public void setWeiboCount(Integer weiboCount) {
		this.weiboCount = weiboCount;
	}

	public Integer getBlogCount() {
		return blogCount;
	}

	public void setBlogCount(Integer blogCount) {
		this.blogCount = blogCount;
	}

	public Integer getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(Integer albumCount) {
		this.albumCount = albumCount;
	}

	public Integer getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(Integer msgCount) {
		this.msgCount = msgCount;
	}

	@Override
	public String toString() {
		return "SpaceInfoSize [weiboCount=" + weiboCount + ", blogCount="
				+ blogCount + ", albumCount=" + albumCount + ", msgCount="
				+ msgCount + "]";
	}

}
