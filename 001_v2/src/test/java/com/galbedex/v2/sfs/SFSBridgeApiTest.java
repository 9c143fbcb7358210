/*
 * Tests the SmartFox bridge API against a bridge answering on the same member. Each cashout and
 * top-up returns a future that the bridge's done reply completes, carrying the request's values
 * back to the caller.
 */
package com.galbedex.v2.sfs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galbedex.v2.lobby.room.RoomManager2Test;
import com.hazelcast.core.HazelcastInstance;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.SmartFoxBridge;

class SFSBridgeApiTest {

	@Test
	void cashoutAndTopupGetTheirDoneReplies() throws Exception {
		HazelcastInstance hazelcast = RoomManager2Test.newMember("dev");
		try {
			// Constructing the bridge is enough for it to answer; no reference to it is kept.
			new SmartFoxBridge(hazelcast);
			SFSBridgeApi api = new SFSBridgeApi(hazelcast);

			Map<String, Object> cashout = api.cashout("token", "alice", 250).get(10, TimeUnit.SECONDS);
			assertEquals("alice", cashout.get("username"));
			// Amounts come back as Long, so 250 is compared as 250L.
			assertEquals(250L, cashout.get("value"));
			assertEquals(true, cashout.get("success"));

			Map<String, Object> topup = api.topup("u42", 900, "tx1").get(10, TimeUnit.SECONDS);
			assertEquals("u42", topup.get("userId"));
			assertEquals(900L, topup.get("money"));
			assertEquals("tx1", topup.get("transactionId"));

			// two cashouts and two top-ups for one user, pending at once, each get their own reply
			Future<Map<String, Object>> first = api.cashout("token", "bob", 100);
			Future<Map<String, Object>> second = api.cashout("token", "bob", 200);
			Future<Map<String, Object>> third = api.topup("bob", 300, "tx2");
			Future<Map<String, Object>> fourth = api.topup("bob", 400, "tx3");
			// Each value from 100 to 400 must come back to the future that sent it, even though
			// every request names bob.
			assertEquals(100L, first.get(10, TimeUnit.SECONDS).get("value"));
			assertEquals(200L, second.get(10, TimeUnit.SECONDS).get("value"));
			assertEquals(300L, third.get(10, TimeUnit.SECONDS).get("money"));
			assertEquals(400L, fourth.get(10, TimeUnit.SECONDS).get("money"));
		} finally {
			hazelcast.shutdown();
		}
	}
}
