// Stand-in for the lagen2 assets beans: one change of one asset.
package com.lagen2assets.beans;

public class AssetTransactionBean {

	private String assetName;
	private long changeValue;
	private String transactionType;

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public long getChangeValue() {
		return changeValue;
	}

	public void setChangeValue(long changeValue) {
		this.changeValue = changeValue;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
}
