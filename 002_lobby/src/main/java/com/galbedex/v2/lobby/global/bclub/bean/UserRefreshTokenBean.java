/*
 * Holds one stored refresh token, the access token issued with it and the owning user id as raw
 * bytes, keyed by the UUID id inherited from UUIDBean.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.db.beans.UUIDBean;

/**
 * A row of user_refresh_token, keyed by the inherited UUID id.
 */
public class UserRefreshTokenBean extends UUIDBean {

	private static final long serialVersionUID = -5217406411526094431L;

	private byte[] userId;
	private String refreshToken;
	private String accessToken;

	public UserRefreshTokenBean() {
	}

	/**
	 * A new row: it gets a fresh id.
	 */
	public UserRefreshTokenBean(byte[] userId, String refreshToken, String accessToken) {
		// autoId runs first so a row built with this constructor already has its id before it is
		// saved; the no-argument constructor never calls it and leaves the id to be set later.
		this.autoId();
		this.userId = userId;
		this.refreshToken = refreshToken;
		this.accessToken = accessToken;
	}

	public byte[] getUserId() {
		return userId;
	}

	public void setUserId(byte[] userId) {
		this.userId = userId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
