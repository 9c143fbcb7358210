package com.galbedex.v2.lobby.global.statics;

/**
 * Codes sent to a client as "disconnectCode" before its socket is closed.
 */
public enum DisconnectStatus {

	LOGGED_IN_FROM_OTHER_DEVICE(1);

	private int code;

	private DisconnectStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
