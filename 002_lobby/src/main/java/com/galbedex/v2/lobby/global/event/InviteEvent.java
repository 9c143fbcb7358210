package com.galbedex.v2.lobby.global.event;

import com.nhb.eventdriven.impl.AbstractEvent;

import java.util.List;

/**
 * An invite received from the invite topic: the invited user names and the invite as JSON.
 */
public class InviteEvent extends AbstractEvent {

	private List<String> users;
	private String info;

	public InviteEvent(String type, List<String> users, String info) {
		this.setType(type);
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
