/*
 * Lists the stages of a top-up transfer, each with a numeric status from 1 to 5 and a Vietnamese
 * message, read through getStatus and getMessage.
 */
package com.galbedex.v2.lobby.global.statics;

public enum TopupTranferStatus {
	
	PENDING(1, "đang đợi xét duyệt"),
	PASSED(2, "đã duyệt"),
	SUCESSFUL(3, "đổi thành công"),
	UNPASSED(4, "không cho phép đổi"),
	FAILED(5, "thất bại");
	
	private int status;
	private String message;
		
	private TopupTranferStatus(int status, String message) {
		this.status = status;
		this.message = message;
	}


	public int getStatus() {
		return status;
	}


	public String getMessage() {
		return message;
	}
	
}
