package com.galbedex.v2.lobby.room;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hazelcast.config.Config;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.mario.host.Host;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RoomManager2Test {

	static HazelcastInstance hazelcast;

	/** A member on 127.0.0.1 only, joining the members of the given group by TCP. */
	public static HazelcastInstance newMember(String group) {
		Config config = new Config();
		config.getGroupConfig().setName(group);
		return Hazelcast.newHazelcastInstance(Host.loopbackConfig(config));
	}

	@BeforeAll
	static void start() {
		hazelcast = newMember("dev");
	}

	@AfterAll
	static void stop() {
		hazelcast.shutdown();
	}

	static RoomInfo room(int roomId, String gameType, long betting) {
		RoomInfo room = new RoomInfo();
		room.setServerId(1);
		room.setZoneName("zone");
		room.setZoneId(1);
		room.setRoomId(roomId);
		room.setGameType(gameType);
		room.setBetting(betting);
		return room;
	}

	static Set<Integer> ids(Collection<RoomInfo> rooms) {
		return rooms.stream().map(RoomInfo::getRoomId).collect(Collectors.toSet());
	}

	@Test
	void fetchesRoomsByGameTypeAndBettingBounds() {
		RoomManager2 manager = new RoomManager2(hazelcast);
		manager.add(room(1, "phom", 100), room(2, "phom", 500), room(3, "phom", 1000), room(4, "sam", 500));

		assertEquals(Set.of(1, 2, 3), ids(manager.fetch("phom")));
		assertEquals(Set.of(2, 3), ids(manager.fetch("phom", 500)));
		assertEquals(Set.of(1, 2), ids(manager.fetch("phom", 100, 500)));

		manager.remove(room(2, "phom", 500));
		assertEquals(Set.of(1, 3), ids(manager.fetch("phom")));
	}
}
