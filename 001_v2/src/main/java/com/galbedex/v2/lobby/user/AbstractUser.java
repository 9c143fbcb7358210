/*
 * Keeps the common user fields and turns them into a flat string map and back, so a user can be
 * stored as strings and rebuilt. Subclasses inherit the getters and setters. resetActiveTime
 * stamps the current wall-clock time.
 */
package com.galbedex.v2.lobby.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields every user kept in the users map shares: identity, session, owning member, location
 * and last active time.
 */
public abstract class AbstractUser implements User, Serializable {

	private static final long serialVersionUID = 3377206207066016233L;

	private String userName;
	private String userId;
	private String sessionId;
	private String memberId;
	private int userLocation;
	private long activeTime;

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public String getMemberId() {
		return memberId;
	}

	@Override
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public int getUserLocation() {
		return userLocation;
	}

	@Override
	public void setUserLocation(int userLocation) {
		this.userLocation = userLocation;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}

	@Override
	public void resetActiveTime() {
		// System.currentTimeMillis gives epoch milliseconds, and the value can move backward if
		// the system clock is adjusted.
		this.activeTime = System.currentTimeMillis();
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<>();
		map.put("userName", userName);
		map.put("userId", userId);
		map.put("sessionId", sessionId);
		map.put("memberId", memberId);
		map.put("userLocation", String.valueOf(userLocation));
		map.put("activeTime", String.valueOf(activeTime));
		return map;
	}

	@Override
	public void fromMap(Map<String, String> data) {
		this.userName = data.get("userName");
		this.userId = data.get("userId");
		this.sessionId = data.get("sessionId");
		this.memberId = data.get("memberId");
		this.userLocation = Integer.parseInt(data.getOrDefault("userLocation", "0"));
		this.activeTime = Long.parseLong(data.getOrDefault("activeTime", "0"));
	}

}
