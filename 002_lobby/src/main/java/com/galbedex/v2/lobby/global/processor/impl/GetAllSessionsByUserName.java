/*
 * Returns, as the result data, whatever the session manager's getAllSessions gives for the
 * userName field of the message's PuObject payload. The handler comes from the controller
 * environment under "handler", and no status is set here.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.mario.entity.message.Message;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class GetAllSessionsByUserName implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		LobbyHandler handler = (LobbyHandler) context.getEnvironment("handler");
		String userName = ((PuObject) ((Message) request).getData()).getString("userName");
		result.setData(handler.getUserManager().getSessionManager().getAllSessions(userName));
		return result;
	}

}
