package com.galbedex.v2.lobby.user;

import java.io.Serializable;

/**
 * A user's session entry, keyed by session id.
 */
public class UserSession implements Serializable {

	private static final long serialVersionUID = 8797950786155061553L;

	private String sessionId;
	private String userName;

	public UserSession(String sessionId, String userName) {
		this.sessionId = sessionId;
		this.userName = userName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

}
