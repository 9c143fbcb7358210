// Stand-in for the lagen2 assets beans: one balance of a user in a game.
package com.lagen2assets.beans;

public class UserGameAsset {

	private final String assetName;
	private final long value;

	public UserGameAsset(String assetName, long value) {
		this.assetName = assetName;
		this.value = value;
	}

	public String getAssetName() {
		return assetName;
	}

	public long getValue() {
		return value;
	}
}
