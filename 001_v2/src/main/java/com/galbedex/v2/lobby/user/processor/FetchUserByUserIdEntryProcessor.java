/*
 * Hazelcast entry processor that returns the stored user only when its user id equals the id given
 * at construction, and null otherwise. It only reads the entry and never changes it.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class FetchUserByUserIdEntryProcessor<UserClass extends User> implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = -5091362629988603153L;
	private String userId;

	public FetchUserByUserIdEntryProcessor(String userId) {
		this.userId = userId;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		UserClass user = entry.getValue();
		// The stored user is dereferenced directly, so an entry whose value is null throws here
		// instead of returning null.
		if (user.getUserId().equals(this.userId)) {
			return user;
		} else {
			return null;
		}
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

}
