/*
 * Serializable holder for one entry's user id, user name, source name, timeline value, avatar
 * string and role, with plain getters and setters and a toString listing every field. Nothing is
 * validated or derived; numeric fields stay 0 and strings stay null until set.
 */
package com.caldario.xixinbase.modules.person.bean;

import java.io.Serializable;

public class Dynamic implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 881047169286139521L;
	private int uin;
	private String uname;
	private String sourceName;
	private long timeline;
	private String avatar;
	private int userRole;

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	@Override
	public String toString() {
		return "Dynamic [uin=" + uin + ", uname=" + uname + ", sourceName="
				+ sourceName + ", timeline=" + timeline + ", avatar=" + avatar
				+ ", userRole=" + userRole + "]";
	}

	
}
