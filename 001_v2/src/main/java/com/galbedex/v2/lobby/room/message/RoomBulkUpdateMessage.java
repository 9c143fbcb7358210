/*
 * Serializable message that tags a batch of rooms with one update type, keyed by room, so a bulk
 * room change travels as a single object.
 */
package com.galbedex.v2.lobby.room.message;

import com.galbedex.v2.lobby.room.RoomInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RoomBulkUpdateMessage implements Serializable {

	private static final long serialVersionUID = -2986131401833475124L;
	
	private final Map<RoomInfo, Integer> rooms = new HashMap<RoomInfo, Integer>();
	
	public RoomBulkUpdateMessage() {
	}
	
	public RoomBulkUpdateMessage(RoomUpdateType type, Collection<?> roomCollection) {
		for (Object object : roomCollection) {
			// Elements that are not RoomInfo are skipped silently, and an empty collection yields
			// an empty map.
			if (!(object instanceof RoomInfo)) {
				continue;
			}
			// Every room gets the same type id, e.g. 3 for REMOVED. A room equal to one already
			// put overwrites it rather than adding a second key.
			getRooms().put((RoomInfo) object, type.getId());
		}
	}
	
	/**
	 * @return the rooms
	 */
	public Map<RoomInfo, Integer> getRooms() {
		return rooms;
	}
}
