package com.galbedex.v2.lobby.global.user.message;

import java.io.Serializable;

/**
 * Published on the kick topic when a user logs in, naming the member the login reached.
 */
public class KickUserMessage implements Serializable {

	private static final long serialVersionUID = -6107405218336421790L;

	private String userName;
	private String memberId;

	public KickUserMessage(String userName, String memberId) {
		this.userName = userName;
		this.memberId = memberId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMemberId() {
		return memberId;
	}
}
