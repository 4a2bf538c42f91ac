/*
 * Serializable holder for an OAuth-style token, server addresses and the apply info used to build
 * login requests. Each token value has two fields, one camelCase and one snake_case. The
 * constructor and setters fill only the camelCase ones, while the getters for access token,
 * expiry, open id and token type return the snake_case value whenever it is set. equals treats two
 * tokens as the same account when their apply infos share app id and user name, ignoring the token
 * strings.
 */
package com.caldario.msgcloud.login.bean;

import java.io.Serializable;

public class MCToken implements Serializable{

	private static final long serialVersionUID = 8813827459125608298L;

	/**
	 * 错误返回码
	 */
	private int iResult;
	//------------------------------------------------------
	private String accessToken;//访问令牌
	private long    expiresIn;//时间间隔
	private String refreshToken;//刷新令牌
	private String openId;	//账号ID
	private String tokenType;//授权类型
	//------------------------------------------------------
	
	//------------------------------------------------------
	private String access_token;//访问令牌
	/**
	 * These snake_case fields have no setters or constructor parameters here; when non-null, or
	 * non-zero for expires_in, they take priority in the getters. refresh_token is not read by
	 * getRefreshToken, which returns refreshToken only.
	 */
	private long   expires_in;//时间间隔
	private String refresh_token;//刷新令牌
	private String openid;	//账号ID
	private String token_type;//授权类型
	//------------------------------------------------------
	
	private long timeDistance;
	
	/**
	 * Supplies client id, scope, terminal type, app id and user name to the request builders and
	 * to equals, all of which dereference it without a null check.
	 */
	private MCTokenApplyInfo applyInfo;
	
	private String TcpMessageServer;
	private String MessageStoreTcpServer;
	private String MessageStoreHttpServer;
	
	
	/**
	 * Leaves iResult, timeDistance and the three server addresses at their defaults until their
	 * setters are called.
	 */
	public MCToken(String accessToken, long expiresIn, String refreshToken,
			String openId, String tokenType,MCTokenApplyInfo applyInfo) {
		super();
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
		this.refreshToken = refreshToken;
		this.openId = openId;
		this.tokenType = tokenType;
		this.applyInfo = applyInfo;
	}

	public int getiResult() {
		return iResult;
	}

	public void setiResult(int iResult) {
		this.iResult = iResult;
	}

	public String getAccessToken() {
		// A null access_token falls back to accessToken, so a value passed to setAccessToken only
		// shows through while access_token is null.
		if(access_token != null){
			return access_token;
		}
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		// Zero means unset for expires_in, so a snake_case expiry of 0 falls back to expiresIn.
		if(expires_in != 0){
			return expires_in;
		}
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenId() {
		// Same fallback as the access token: openid wins when non-null, so setOpenId is hidden
		// while it is set.
		if(openid != null){
			return openid;
		}
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getTokenType() {
		if(token_type != null){
			return token_type;
		}
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public MCTokenApplyInfo getApplyInfo() {
		return applyInfo;
	}

	public void setApplyInfo(MCTokenApplyInfo applyInfo) {
		this.applyInfo = applyInfo;
	}

	public String getTcpMessageServer() {
		return TcpMessageServer;
	}

	public void setTcpMessageServer(String tcpMessageServer) {
		TcpMessageServer = tcpMessageServer;
	}

	public String getMessageStoreTcpServer() {
		return MessageStoreTcpServer;
	}

	public void setMessageStoreTcpServer(String messageStoreTcpServer) {
		MessageStoreTcpServer = messageStoreTcpServer;
	}

	public String getMessageStoreHttpServer() {
		return MessageStoreHttpServer;
	}

	public void setMessageStoreHttpServer(String messageStoreHttpServer) {
		MessageStoreHttpServer = messageStoreHttpServer;
	}
	
	public long getTimeDistance(){
		return timeDistance;
	}
	
	public void setTimeDistance(long timeDistance){
		this.timeDistance = timeDistance;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof MCToken){
			MCToken token = (MCToken)o;
			if(token == null){
				return false;
			}
			
			// User names are compared by value, so equal strings from different sources match.
			// getApplyInfo() must be non-null on both tokens.
			return (token.getApplyInfo().getAppId() == this.getApplyInfo().getAppId() && (token.getApplyInfo().getUserName() == null ? this.getApplyInfo().getUserName() == null : token.getApplyInfo().getUserName().equals(this.getApplyInfo().getUserName())));
		}
		// Any argument that is not an MCToken, including null, yields false.
		return false;
	}
}
