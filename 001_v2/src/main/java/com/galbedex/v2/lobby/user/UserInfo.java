package com.galbedex.v2.lobby.user;

import java.io.Serializable;

/**
 * A user as UserManager3 keeps it in the cluster user map, keyed by user name.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = -1606313924331802536L;

	private String userName;
	private String userId;

	public UserInfo(String userName, String userId) {
		this.userName = userName;
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

}
