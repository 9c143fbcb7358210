/*
 * A lobby user that adds a refresh token, an access token and a gold amount to the fields it
 * inherits from AbstractUser.
 */
package com.galbedex.v2.lobby.user;

import java.io.Serializable;

public class LobbyUser extends AbstractUser implements Serializable {
	private static final long serialVersionUID = -142221297640812981L;
	
	private String refreshToken;
	private String accessToken;
	private long gold;
	
	/**
	 * Marks the user active at creation with the current epoch milliseconds; gold is not set here
	 * and starts at 0.
	 */
	public LobbyUser(String userName, String userId, String sessionId, String refreshToken, String accessToken) {
		setUserName(userName);
		setSessionId(sessionId);
		setUserId(userId);
		setRefreshToken(refreshToken);
		setAccessToken(accessToken);
		setActiveTime(System.currentTimeMillis());
	}
	
	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getGold() {
		return gold;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
