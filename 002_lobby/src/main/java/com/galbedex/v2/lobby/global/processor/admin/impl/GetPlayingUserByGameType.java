/*
 * Lists the user names of the players that the user manager places at the location named by the
 * request's gameType, and replies with a plain list of names and status OK.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.global.user.LobbyUserManager;
import com.galbedex.v2.lobby.user.User;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObjectRO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetPlayingUserByGameType extends LobbyProcessor{

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		LobbyUserManager userManager = handler.getUserManager();
		List<String> userNames = new ArrayList<>();
		// Without gameType the reply is still OK with an empty list; the request itself must be
		// non-null here because it is not checked.
		if(request.variableExists("gameType")){
			String gameType = request.getString("gameType");
			Collection<User> listUserByLocationName = userManager.getListUserByLocationName(gameType);
			// The null and size checks cover a location with no users, which leaves userNames
			// empty.
			if(listUserByLocationName != null && listUserByLocationName.size() > 0){
				for(User user : listUserByLocationName){
					userNames.add(user.getUserName());
				}
			}
		}
		return new LobbyCommandResult(S.OK, userNames);
	}

}
