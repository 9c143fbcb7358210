/*
 * Holds the server, room, zone, game type, betting and minimum-money values of a room as a
 * serializable bean, filled either by the six-argument constructor or by the no-argument
 * constructor followed by the setters; no value is checked, so anything, null strings included, is
 * stored as given.
 */
package com.galbedex.v2.lobby.user;

import java.io.Serializable;

public class LastRoomInfo implements Serializable {

	private static final long serialVersionUID = -917449538373749869L;

	/**
	 * Each value equals the name of a field; roomId has no matching constant.
	 */
	public static final String SERVER_ID = "serverId";
	public static final String ZONENAME = "zoneName";
	public static final String GAMETYPE = "gameType";
	public static final String BETTING = "betting";
	public static final String MIN_MONEY = "minMoney";
	
	private int serverId;
	private int roomId;
	private String zoneName;
	private String gameType;
	private long betting;
	private long minMoney;

	
	
	/**
	 * Leaves the numbers at 0 and the strings null until the setters run.
	 */
	public LastRoomInfo(){
		
	}
	
	public LastRoomInfo(int serverId, int roomId, String zoneName,String gameType, long betting, long minMoney) {
		this.serverId = serverId;
		this.roomId = roomId;
		this.zoneName = zoneName;
		this.gameType = gameType;
		this.betting = betting;
		this.minMoney = minMoney;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public long getBetting() {
		return betting;
	}

	public void setBetting(long betting) {
		this.betting = betting;
	}

	public long getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(long minMoney) {
		this.minMoney = minMoney;
	}
	
	

}
