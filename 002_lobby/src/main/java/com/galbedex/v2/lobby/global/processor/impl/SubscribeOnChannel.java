/*
 * Subscribes the sending socket user to a channel. The session id locates the lobby user, the
 * payload's "gameType" field names the channel, and the channel manager adds the user as a
 * subscriber. Requests from other gateways, or from sessions with no known user, are ignored. The
 * returned result is always the default-constructed one, and the outcome is only logged.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.channel.Subscriber;
import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class SubscribeOnChannel extends BaseLoggable implements CommandProcessor {
	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		// The cast assumes every request routed to this processor is a Message.
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");

		GatewayType gatewayType = message.getGatewayType();

		if (gatewayType == GatewayType.SOCKET) {
			SocketMessage socketMessage = (SocketMessage) message;
			String sessionId = socketMessage.getSessionId();

			LobbyUser user = lobbyHandler.getUserManager().getUserBySessionId(sessionId);

			if (user != null) {
				PuObject data = (PuObject) message.getData();

				String channel = data.getString("gameType");

				getLogger().debug("subcribe channel: {}", channel);

				Subscriber subscriber = lobbyHandler.getChannelManager().addSubscriber(channel, user);

				boolean added = false;

				// A null subscriber from the channel manager counts as a failed subscription, and
				// no reply is sent to the client in either case.
				if (subscriber != null) {
					added = true;
				}

				getLogger().debug("add subcriber status: {}", added);
			}
		}

		return result;
	}
}
