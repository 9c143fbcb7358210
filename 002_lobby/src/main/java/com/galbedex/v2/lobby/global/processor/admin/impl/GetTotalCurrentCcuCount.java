/*
 * Replies with the overall concurrent user count from the lobby user manager under "total", with
 * status OK and no per-game breakdown.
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

public class GetTotalCurrentCcuCount implements CommandProcessor{

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		// The handler comes from the controller environment key "handler" and must be a
		// LobbyHandler for the cast to succeed.
		LobbyHandler handler = (LobbyHandler) context.getEnvironment("handler");
		
		int totalCcu = handler.getUserManager().getTotalCcu();
		result.setStatus(S.OK);
		PuObject data = new PuObject();
		
		data.set("total", totalCcu);
		result.setData(data);
		
		
		return result;
	}

}
