/*
 * Answers a socket client's request for its gold-to-coin transfer history. The session id finds
 * the lobby user, and that user's text id is turned into UUID bytes to query the transfer model.
 * Each returned bean becomes an object of gold, coin, timestamp and status. The list is sent
 * straight to the same socket session with status OK and command getHistories. The returned result
 * stays empty, so the client gets data only through that send.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinBean;
import com.galbedex.v2.lobby.global.bclub.models.TransferGoldToCoinModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;
import com.nhb.common.utils.Converter;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.List;
import java.util.UUID;

public class GetTransferGoldToCoinHistory implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");

		PuObject response = new PuObject();
		GatewayType gatewayType = message.getGatewayType();
		if (gatewayType == GatewayType.SOCKET) {

			SocketMessage socketMessage = (SocketMessage) message;
			String sessionId = socketMessage.getSessionId();
			LobbyUser user = lobbyHandler.getUserManager().getUserBySessionId(sessionId);
			TransferGoldToCoinModel goldToCoinModel = lobbyHandler.getModelFactory().newModel(TransferGoldToCoinModel.class);

			// If no user matches the session, no reply is sent at all. A user without an id, or a
			// null bean list, still gets an empty histories array with status OK.
			if (user != null) {
				PuArrayList histories = new PuArrayList();
				if (user.getUserId() != null) {
					// UUID.fromString throws if the stored id is not in UUID text form, which ends
					// the request before any reply.
					byte[] userId = Converter.uuidToBytes(UUID.fromString(user.getUserId()));
					List<TransferGoldToCoinBean> goldToCoinBeans = goldToCoinModel.fetchHistories(userId);
					if (goldToCoinBeans != null) {
						for (TransferGoldToCoinBean bean : goldToCoinBeans) {
							PuObject history = new PuObject();
							history.set("gold", bean.getGold());
							history.set("coin", bean.getCoin());
							history.set("timestamp", bean.getTimestamp());
							int beanStatus = bean.getStatus();
							// Stored status 2 is sent as 3 and 4 is sent as 5. Any other stored
							// status, for example 1 or 3, is sent unchanged.
							switch (beanStatus) {
							case 2:
								beanStatus = 3;
								break;
							case 4:
								beanStatus = 5;
								break;
							default:
								break;
							}
							history.set("status", beanStatus);
							
							PuValue value = PuValue.fromObject(history);
							histories.add(value);
						}
					}
				}

				response.set("status", S.OK);
				response.set("histories", histories);
				response.set("command", "getHistories");
				lobbyHandler.getApi().getSocketSession(sessionId).send(response);
			}

		}
		return result;
	}

}
