/*
 * Reports where a user's last session was, including its room when one is recorded. If the payload
 * names a userName that has stored LastSessionInfo, that user is used: a non-socket request gets
 * the data in its result, while a socket request gets a GET_LAST_SESSION_INFO message on its
 * session and an empty result. Otherwise, for socket requests only, the user is found by session
 * id. A known user with stored info gets the same message, and an unknown session gets one with an
 * empty lastSessionInfo. Non-socket requests that miss the first branch get an empty result.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.user.LastSessionInfo;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.utils.C;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class GetLasetSessionInfo extends BaseLoggable implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		PuObject requestParams = (PuObject) message.getData();
		String requestUserName = null;

		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
		// A userName in the payload takes priority over the requesting session; if no info is
		// stored for that name, control falls through to the session-based lookup below.
		if (requestParams.variableExists("userName")) {
			requestUserName = requestParams.getString("userName");
			LastSessionInfo lastInfo = lobbyHandler.getUserManager().getLastSessionInfo(requestUserName);
			if (lastInfo != null) {
				PuObject data = new PuObject();
				PuObject response = new PuObject();
				RoomInfo lastRoomInfo = lastInfo.getRoomInfo();
				getLogger().debug("last room info is: {}", lastRoomInfo == null ? "null" : "not null");

				// roomInfo is set only when the last session had a room, so otherwise clients
				// receive an empty lastSessionInfo object.
				if (lastRoomInfo != null) {
					response.set("roomInfo", lastRoomInfo.toPuObject());
				}
				getLogger().debug("user location: {}", lastInfo.getUserLocation());
				data.set("lastSessionInfo", response);
				getLogger().debug("last session info: {}", response);
				PuObject msg = new PuObject();
				msg.set("command", C.GET_LAST_SESSION_INFO);
				msg.set("status", S.OK);
				msg.set("data", data);
				// Non-socket gateways receive the data in the result, without the command and
				// status wrapper.
				if (message.getGatewayType() != GatewayType.SOCKET) {
					return new LobbyCommandResult(S.OK, data);
				}

				// This cast holds because the gateway check above has already returned for every
				// non-socket message.
				SocketMessage requestSocketMessage = (SocketMessage) message;
				String requestSessionId = requestSocketMessage.getSessionId();
				// The reply is pushed to the requesting session rather than returned, so the
				// returned result is empty.
				lobbyHandler.getApi().getSocketSession(requestSessionId).send(msg);
				return result;
			}
		}
		
		GatewayType gatewayType = message.getGatewayType();
        // This fallback serves socket requests only; on other gateways it returns the empty
        // result.
        if (gatewayType == GatewayType.SOCKET) {
            SocketMessage socketMessage = (SocketMessage) message;
            String sessionId = socketMessage.getSessionId();
            LobbyUser user = lobbyHandler.getUserManager().getUserBySessionId(sessionId);
            if (user != null) {
                String userName = user.getUserName();

                LastSessionInfo lastInfo = lobbyHandler.getUserManager().getLastSessionInfo(userName);
                if (lastInfo != null) {
                    PuObject data = new PuObject();
                    PuObject response = new PuObject();
                    RoomInfo lastRoomInfo = lastInfo.getRoomInfo();
                    getLogger().debug("last room info is: {}", lastRoomInfo == null ? "null" : "not null");
                    if (lastRoomInfo != null) {
                        response.set("roomInfo", lastRoomInfo.toPuObject());
                    }
                    getLogger().debug("user location: {}", lastInfo.getUserLocation());

                    data.set("lastSessionInfo", response);
                    getLogger().debug("last session info: {}", response);
                    PuObject msg = new PuObject();
                    msg.set("command", C.GET_LAST_SESSION_INFO);
                    msg.set("status", S.OK);
                    msg.set("data", data);
                    lobbyHandler.getApi().getSocketSession(sessionId).send(msg);
                }
            } else {
                // An unknown session still gets a reply, with status S.OK and an empty
                // lastSessionInfo, so that client is not left without an answer.
                PuObject data = new PuObject();
                PuObject msg = new PuObject();
                msg.set("command", C.GET_LAST_SESSION_INFO);
                msg.set("status", S.OK);
                data.set("lastSessionInfo", new PuObject());
                msg.set("data", data);
                lobbyHandler.getApi().getSocketSession(sessionId).send(msg);
            }
        }
		return result;
	}

}
