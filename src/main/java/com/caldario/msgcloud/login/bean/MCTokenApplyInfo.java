/*
 * Holds, with no setters, the values of a login token request: the account's id, name and password
 * bytes, and the application, client credentials, grant type, scope and terminal type it logs in
 * with.
 */
package com.caldario.msgcloud.login.bean;

import java.io.Serializable;

/**
 * What the IM login (command 1000) asks a token for: the account and the client it logs in from.
 */
public class MCTokenApplyInfo implements Serializable {
	/**
	 * Fixed id, so the serialized form does not depend on the compiler-computed default.
	 */
	private static final long serialVersionUID = 1L;

	private int userId;
	private String userName;
	private byte[] password;
	private int appId;
	private int clientId;
	private String clientSecret;
	private String grantType;
	private String scope;
	private int termType;

	public MCTokenApplyInfo(int userId, String userName, byte[] password, int appId, int clientId,
			String clientSecret, String grantType, String scope, int termType) {
		this.userId = userId;
		this.userName = userName;
		// Keeps the caller's array itself, and getPassword returns that same array, so a change
		// made on either side shows in the other.
		this.password = password;
		this.appId = appId;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.grantType = grantType;
		this.scope = scope;
		this.termType = termType;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public byte[] getPassword() {
		return password;
	}

	public int getAppId() {
		return appId;
	}

	public int getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getGrantType() {
		return grantType;
	}

	public String getScope() {
		return scope;
	}

	public int getTermType() {
		return termType;
	}
}
