/*
 * Reports current concurrent users: the per-game counts from the lobby user manager, copied into a
 * PuObject, plus the overall figure under "total".
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.utils.S;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.Map;

public class GetCcuCount implements CommandProcessor {
	
	public GetCcuCount(){
	}

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		// The handler is read from the controller environment under the key "handler", and the
		// cast needs it to be a LobbyHandler.
		LobbyHandler lobbyHandler = (LobbyHandler)context.getEnvironment("handler");
		LobbyCommandResult result = new LobbyCommandResult();
		
		int totalCcu = lobbyHandler.getUserManager().getTotalCcu();
		
		Map<String, Integer> ccuInGames = lobbyHandler.getUserManager().getCcuInGames();
		PuObject data = PuObject.fromObject(ccuInGames);
		
		// Set after the copy, so a game entry named "total" would be replaced by the overall
		// figure.
		data.set("total", totalCcu);
		
		result.setStatus(S.OK);
		result.setData(data);
		return result;
	}

	

}
