/*
 * Names two asset kinds, each paired with a fixed string code that getCode returns.
 */
package com.galbedex.v2.lobby.utils;

public enum AssetType {

	GOLD("gold"), VIPEXP("vipExp");

	private String code;

	private AssetType(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

}
