/*
 * Holds a server address string in ipPort and an md5 string, both handled through plain accessors.
 */
package com.caldario.xixinbase.bean;

public class TCPServerIP {
	private String ipPort;
	private String md5;

	public String getIpPort() {
		return ipPort;
	}

	public void setIpPort(String ip) {
		this.ipPort = ip;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
