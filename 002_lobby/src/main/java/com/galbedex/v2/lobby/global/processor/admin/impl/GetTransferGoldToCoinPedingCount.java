/*
 * Replies with the number of pending gold-to-coin transfers from the model's getPendingCount,
 * under "count" with status OK; the request is not read.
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

public class GetTransferGoldToCoinPedingCount extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		
		TransferGoldToCoinModel goldToCoinModel = handler.getModelFactory()
				.newModel(TransferGoldToCoinModel.class);
		// Unlike the list processor, no status filter can be passed here, so the model alone
		// decides which records count as pending.
		int count = goldToCoinModel.getPendingCount();
		PuObject data = new PuObject();
		data.set("count", count);
		return new LobbyCommandResult(S.OK, data);
	}

}
