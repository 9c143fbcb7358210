/*
 * Pairs a RoomInfo with an integer user location as a serializable value, set through a
 * constructor or the setters.
 */
package com.galbedex.v2.lobby.user;

import com.galbedex.v2.lobby.room.RoomInfo;

import java.io.Serializable;

public class LastSessionInfo implements Serializable {

	private static final long serialVersionUID = 162481797738528422L;
	private int userLocation;
	private RoomInfo roomInfo;
	
	/**
	 * Stores the given RoomInfo reference as is, null included.
	 */
	public LastSessionInfo(RoomInfo roomInfo, int userLocation) {
	
		this.roomInfo = roomInfo;
		this.userLocation = userLocation;
	}
	
	public LastSessionInfo(int serverId, int roomId, String zoneName,String gameType, long betting, long minMoney, int userLocation) {
	
		this.userLocation = userLocation;
	}

	/**
	 * Leaves roomInfo null and userLocation 0 until the setters run.
	 */
	public LastSessionInfo() {
		
	}

	
	public int getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(int userLocation) {
		this.userLocation = userLocation;
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	
}
