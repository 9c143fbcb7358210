/*
 * Event recording which user name subscribed to, or unsubscribed from, which channel name.
 * SUBSCRIBED and UNSUBSCRIBED are its types, and the type-only constructor leaves both names null
 * until the setters run.
 */
package com.galbedex.v2.lobby.event;

import com.nhb.eventdriven.impl.AbstractEvent;

public class SubscribeEvent extends AbstractEvent {

	public static final String SUBSCRIBED = "subscribed";
	public static final String UNSUBSCRIBED = "unsubscribed";

	private String userName;
	private String channelName;

	public SubscribeEvent(String type) {
		super();
		this.setType(type);
	}

	public SubscribeEvent(String type, String userName, String channelName) {
		this(type);
		this.setUserName(userName);
		this.setChannelName(channelName);
	}

	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

}
