/*
 * Hazelcast entry processor that deletes a lobby user whose member id equals the one given at
 * construction. It returns null for every entry.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class RemoveUserFromMemberIdPercessor<UserClass extends User> implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = -7749204840734739480L;
	private String memberId;

	public RemoveUserFromMemberIdPercessor(String memberId) {
		this.memberId = memberId;
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		// The value is cast to LobbyUser, so any other User subtype in the map throws
		// ClassCastException.
		LobbyUser user = (LobbyUser) entry.getValue();
		// equals is called on the stored member id, so a user stored with a null member id throws
		// instead of being skipped.
		if (user.getMemberId().equals(memberId)) {
			entry.setValue(null);
		}
		// Because the result is always null, it tells the caller nothing about which entries were
		// removed.
		return null;
	}

}
