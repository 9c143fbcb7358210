/*
 * Logs out the user bound to the requesting socket session, but only when the request's userName
 * matches that user's name. A mismatched or missing name, or a session with no user, leaves the
 * user manager unchanged, so a session cannot remove a different user's login. No reply is sent in
 * any case.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.mario.config.gateway.GatewayType;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class Logout extends BaseLoggable implements CommandProcessor {

    @Override
    public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
	LobbyCommandResult result = new LobbyCommandResult();
	Message message = (Message) request;
	LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
	GatewayType gatewayType = message.getGatewayType();
	if (gatewayType == GatewayType.SOCKET) {
	    String userName = ((PuObject) message.getData()).getString("userName");
	    String sessionId = ((SocketMessage) message).getSessionId();
	    LobbyUser user = lobbyHandler.getUserManager().getUserBySessionId(sessionId);
	    if (user != null && user.getUserName() != null && user.getUserName().equals(userName)) {
		// Removal is keyed by user name, the same key Login uses when it replaces a duplicate
		// login.
		lobbyHandler.getUserManager().remove(user.getUserName());
	    }
	}
	return result;
    }

}
