/*
 * Hazelcast entry processor that deletes a user whose location equals the id given at
 * construction. It returns the user in every case.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class RemoveUserByLocationId<UserClass extends User> implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = 5421966601377739627L;
	private int id;

	public RemoveUserByLocationId(int id) {
		this.id = id;
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		UserClass user = entry.getValue();
		if (user.getUserLocation() == this.id) {
			// A null value makes Hazelcast remove the entry.
			entry.setValue(null);
		}
		// The result is the same whether or not the entry was removed, so callers cannot tell from
		// it which users were deleted.
		return user;
	}

}
