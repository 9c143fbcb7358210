/*
 * Brings each user's cached gold, for every user known to the user manager, back in line with the
 * stored gold asset, and reports how many users were examined.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.lagen2assets.beans.UserGameAsset;
import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.global.user.LobbyUserManager;
import com.galbedex.v2.lobby.user.User;
import com.galbedex.v2.lobby.utils.AssetType;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.util.Collection;

public class RefreshGoldInCache extends LobbyProcessor {

    @Override
    protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
	LobbyUserManager lobbyUserManager = handler.getUserManager();
	Collection<User> users = lobbyUserManager.fetchAll();
	// An empty collection skips the loop and reports a count of 0.
	if (users.size() > 0) {
	    for (User user : users) {
		UserGameAsset asset = lobbyUserManager.getUserAsset(user.getUserId(), AssetType.GOLD.getCode());
		getLogger().debug("asset is {}", asset == null ? "null" : "not null");
		// A user with no gold asset is removed from the manager instead of keeping a cached gold
		// value.
		if (asset == null) {
		    lobbyUserManager.remove(user.getUserName());
		} else {
		    lobbyUserManager.updateGoldInCache(user.getUserName(), asset.getValue());
		}
	    }
	}

	int status = S.OK;
	PuObject data = new PuObject();
	// count reports users.size() read after the loop. There is no separate tally of removals
	// versus updates.
	data.set("count", users.size());
	return new LobbyCommandResult(status, data);
    }

}
