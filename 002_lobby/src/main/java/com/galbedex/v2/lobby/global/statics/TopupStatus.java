/*
 * Pairs each gold-to-coin top-up outcome with a numeric code and a Vietnamese message, which
 * callers read through getCode and getStatus.
 */
package com.galbedex.v2.lobby.global.statics;

public enum TopupStatus {
	
	LESS_THAN_GOLD_VALUE(1, "vàng không đủ để đổi sang coin"),
	USER_LOGGED_OUT(2, "user đã loggout"),
	/**
	 * INVALID has code -1 and is declared third, so callers must use getCode(), not ordinal(), to
	 * get the code.
	 */
	INVALID(-1, "không xác định"),
	ASSET_NOT_FOUND(3, "không tìm thấy asset của user"),
	LESS_THAN_50K(4,"số gold còn lại nhỏ hơn 50k"),
	VALUE_LESS_THAN_10K(5,"số vàng đổi nhỏ hơn 10k");
	
	private int code;
	private String status;
	
	public int getCode() {
		return code;
	}


	public String getStatus() {
		return status;
	}


	private TopupStatus(int code, String status) {
		this.code = code;
		this.status = status;
	}
}
