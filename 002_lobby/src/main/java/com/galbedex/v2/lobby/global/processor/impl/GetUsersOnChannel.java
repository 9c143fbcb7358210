/*
 * Sends a socket client the users in a given game channel whose gold meets a minimum. The request
 * must carry gameType and minMoney. The user manager's channel lookup supplies the users, and each
 * is reduced to userName and gold. The list goes back on the requesting session under command
 * getChannelUsers.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.exceptions.UserAlreadyLoggedInException;
import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.Collection;

public class GetUsersOnChannel extends BaseLoggable implements CommandProcessor{

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
		GatewayType gatewayType = message.getGatewayType();
		if (gatewayType == GatewayType.SOCKET) {
			PuObject requestParams = (PuObject) message.getData();
			String gameType = requestParams.getString("gameType");
			// minMoney is read before gameType is checked. When gameType is null, the request ends
			// without any reply.
			long minGold = requestParams.getLong("minMoney");
			if (gameType != null) {
				SocketMessage socketMessage = (SocketMessage) message;
				String sessionId = socketMessage.getSessionId();
				try {
					PuObject channelResult = new PuObject();
					channelResult.set("command", "getChannelUsers");
					Collection<User> users = lobbyHandler.getUserManager().getListUsersInChannel(gameType, minGold);
					PuArrayList list = new PuArrayList();
					for (User user : users) {
						// The cast assumes every user in the channel collection is a LobbyUser;
						// any other User type would raise ClassCastException.
						LobbyUser lobbyUser = (LobbyUser) user;
						PuObject value = new PuObject();
						value.setString("userName", lobbyUser.getUserName());
						value.setLong("gold", lobbyUser.getGold());
						list.add(PuValue.fromObject(value));
					}
					getLogger().debug("return users when get users on channel: "+ users.toString());
					channelResult.set("users", list);
					lobbyHandler.getApi().getSocketSession(sessionId).send(channelResult);

				} catch (UserAlreadyLoggedInException e) {
				}
			}
		}

		return result;
	}

}
