/*
 * Hazelcast entry processor that deletes the session stored under the key given at construction.
 * Entries under any other key are left as they are. It returns the session read in every case.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.UserSession;

import java.util.Map;

public class RemoveUserBySessionIdEntryProcessor implements EntryProcessor<String, UserSession> {

	private static final long serialVersionUID = -6477350239497254261L;

	private String key;

	public RemoveUserBySessionIdEntryProcessor(String key) {
		this.key = key;
	}

	@Override
	public Object process(Map.Entry<String, UserSession> entry) {
		UserSession session = entry.getValue();
		// The key comparison means the processor can run across the whole map and still delete
		// only the one matching entry.
		if (entry.getKey().equals(this.key)) {
			entry.setValue(null);
		}
		return session;
	}

	public EntryBackupProcessor<String, UserSession> getBackupProcessor() {
		return null;
	}
}
