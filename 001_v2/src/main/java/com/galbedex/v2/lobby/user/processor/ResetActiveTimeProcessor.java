/*
 * Hazelcast entry processor that refreshes a user's active time and returns the updated user.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class ResetActiveTimeProcessor<UserClass extends User> implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = 7566855903265875664L;

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		UserClass user = entry.getValue();
		user.resetActiveTime();
		// The change is made on the object read from the entry, and only setValue stores it back
		// in the map.
		entry.setValue(user);
		return user;
	}

}
