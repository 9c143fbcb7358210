/*
 * Builds key strings for room data by joining segments with C.NAMESPACE_SEPARATOR. There are two
 * chains: server list, then server, zone list, zone, room list and room; and game type list, then
 * game type, betting list and the rooms for one betting. Each method extends its parent's key by
 * one segment, so changing a parent method changes every key below it.
 */
package com.galbedex.v2.lobby.utils;

import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.common.utils.StringUtils;

public class RoomInfoKeyGenerator {

	public String generateKeyForServerIdList() {
		return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, C.PREFIX, F.SERVER, F.SERVER_ID);
	}

	/**
	 * Unlike the methods below, this one has no null check, so room must not be null or
	 * getServerId throws NullPointerException.
	 */
	public String generateKeyForServerInfo(RoomInfo room) {
		return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForServerIdList(),
				room.getServerId());
	}

	public String generateKeyForZoneList(RoomInfo room) {

		// A null room returns null instead of a key; each method below repeats this check before
		// calling its parent.
		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForServerInfo(room),
					F.ZONE_ID);
		}

		return null;

	}

	public String generateKeyForZoneInfo(RoomInfo room) {

		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForZoneList(room),
					room.getZoneId());
		}

		return null;
	}

	public String generateKeyForRoomList(RoomInfo room) {

		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForZoneInfo(room),
					F.ROOM_ID);
		}

		return null;
	}

	public String generateKeyForRoomInfo(RoomInfo room) {

		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForRoomList(room),
					room.getRoomId());
		}

		return null;
	}

	public String generateKeyForGameTypeList() {

		return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, C.PREFIX, F.ROOM, F.GAME_TYPE);
	}

	public String generateKeyForGameTypeInfo(RoomInfo room) {

		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForGameTypeList(),
					room.getGameType());
		}

		return null;
	}

	public String generateKeyForBettingByGameTypeList(RoomInfo room) {

		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR, this.generateKeyForGameTypeInfo(room),
					F.BETTING);
		}

		return null;
	}

	public String generateKeyForRoomByBettingAndGameTypeList(RoomInfo room) {

		if (room != null) {

			return StringUtils.implodeWithGlue(C.NAMESPACE_SEPARATOR,
					this.generateKeyForBettingByGameTypeList(room), room.getBetting());
		}

		return null;
	}

}
