/*
 * Fetches the rooms of one game type, optionally narrowed by betting bounds, and returns them as
 * the result. The room manager may return either ready data or a JSON string. A string is parsed
 * in permissive mode, and a parse failure is returned as S.UNKNOWN_ERROR with the exception.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.room.RoomManager2;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObjectRO;

import net.minidev.json.parser.JSONParser;

public class GetRoomList extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		// gameType is required, and a missing one ends the command with a RuntimeException rather
		// than an error result.
		if (!request.variableExists("gameType")) {
			throw new RuntimeException("Missing `gameType` parameter");
		}
		RoomManager2 roomManager = handler.getRoomManager();
		Object rooms = null;
		String gameType = request.getString("gameType");

		// bettingUpper is used only together with bettingLower: a lower bound alone picks the
		// one-bound fetch, both bounds pick the two-bound fetch, and an upper bound with no lower
		// bound is ignored.
		if (request.variableExists("bettingLower")) {
			int bettingLower = request.getInteger("bettingLower");
			if (request.variableExists("bettingUpper")) {
				int bettingUpper = request.getInteger("bettingUpper");
				rooms = roomManager.fetch(gameType, bettingLower, bettingUpper);
			} else {
				rooms = roomManager.fetch(gameType, bettingLower);
			}
		} else {
			rooms = roomManager.fetch(gameType);
		}

		if (rooms instanceof String) {
			try {
				JSONParser jsonParser = new JSONParser(JSONParser.DEFAULT_PERMISSIVE_MODE);
				return new LobbyCommandResult(jsonParser.parse((String) rooms));
			} catch (Exception e) {
				return new LobbyCommandResult(S.UNKNOWN_ERROR, e);
			}
		}
		return new LobbyCommandResult(rooms);
	}
}
