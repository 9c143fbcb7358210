/*
 * Removes the sending socket user from a channel. The session id locates the user, the payload's
 * "gameType" names the channel, and the channel manager drops that subscription. Non-socket
 * requests and unknown sessions are ignored. The outcome is only logged, and the returned result
 * is always the default-constructed one.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.channel.Subscriber;
import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.user.User;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class UnsubscribeOnChannel extends BaseLoggable implements CommandProcessor {
	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");

		GatewayType gatewayType = message.getGatewayType();

		if (gatewayType == GatewayType.SOCKET) {
			SocketMessage socketMessage = (SocketMessage) message;
			String sessionId = socketMessage.getSessionId();

			// The user is looked up here and again in the condition below, and that condition is
			// what guards the later use of this value.
			User user = lobbyHandler.getUserManager().getUserBySessionId(sessionId);

			if (lobbyHandler.getUserManager().getUserBySessionId(sessionId) != null) {
				PuObject data = (PuObject) message.getData();
				String channel = data.getString("gameType");

				// A missing channel name only produces a warning, and removal is still attempted
				// with a null channel.
				if (channel == null) {
					getLogger().warn("channel {} is null", channel);
				}

				boolean removed = false;

				Subscriber subscriber = lobbyHandler.getChannelManager().removeSubscriber(channel, user);

				if (subscriber != null) {
					removed = true;
				}

				// A null subscriber from the channel manager is logged as false, and nothing is
				// sent back to the client.
				getLogger().debug("remove subscriber status: {}", removed);
			}
		}

		return result;
	}
}
