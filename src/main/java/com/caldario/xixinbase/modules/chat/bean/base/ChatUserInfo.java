/*
 * Holds a name and a touxiangUrl string with plain getters and setters; nothing is validated and
 * both start as null.
 */
package com.caldario.xixinbase.modules.chat.bean.base;

public class ChatUserInfo {
	private String name ;
	private String touxiangUrl;
	public String getTouxiangUrl() {
		return touxiangUrl;
	}
	public void setTouxiangUrl(String touxiangUrl) {
		this.touxiangUrl = touxiangUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
