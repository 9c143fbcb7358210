/*
 * Replies with the count of all gold-to-coin transfer records, whatever their status, under
 * "count" with status OK.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.models.TransferGoldToCoinModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class GetTransferGoldToCoinCount extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		TransferGoldToCoinModel goldToCoinModel = handler.getModelFactory()
				.newModel(TransferGoldToCoinModel.class);
		PuObject data = new PuObject();
		// getTotalCount is the same figure the pending-list processor reports when it is asked for
		// status -1.
		data.set("count", goldToCoinModel.getTotalCount());
		return new LobbyCommandResult(S.OK, data);
	}

}
