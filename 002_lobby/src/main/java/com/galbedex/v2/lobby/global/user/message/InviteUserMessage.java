package com.galbedex.v2.lobby.global.user.message;

import java.io.Serializable;
import java.util.List;

/**
 * Published on the invite topic: the invited user names and the invite as JSON.
 */
public class InviteUserMessage implements Serializable {

	private static final long serialVersionUID = 5326014725480813066L;

	private List<String> users;
	private String info;

	public InviteUserMessage(List<String> users, String info) {
		this.users = users;
		this.info = info;
	}

	public List<String> getUsers() {
		return users;
	}

	public String getInfo() {
		return info;
	}
}
