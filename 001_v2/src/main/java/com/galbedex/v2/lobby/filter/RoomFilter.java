package com.galbedex.v2.lobby.filter;

import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.common.predicate.FilteredObject;
import com.nhb.common.predicate.Predicate;
import com.nhb.common.predicate.PredicateBuilder;

public class RoomFilter {

	public static void main(String[] args) {
		RoomInfo rf = new RoomInfo();
		rf.setServerId(1);
		rf.setBetting(1000L);
		rf.setActive(false);
		rf.setGameType("phom");
		// Builds a gameType predicate and prints whether this sample room passes it, as a quick
		// manual check.
		FilteredObject roomFilter = PredicateBuilder.newFilteredObject();
		Predicate pre = roomFilter.get(RoomInfo.GAME_TYPE).exactly("phom1").build();
		System.out.println(pre.apply(rf) ? "valid" : "invalid");
	}
}
