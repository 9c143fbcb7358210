/*
 * Maps transaction kinds to text codes, and fromCode turns the text back into a constant.
 */
package com.galbedex.v2.lobby.utils;

public enum TransactionType {
	
	PLAYING_GAME("playingGame"), RECHARGE("recharge"), TRANSFER("transfer_gold_to_coin"), SPIN("spin"),
	
	BUY_SPIN("buy_spin"), ADMIN_CHANGE("admin_change");
	
	private String code;
	
	private TransactionType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}
	
	/**
	 * Exact, case-sensitive match; an unknown code or null gives null.
	 */
	public static TransactionType fromCode(String code) {
		for (TransactionType t : TransactionType.values()) {
			if (t.getCode().equals(code)) {
				return t;
			}
		}
		return null;
	}

}
