package com.galbedex.v2.lobby.session;

import java.io.Serializable;

/**
 * A socket session of a logged-in user, stored in the cluster session map by SessionManager.
 */
public class Session implements Serializable {

	private static final long serialVersionUID = -3079523412271628493L;

	private String sessionId;
	private String userName;
	private String memberId;

	public Session(String sessionId, String userName, String memberId) {
		this.sessionId = sessionId;
		this.userName = userName;
		this.memberId = memberId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMemberId() {
		return memberId;
	}

}
