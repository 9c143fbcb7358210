/*
 * Hazelcast entry processor that deletes a lobby user whose last activity is older than the given
 * number of milliseconds. It returns the user read before the check, whether or not the entry was
 * removed.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class RemoveIdleUser<UserClass extends User> implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = 6688087945569654204L;

	private long time;

	public RemoveIdleUser(long time) {
		this.time = time;
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		LobbyUser user = (LobbyUser) entry.getValue();
		long lastActiveTime = user.getActiveTime();

		// For example, with time 60000 a user last active 90000 ms ago is removed, and one active
		// exactly 60000 ms ago is kept. This only holds if the active time uses the same
		// millisecond clock.
		if (System.currentTimeMillis() - lastActiveTime > this.time) {
			// Setting a Hazelcast entry's value to null deletes the entry.
			entry.setValue(null);
		}
		return user;
	}

}
