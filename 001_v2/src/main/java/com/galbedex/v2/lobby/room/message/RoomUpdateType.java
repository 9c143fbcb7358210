/*
 * Kinds of room change, each with a fixed integer id that fromId maps back to the constant.
 */
package com.galbedex.v2.lobby.room.message;

public enum RoomUpdateType {

	ADDED(1),
	USER_COUNT_UPDATED(2),
	REMOVED(3);

	private int id;

	private RoomUpdateType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static RoomUpdateType fromId(int id) {
		for (RoomUpdateType action : RoomUpdateType.values()) {
			if (action.getId() == id) {
				return action;
			}
		}
		// An unknown id, such as 0, gives null.
		return null;
	}
}
