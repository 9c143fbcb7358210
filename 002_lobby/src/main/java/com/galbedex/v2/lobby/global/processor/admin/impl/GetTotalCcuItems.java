/*
 * Replies with the number of stored timely CCU records, as the model reports it, under "total"
 * with status OK; the request is not read.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.models.TimelyCcuModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class GetTotalCcuItems extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		TimelyCcuModel timelyCcuModel = handler.getModelFactory().newModel(TimelyCcuModel.class);
		// The count is held as a long, so it is not narrowed on its way into the reply.
		long totalItemCount = timelyCcuModel.getTotalItemCount();
		PuObject data = new PuObject();
		data.set("total", totalItemCount);
		return new LobbyCommandResult(S.OK, data);
	}

}
