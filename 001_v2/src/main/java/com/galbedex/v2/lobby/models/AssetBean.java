/*
 * Carries one named asset and its amount as a mutable serializable bean; a new bean has a null
 * name and a value of zero until the setters run.
 */
package com.galbedex.v2.lobby.models;

import java.io.Serializable;

public class AssetBean implements Serializable {

	private static final long serialVersionUID = 6021745310988237215L;

	private String assetName;
	private long value;

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

}
