/*
 * Hazelcast entry processor that overwrites a lobby user's gold with the amount given at
 * construction, writes the user back, and returns it.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;
import com.nhb.common.BaseLoggable;

import java.util.Map;

public class UpdateGoldInCacheProcessor<UserClass extends User> extends BaseLoggable
		implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = 6488126333216106518L;

	private long gold;

	public UpdateGoldInCacheProcessor(long gold) {
		this.gold = gold;
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		// The value is cast to LobbyUser, so any other User subtype in the map throws
		// ClassCastException.
		LobbyUser user = (LobbyUser) entry.getValue();
		getLogger().debug("update gold in cache, userName: {} {} gold", user.getUserName(), this.gold);
		// The gold is replaced, not added to: a user with 500 gold given 300 ends up with 300.
		user.setGold(this.gold);
		// The cast back to UserClass is unchecked. The write-back is what makes the new gold stick
		// in the map.
		entry.setValue((UserClass) user);
		return entry.getValue();
	}

}
