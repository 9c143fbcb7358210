/*
 * Hazelcast entry processor that sets a user's location to the value given at construction, writes
 * the user back, and returns the stored result.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.User;
import com.nhb.common.BaseLoggable;

import java.util.Map;

public class UpdateUserLocationEntryProcessor<UserClass extends User> extends BaseLoggable
		implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = -300985033931437635L;
	private int location;

	public UpdateUserLocationEntryProcessor(int location) {
		this.location = location;
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		UserClass user = entry.getValue();
		// The user name is read for the log message before the update, so an entry whose value is
		// null throws here.
		getLogger().debug("updated user {} location: {} in UpdateUserLocationEntryProcessor", user.getUserName(),
				this.location);
		// The location is overwritten, whatever it held before.
		user.setUserLocation(this.location);
		// Without setValue the changed location would not be stored in the map.
		entry.setValue(user);
		return entry.getValue();
	}
}
