/*
 * Drives the lobby's socket and HTTP gateways end to end through LobbyTestSupport, which starts
 * one shared host per JVM. The tests cover a ping over the socket, rooms added and then filtered
 * over HTTP, and a socket that never logs in being closed by the lobby.
 */
package com.galbedex.v2.lobby.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.global.LobbyTestSupport.Client;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LobbyGatewayTest {

	/**
	 * Collects the roomId of each object in the reply's data array. Using a set means the order of
	 * the list does not affect the comparisons.
	 */
	static Set<Integer> roomIds(PuObject reply) {
		Set<Integer> ids = new HashSet<>();
		for (PuValue room : (PuArray) reply.get("data")) {
			ids.add(room.getPuObject().getInteger("roomId"));
		}
		return ids;
	}

	@Test
	void pingIsEchoed() throws Exception {
		try (Client client = new Client()) {
			client.send("{\"command\":\"ping\"}");
			assertEquals("ping", client.next(5000).getString("command"));
			assertEquals(0, client.next(5000).getInteger("status"));
		}
	}

	@Test
	void roomsAddedOverHttpAreListed() throws Exception {
		// Rooms 31 to 33 get betting 3100, 3200 and 3300, which the bounds below select from.
		for (int roomId = 31; roomId <= 33; roomId++) {
			assertEquals(0, LobbyTestSupport.http("command=addRoom&serverId=1&zoneName=z&zoneId=1&roomName=r&maxUser=4"
					+ "&gameType=gatewayGame&roomId=" + roomId + "&betting=" + roomId * 100).getInteger("status"));
		}
		// The set is compared exactly, so any other gatewayGame room in the shared lobby would
		// fail this.
		assertEquals(Set.of(31, 32, 33), roomIds(LobbyTestSupport.http("command=getRoomList&gameType=gatewayGame")));
		// a parameter name with spaces around it still carries its value
		assertEquals(Set.of(31, 32, 33), roomIds(LobbyTestSupport.http("command=getRoomList&%20gameType%20=gatewayGame")));
		// bettingLower=3200 keeps room 32 (3200) and room 33 (3300), so the lower bound is
		// inclusive.
		assertEquals(Set.of(32, 33),
				roomIds(LobbyTestSupport.http("command=getRoomList&gameType=gatewayGame&bettingLower=3200")));
		// With both bounds at 3200 only room 32 remains, so the upper bound is inclusive too.
		assertEquals(Set.of(32), roomIds(LobbyTestSupport
				.http("command=getRoomList&gameType=gatewayGame&bettingLower=3200&bettingUpper=3200")));
		// Without gameType the list request is refused with status 1.
		assertEquals(1, LobbyTestSupport.http("command=getRoomList").getInteger("status"));
		// getAllRoom's data is JSON text rather than an array, so it is checked by substring.
		assertTrue(LobbyTestSupport.http("command=getAllRoom").getString("data").contains("\"gameType\":\"gatewayGame\""));
	}

	@Test
	void socketThatNeverLogsInIsClosed() throws Exception {
		try (Client client = new Client()) {
			// A read timeout would throw; next returns null only once the lobby has closed the
			// socket.
			assertNull(client.next(15000));
		}
	}
}
