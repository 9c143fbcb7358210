package com.galbedex.v2.lobby.global.statics;

/**
 * Values of the status column of user_info.
 */
public enum UserInfoStatus {

	NORMAL(0), BANNED(1);

	private int code;

	private UserInfoStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
