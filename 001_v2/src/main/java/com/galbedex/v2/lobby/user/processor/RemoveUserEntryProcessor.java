/*
 * Hazelcast entry processor that removes whichever user entry it runs on, with no condition. It
 * returns the value held just before removal.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.User;
import com.nhb.common.BaseLoggable;

import java.util.Map;

public class RemoveUserEntryProcessor<UserClass extends User> extends BaseLoggable
		implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = 1254874643839924607L;

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		// getLogger is inherited from BaseLoggable. The message is written at debug level once per
		// processed entry.
		getLogger().debug("remove user in RemoveUserEntryProcessor");
		UserClass oldValue = entry.getValue();
		// Nulling the value is what deletes the entry. The old value is read first so it can still
		// be returned.
		entry.setValue(null);
		return oldValue;
	}
}
