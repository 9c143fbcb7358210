package com.galbedex.v2.lobby.room;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.api.Lagen2LobbyApiIplm;
import com.galbedex.v2.lobby.config.Config;
import com.hazelcast.core.HazelcastInstance;
import com.nhb.common.cache.jedis.JedisService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

class RoomManagerTest {

	/**
	 * The Redis key that holds the test configuration; it is deleted before each init so no
	 * earlier run's configuration carries over.
	 */
	static final String CONFIG_KEY = "lagen2:test:roomManagerConfig";
	/** Config keeps the first service it is given: one pool for the whole class. */
	static final JedisPool POOL = new JedisPool("127.0.0.1", 6380);

	static RoomInfo room(int roomId, long betting) {
		RoomInfo room = new RoomInfo();
		room.setServerId(9071);
		room.setZoneId(1);
		room.setZoneName("zone");
		room.setRoomId(roomId);
		room.setRoomName("room" + roomId);
		room.setGameType("rmtest");
		room.setBetting(betting);
		return room;
	}

	/**
	 * Maps room id to user count from the JSON array that fetch returns; both are read as strings.
	 * A repeated room id would make toMap throw IllegalStateException.
	 */
	static Map<String, String> roomsById(String json) throws Exception {
		JSONArray rooms = (JSONArray) new JSONParser(JSONParser.DEFAULT_PERMISSIVE_MODE).parse(json);
		return rooms.stream().map(r -> (Map<?, ?>) r)
				.collect(Collectors.toMap(r -> (String) r.get("roomId"), r -> (String) r.get("userCount")));
	}

	static Set<String> ids(String json) throws Exception {
		return roomsById(json).keySet();
	}

	@Test
	void addRoomRequestsAreAnnouncedOncePerNode() throws Exception {
		HazelcastInstance hazelcast = RoomManager2Test.newMember("room-requests");
		JedisService service = new JedisService(POOL);
		// The reader is built without a member and is used only to read what reached Redis.
		RoomManager reader = new RoomManager(Config.getInstance(), null, service);
		try (Jedis jedis = POOL.getResource()) {
			jedis.del(CONFIG_KEY);
			Config.getInstance().init(CONFIG_KEY, service);
			List<String> events = new CopyOnWriteArrayList<>();
			for (String node : List.of("a", "b")) {
				// Two managers on one member stand for two nodes, and each tags its roomAdded
				// events with its node name.
				new RoomManager(Config.getInstance(), hazelcast, service).addEventListener("roomAdded", e -> events.add(node));
			}
			// ADD_ROOM_TOPIC carries a map with the room under "room", while ADD_ROOMS_TOPIC
			// carries a plain list of room maps.
			hazelcast.getTopic(Lagen2LobbyApiIplm.ADD_ROOM_TOPIC).publish(Map.of("room", room(6, 100).toMap()));
			hazelcast.getTopic(Lagen2LobbyApiIplm.ADD_ROOMS_TOPIC).publish(List.of(room(7, 100).toMap(), room(8, 100).toMap()));
			Thread.sleep(1000);
			// There are three rooms and two nodes, yet each node logs two events: one per message,
			// not one per room, which gives a, a, b, b after sorting.
			assertEquals(List.of("a", "a", "b", "b"), events.stream().sorted().collect(Collectors.toList()));
			assertEquals(Set.of("6", "7", "8"), ids(reader.fetch("rmtest")));
		} finally {
			// Cleanup runs even when an assertion fails, so the shared Redis keeps no test rooms.
			reader.removeRooms(List.of(room(6, 100), room(7, 100), room(8, 100)));
			hazelcast.shutdown();
		}
	}

	@Test
	void addsFetchesUpdatesAndRemovesRoomsInRedis() throws Exception {
		try (Jedis jedis = POOL.getResource()) {
			jedis.del(CONFIG_KEY);
			JedisService service = new JedisService(POOL);
			Config.getInstance().init(CONFIG_KEY, service);
			RoomManager manager = new RoomManager(Config.getInstance(), null, service);
			RoomInfo r1 = room(1, 100), r2 = room(2, 500), r3 = room(3, 1000);
			try {
				manager.add(r1);
				// add takes either one room or several.
				manager.add(r2, r3);
				assertEquals(Set.of("1", "2", "3"), ids(manager.fetch("rmtest")));
				assertEquals(Set.of("2", "3"), ids(manager.fetch("rmtest", 500)));
				// One bound keeps bettings of 500 and up; two bounds keep 100 to 500 inclusive.
				assertEquals(Set.of("1", "2"), ids(manager.fetch("rmtest", 100, 500)));
				assertTrue(manager.getAllGameTypes().contains("rmtest"));

				r2.setUserCount(7);
				// updateUserCount returns the room's game type when the room exists, and null for
				// a room that was never added.
				assertEquals("rmtest", manager.updateUserCount(r2));
				// The fetched JSON carries the new count as the string "7".
				assertEquals("7", roomsById(manager.fetch("rmtest")).get("2"));
				assertNull(manager.updateUserCount(room(4, 100)));

				manager.removeRoom(r2);
				assertEquals(Set.of("1", "3"), ids(manager.fetch("rmtest")));
				// a room that shares its betting and zone with another leaves both listed
				RoomInfo r5 = room(5, 100);
				manager.add(r5);
				manager.removeRoom(r5);
				assertEquals(Set.of("1"), ids(manager.fetch("rmtest", 100, 100)));
				assertTrue(manager.getAllGameTypes().contains("rmtest"));
				// The set under this key still holds "1", room 1's zone, after room 5 was removed.
				assertEquals(Set.of("1"), jedis.smembers("lagen2:server:serverId:9071:zoneId"));
				manager.removeRooms(List.of(r1, r3));
				assertEquals(Set.of(), ids(manager.fetch("rmtest")));
				// Once the last rmtest room is gone, the game type leaves getAllGameTypes and the
				// server's zone set empties.
				assertFalse(manager.getAllGameTypes().contains("rmtest"));
				assertEquals(Set.of(), jedis.smembers("lagen2:server:serverId:9071:zoneId"));
			} finally {
				// r2 is listed although it was already removed, so cleanup depends on removeRooms
				// accepting rooms that are absent.
				manager.removeRooms(List.of(r1, r2, r3));
				jedis.del(CONFIG_KEY);
			}
		}
	}
}
