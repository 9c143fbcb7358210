/*
 * Builds a sample room and checks it against a predicate on its game type, printing valid or
 * invalid depending on whether the predicate accepts the room.
 */
package com.galbedex.v2.lobby.filter;

import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.common.predicate.FilteredObject;
import com.nhb.common.predicate.Predicate;
import com.nhb.common.predicate.PredicateBuilder;

public class RoomFilter {

	public static void main(String[] args) {
		RoomInfo room = new RoomInfo();
		room.setServerId(1);
		room.setBetting(1000L);
		room.setActive(false);
		room.setGameType("phom");
		FilteredObject roomFilter = PredicateBuilder.newFilteredObject();
		// The predicate names its field by RoomInfo.GAME_TYPE; the room above carries phom, not
		// phom1.
		Predicate predicate = roomFilter.get(RoomInfo.GAME_TYPE).exactly("phom1").build();
		System.out.println(predicate.apply(room) ? "valid" : "invalid");
	}
}
