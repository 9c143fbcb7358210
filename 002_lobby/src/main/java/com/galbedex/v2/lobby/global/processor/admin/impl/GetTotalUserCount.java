/*
 * Replies with the total user count reported by the user info model under "count" and status OK,
 * without reading the request.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.models.UserInfoModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class GetTotalUserCount extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {

		// A model is requested from the handler's factory on each call; the processor holds no
		// state of its own.
		UserInfoModel userInfoModel = handler.getModelFactory().newModel(UserInfoModel.class);
		int count = userInfoModel.getTotalCount();
		PuObject data = new PuObject();
		data.set("count", count);
		return new LobbyCommandResult(S.OK, data);
	}

}
