/*
 * Builds a RoomInfo from the request's server, zone and room ids plus the new user count, then
 * hands it to the room manager. When the manager returns updated keys, the first key is treated as
 * a game type, and that game type's room list is fetched and logged. In that case the room's own
 * data is returned. Otherwise the result is built from the number 1.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObjectRO;

import java.util.Collection;

public class UpdateRoomUserCount extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {

		int serverId = request.getInteger("serverId");
		int zoneId = request.getInteger("zoneId");
		int roomId = request.getInteger("roomId");
		int userCount = request.getInteger("userCount");

		RoomInfo roomInfo = new RoomInfo();
		roomInfo.setServerId(serverId);
		roomInfo.setZoneId(zoneId);
		roomInfo.setRoomId(roomId);
		roomInfo.setUserCount(userCount);

		Collection<String> updatedKeys = handler.getRoomManager().updateUserCount(roomInfo);

		Collection<RoomInfo> rooms = null;

		if (updatedKeys != null) {
			String gameType = updatedKeys.iterator().next();
			rooms = handler.getRoomManager().fetch(gameType);
			getLogger().debug("room list: {}", rooms);
		}

		if (updatedKeys != null) {
			return new LobbyCommandResult(roomInfo.toPuObject());

		}

		return new LobbyCommandResult(1);
	}

}
