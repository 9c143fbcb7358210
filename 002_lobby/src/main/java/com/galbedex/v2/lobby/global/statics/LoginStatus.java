package com.galbedex.v2.lobby.global.statics;

/**
 * Codes sent to a client as "errorCode" when its login fails.
 */
public enum LoginStatus {

	INVALID(1), ACESSTOKEN_EXPRIED(2), TIMEOUT(3), MUST_UPDATE_GAME(4);

	private int code;

	private LoginStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
