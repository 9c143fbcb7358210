/*
 * Forwards a game invitation to a list of user names. The request's gameInfo is wrapped in an
 * inviteUser message. Users connected to this node with a live socket session receive it directly.
 * Every other name is collected and passed to the user manager in a single call for delivery
 * through other nodes.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuDataType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.ArrayList;
import java.util.List;

public class InviteUser extends BaseLoggable implements CommandProcessor {

    @Override
    public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
	LobbyCommandResult result = new LobbyCommandResult();
	Message message = (Message) request;
	LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");

	GatewayType gatewayType = message.getGatewayType();
	if (gatewayType == GatewayType.SOCKET) {
	    PuArray users = ((PuObject) message.getData()).getPuArray("users");
	    PuObject gameInfo = ((PuObject) message.getData()).getPuObject("gameInfo");
	    getLogger().debug("gameInfo: {}", gameInfo);
	    // Forcing userInvite and zoneName to string type keeps those fields as text in the
	    // forwarded gameInfo, whatever type they arrived as.
	    gameInfo.setType("userInvite", PuDataType.STRING);
	    gameInfo.setType("zoneName", PuDataType.STRING);
	    try {
		PuObject response = new PuObject();
		response.set("gameInfo", gameInfo);
		response.set("command", "inviteUser");

		List<String> usersOnOtherNode = new ArrayList<>();
		for (PuValue userValue : users) {
		    // Each array entry is coerced to a string before use, so the user name is always read
		    // as text.
		    userValue.setType(PuDataType.STRING);
		    String userName = userValue.getString();
		    boolean isConnectToLocalNode = lobbyHandler.getUserManager().isUserConnectToLocalNode(userName);
		    if (isConnectToLocalNode) {
			String sessionId = lobbyHandler.getUserManager().getSessionIdByUserName(userName);
			// A user reported as local but lacking a session id or an open session is not skipped;
			// it falls through to the other-node list.
			if (sessionId != null && lobbyHandler.getApi().getSocketSession(sessionId) != null) {
			    lobbyHandler.sendMessageToUsers(response, userName);
			    continue;
			}
		    }
		    usersOnOtherNode.add(userName);

		}

		lobbyHandler.getUserManager().sendInviteToUserOnOtherNode(response, usersOnOtherNode);
	    } catch (Exception ex) {
		getLogger().debug("error when intvite user: ", ex);
	    }

	}

	return result;
    }

}
