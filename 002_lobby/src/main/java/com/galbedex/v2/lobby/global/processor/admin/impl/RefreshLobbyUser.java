/*
 * Clears the lobby user manager's lobby users through clearLobbyUser and replies with status 0 and
 * no data, without reading the request.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.global.user.LobbyUserManager;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObjectRO;

public class RefreshLobbyUser extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		LobbyUserManager userManager = handler.getUserManager();
		userManager.clearLobbyUser();
		// Status 0 is returned without checking how many users were cleared.
		return new LobbyCommandResult(0);
	}

}
