package com.galbedex.v2.lobby.room;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.config.Config;
import com.nhb.common.cache.jedis.JedisService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

class RoomManagerTest {

	static final String CONFIG_KEY = "lagen2:test:roomManagerConfig";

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

	static Map<String, String> roomsById(String json) throws Exception {
		JSONArray rooms = (JSONArray) new JSONParser(JSONParser.DEFAULT_PERMISSIVE_MODE).parse(json);
		return rooms.stream().map(r -> (Map<?, ?>) r)
				.collect(Collectors.toMap(r -> (String) r.get("roomId"), r -> (String) r.get("userCount")));
	}

	static Set<String> ids(String json) throws Exception {
		return roomsById(json).keySet();
	}

	@Test
	void addsFetchesUpdatesAndRemovesRoomsInRedis() throws Exception {
		try (JedisPool pool = new JedisPool("127.0.0.1", 6380); Jedis jedis = pool.getResource()) {
			jedis.del(CONFIG_KEY);
			JedisService service = new JedisService(pool);
			Config.getInstance().init(CONFIG_KEY, service);
			RoomManager manager = new RoomManager(Config.getInstance(), null, service);
			RoomInfo r1 = room(1, 100), r2 = room(2, 500), r3 = room(3, 1000);
			try {
				manager.add(r1);
				manager.add(r2, r3);
				assertEquals(Set.of("1", "2", "3"), ids(manager.fetch("rmtest")));
				assertEquals(Set.of("2", "3"), ids(manager.fetch("rmtest", 500)));
				assertEquals(Set.of("1", "2"), ids(manager.fetch("rmtest", 100, 500)));
				assertTrue(manager.getAllGameTypes().contains("rmtest"));

				r2.setUserCount(7);
				assertEquals("rmtest", manager.updateUserCount(r2));
				assertEquals("7", roomsById(manager.fetch("rmtest")).get("2"));
				assertNull(manager.updateUserCount(room(4, 100)));

				manager.removeRoom(r2);
				assertEquals(Set.of("1", "3"), ids(manager.fetch("rmtest")));
				manager.removeRooms(List.of(r1, r3));
				assertEquals(Set.of(), ids(manager.fetch("rmtest")));
				assertFalse(manager.getAllGameTypes().contains("rmtest"));
			} finally {
				manager.removeRooms(List.of(r1, r2, r3));
				jedis.del(CONFIG_KEY);
			}
		}
	}
}
