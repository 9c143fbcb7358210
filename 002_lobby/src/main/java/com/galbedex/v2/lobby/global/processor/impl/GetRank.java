/*
 * Sends the top-user rankings to a socket client. The count defaults to 10 unless the payload
 * gives one, and the richMan, topPlayer and vip arrays are read from the user manager's
 * getTopUsers result. In each entry, userName is marked as a string before the data goes out as a
 * getRank message. Requests from other gateways get nothing sent, and every path returns an empty
 * result.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuDataType;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class GetRank implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
		PuObject response = new PuObject();
		GatewayType gatewayType = message.getGatewayType();
		if (gatewayType == GatewayType.SOCKET) {
			SocketMessage socketMessage = (SocketMessage) message;
			String sessionId = socketMessage.getSessionId();
			response.set("status", S.OK);
			int count = 10;
			PuObject requestParams = (PuObject) message.getData();
			if (requestParams.variableExists("count")) {
				count = requestParams.getInteger("count");
			}
			PuObject data = lobbyHandler.getUserManager().getTopUsers(count);
			PuArrayList richMan = (PuArrayList) data.getPuArray("richMan");
			if(richMan != null) {
				// setType changes only the declared type of userName in each entry; the lists are
				// edited in place.
				richMan.forEach(val -> val.getPuObject().setType("userName", PuDataType.STRING));
			}
			PuArrayList topPlayer = (PuArrayList) data.getPuArray("topPlayer");
			if(topPlayer != null) {
				topPlayer.forEach(val -> val.getPuObject().setType("userName", PuDataType.STRING));
			}
			PuArrayList vip = (PuArrayList) data.getPuArray("vip");
			if(vip != null) {
				vip.forEach(val -> val.getPuObject().setType("userName", PuDataType.STRING));
			}
			
			// The same array instances that were read above are set back under their keys.
			data.set("richMan", richMan);
			data.set("topPlayer", topPlayer);
			data.set("vip", vip);
			
			response.set("data", data);
			response.set("command", "getRank");
			// The ranking reaches the client only through the socket session; the returned result
			// stays empty.
			lobbyHandler.getApi().getSocketSession(sessionId).send(response);
		}
		return result;
	}

}
