/*
 * Hazelcast entry processor that returns the stored user when it sits at the given location and
 * holds more gold than the given minimum, and null otherwise. It only reads the entry.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;

import java.util.Map;

public class FetchUserByUserLocationAndMinGoldEntryProcessor<UserClass extends User>
        implements EntryProcessor<String, UserClass> {

	private static final long serialVersionUID = 2064966740865591339L;
	private int userLocation;
	private long minMoney;

	public FetchUserByUserLocationAndMinGoldEntryProcessor(int userLocation, long minMoney) {
		this.userLocation = userLocation;
		this.minMoney = minMoney;
	}

	public EntryBackupProcessor<String, UserClass> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, UserClass> entry) {
		// The value is cast to LobbyUser whatever the generic type, so any other User subtype in
		// the map throws ClassCastException.
		LobbyUser user = (LobbyUser) entry.getValue();
		// Both tests must pass, and the gold test is strict: with minMoney 1000, a user with 1000
		// gold gives null and one with 1001 is returned.
		if (user.getUserLocation() == this.userLocation && user.getGold() > this.minMoney) {
			return user;
		} else {
			return null;
		}
	}

}
