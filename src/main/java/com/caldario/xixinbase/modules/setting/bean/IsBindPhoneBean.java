/*
 * Holds one mobile string, read by getMobile and written through setMobiles.
 */
package com.caldario.xixinbase.modules.setting.bean;

public class IsBindPhoneBean {

	private String mobile;
	
	public String getMobile() {
		return mobile;
	}

	public void setMobiles(String mobile) {
		this.mobile = mobile;
	}

	
	
}
