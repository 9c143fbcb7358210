/*
 * Hazelcast entry processor that returns the stored user when its location equals the location
 * given at construction, and null otherwise. Run over a whole map, the non-null results are the
 * users at that location.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class FetchUserByUserLocationEntryProcessor<UserClass extends User> implements EntryProcessor<String, UserClass> {
	private int userLocation;

	public FetchUserByUserLocationEntryProcessor(int location) {
		this.userLocation = location;
	}

	private static final long serialVersionUID = -567356127897117160L;

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		UserClass user = entry.getValue();
		// Plain int equality, so only an exact location id matches.
		if (user.getUserLocation() == this.userLocation) {
			return user;
		} else {
			return null;
		}
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

}
