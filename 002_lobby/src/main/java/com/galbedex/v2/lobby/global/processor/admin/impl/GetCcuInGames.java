/*
 * Replies with the concurrent user count of each game, read from the lobby user manager's map and
 * copied into a PuObject under the map's string keys, with status OK.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.user.LobbyUserManager;
import com.galbedex.v2.lobby.utils.S;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.Map;

public class GetCcuInGames implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context,
			CommandRequestParameters request) {
		// Unlike the LobbyProcessor subclasses, this processor gets the lobby handler itself, from
		// the controller environment under "handler".
		LobbyHandler lobbyHandler = (LobbyHandler)context.getEnvironment("handler");
		LobbyCommandResult result = new LobbyCommandResult();
		
		LobbyUserManager userManager = lobbyHandler.getUserManager();
		
		Map<String, Integer> ccuInGames = userManager.getCcuInGames();
		
		PuObject data = PuObject.fromObject(ccuInGames);
		
		// There is no error path, so the status is OK whatever the map holds.
		result.setStatus(S.OK);
		result.setData(data);
		
		return result;
	}

}
