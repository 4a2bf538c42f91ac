package com.caldario.xixin.modules.chat.bean;

/**
 * One cell of a group's member grid: a member (type 1, the default) or the "add" (type 2) and
 * "delete" (type 3) action cells, whose avatar is a local resource ("resource://" plus avatarResId).
 * Two beans are equal when type and user id match, so a freshly built bean removes its member.
 */
public class ChatInfoObjBean {
	private int userId;
	private String userName;
	private String avatar;
	private int avatarResId;
	private int userRole;
	private int value;
	private long timestamp;
	private int type = 1;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAvatarResId() {
		return avatarResId;
	}

	public void setAvatarResId(int avatarResId) {
		this.avatarResId = avatarResId;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ChatInfoObjBean)) {
			return false;
		}
		ChatInfoObjBean other = (ChatInfoObjBean) o;
		return type == other.type && userId == other.userId;
	}

	@Override
	public int hashCode() {
		return 31 * type + userId;
	}
}
