/*
 * Pairs a user name with that user's asset beans; the list is stored and returned as the same
 * reference, so a change made through either side shows in the other.
 */
package com.galbedex.v2.lobby.models;

import java.io.Serializable;
import java.util.List;

public class UserAsset implements Serializable {

	private static final long serialVersionUID = -8113016094707523604L;

	private String userName;
	private List<AssetBean> assets;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<AssetBean> getAssets() {
		return assets;
	}

	public void setAssets(List<AssetBean> assets) {
		this.assets = assets;
	}

}
