/*
 * Rebuilds the server manager's list of servers on request. When the request names server
 * "product", the list is cleared and two servers with ids 1 and 2 are registered. Any other value,
 * or no server key at all, clears the list and registers a single server with id 1. Both paths
 * reply OK with empty data.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.utils.S;
import com.mario.entity.message.Message;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class RefreshServer implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {

		Message message = (Message) request;
		PuObject requestParams = (PuObject) message.getData();
		LobbyHandler handler = (LobbyHandler) context.getEnvironment("handler");

		if (requestParams.variableExists("server")) {
			String server = requestParams.getString("server");
			// The match is exact and case-sensitive, so "Product" takes the single-server path.
			if (server.equals("product")) {
				handler.getServerManager().clear();
				handler.getServerManager().addServer(1, "SmartFox", "203.0.113.1", 9933, 8888);
				handler.getServerManager().addServer(2, "SmartFox2", "203.0.113.2", 9933, 8888);
				return new LobbyCommandResult(S.OK, new PuObject());
			}
		}

		handler.getServerManager().clear();
		handler.getServerManager().addServer(1, "SmartFox", "203.0.113.3", 9933, 8888);

		return new LobbyCommandResult(S.OK, new PuObject());
	}

}
