/*
 * Drives the lobby's admin HTTP commands and its admin API against the shared test host, using
 * websocket clients, a Redis server on port 6380 and the MySQL adapter, and compares the answers
 * with what those stores hold. User names carry the run suffix, so rows left by earlier runs do
 * not match the assertions. All tests share the host started by LobbyTestSupport.host(), so they
 * depend on its running state, such as the CCU sampler and the user and room maps.
 */
package com.galbedex.v2.lobby.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.global.LobbyTestSupport.Client;
import com.galbedex.v2.lobby.global.utils.Md5Utils;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.skife.jdbi.v2.Handle;

import redis.clients.jedis.Jedis;

class AdminTest {

	/**
	 * uN plus the run suffix; each test class uses its own numbers, here 21 to 25, so users do not
	 * collide across classes sharing the host.
	 */
	static String name(int n) {
		return "u" + n + LobbyTestSupport.RUN;
	}

	static PuObject http(String query) throws Exception {
		return LobbyTestSupport.http(query);
	}

	static PuObject call(String name, String json) throws Exception {
		// Calls a named API of the host directly with a request parsed from JSON, without going
		// through HTTP.
		return (PuObject) LobbyTestSupport.host().getApi().call(name, PuObject.fromJSON(json));
	}

	static long count(String sql) throws Exception {
		try (Handle handle = LobbyTestSupport.host().getApi().getDatabaseAdapter("mysql").open()) {
			// Takes the first column of the first row, which suits single-value count(*) queries.
			return ((Number) handle.select(sql).get(0).values().iterator().next()).longValue();
		}
	}

	@Test
	void configAndLuaScriptFromTheExtensionFolder() throws Exception {
		// Makes sure the host is up before Redis is touched.
		LobbyTestSupport.host();
		try (Jedis jedis = new Jedis("127.0.0.1", 6380)) {
			// With the stored field removed, getConfig must still answer a SHA for getRoomsSHA,
			// and the asserts check that this SHA is written back to the hash and known to Redis
			// as a script.
			jedis.hdel("lagen2:config", "getRoomsSHA");
			jedis.hset("lagen2:config", "motd", "hello");
			String sha = http("command=getConfig&config=getRoomsSHA").getPuObject("data").getString("value");
			assertEquals(sha, jedis.hget("lagen2:config", "getRoomsSHA"));
			assertTrue(jedis.scriptExists(sha));
		}
		assertEquals("hello", http("command=getConfig&config=motd").getPuObject("data").getString("value"));

		File script = new File("extensions/lobby/test-" + LobbyTestSupport.RUN + ".lua");
		Files.write(script.toPath(), "return '{\"answer\":42}'".getBytes(StandardCharsets.UTF_8));
		try {
			assertEquals(42, http("command=evalLuaScript&file=" + script.getName()).getPuObject("data").getInteger("answer"));
			// A path that climbs out of the extension folder is refused with status 1.
			assertEquals(1, http("command=evalLuaScript&file=../../pom.xml").getInteger("status"));
		} finally {
			script.delete();
		}
	}

	@Test
	void usersSessionsRoomKeysAndCcu() throws Exception {
		try (Client lobbyUser = new Client(); Client channelUser = new Client()) {
			lobbyUser.login(21, "");
			channelUser.login(22, "");
			channelUser.send("{\"command\":\"subscribeOnChannel\",\"gameType\":\"TaiXiu\"}");
			channelUser.next("updateAll", 5000);
			// Gives the subscription time to show up in the shared user data before the admin
			// queries read it.
			Thread.sleep(300);

			assertTrue(http("command=getAllUser").toJSON().contains(name(21)));
			assertTrue(http("command=getAllSessionsByUserName&userName=" + name(21)).toJSON().contains(name(21)));
			http("command=addRoom&serverId=1&zoneName=z&zoneId=1&roomName=r&maxUser=4&gameType=TaiXiu&roomId=71&betting=1");
			assertTrue(http("command=getRoomKeyList").toJSON().contains(":71\""));
			assertTrue(http("command=getCcuCount").getPuObject("data").getInteger("TaiXiuChannel") >= 1);
			assertTrue(http("command=getTotalCurrentCcuCount").getPuObject("data").getInteger("total") >= 2);

			// After refreshLobbyUser, the user only in the lobby is gone while the one subscribed
			// to a channel remains, as the next assert checks.
			http("command=refreshLobbyUser");
			String users = http("command=getAllUser").toJSON();
			assertTrue(!users.contains(name(21)) && users.contains(name(22)));
		}
	}

	@Test
	void timelyCcuSamplesAreStoredAndRead() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Polls every 500 ms and fails once 20 s pass without the sampler having stored a sample.
		while (http("command=getTotalCcuItems").getPuObject("data").getLong("total") < 1) {
			assertTrue(System.currentTimeMillis() < end, "no CCU sample within 20 s");
			Thread.sleep(500);
		}
		long now = System.currentTimeMillis();
		// A window of one hour either side of now must contain the stored sample.
		assertTrue(http("command=getTimelyCcuInfo&from=" + (now - 3_600_000) + "&to=" + (now + 3_600_000)).toJSON()
				.contains("ccuList\":[0"));
		assertTrue(http("command=getTotalCcuList&start=0&display=5").toJSON().contains("totalCcu"));
	}

	@Test
	void userListsLogsTransfersAndCountsAgreeWithTheDatabase() throws Exception {
		String account = "acc-" + name(23);
		String transaction = "tx-admin-" + name(23);
		// The signature is the MD5 of account, value, transaction id and key joined by '|';
		// AssetsTest shows an altered signature is refused with status 104.
		String signature = Md5Utils.hash(account + "|300000|" + transaction + "|SECRET_KEY_PLACEHOLDER");
		try (Client client = new Client()) {
			client.login(23, ",\"imei\":\"imei-" + name(23) + "\",\"platformId\":1,\"versionId\":1");
			http("command=changeUserAsset&username=" + account + "&value=300000&transactionId=" + transaction + "&signature=" + signature);
			// Moves 100000 of the 300000 credited gold to coin, which leaves a pending transfer
			// row for the log and count checks below.
			client.send("{\"command\":\"transferGoldToCoin\",\"value\":100000}");
			client.next("transferGoldToCoin", 5000);
		}
		assertEquals(count("select count(*) from user_info"),
				http("command=getTotalUserCount").getPuObject("data").getLong("count"));
		String found = http("command=getUserInfoList&start=0&display=10&q=" + name(23)).toJSON();
		assertTrue(found.contains(name(23)) && !found.contains(name(1)));
		// A negative start is refused with status 1, with or without a search term.
		assertEquals(1, http("command=getUserInfoList&start=-1&display=10&q=" + name(23)).getInteger("status"));
		assertEquals(1, http("command=getUserInfoList&start=-1&display=10").getInteger("status"));
		// newest devices first; the account count is the device's, not user_info's own imei_count
		PuObject listed = null;
		for (PuValue user : (PuArray) http("command=getUserInfoList&start=0&display=10").getPuObject("data").get("users")) {
			// Keeps the last entry with this user name; listed stays null if the user is not on
			// the first page, and the next assert then fails.
			listed = name(23).equals(user.getPuObject().getString("userName")) ? user.getPuObject() : listed;
		}
		assertEquals(1, listed.getInteger("accountCount"));
		assertTrue(http("command=getVggChangeAssetLog&start=0&display=5").toJSON().contains(transaction));
		assertTrue(http("command=getAllPedingTransferingGoldToCoin&start=0&display=5&status=1").toJSON().contains(name(23)));
		assertEquals(count("select count(*) from transfer_gold_to_coin where status = 1"),
				http("command=getTransferGoldToCoinPedingCount").getPuObject("data").getLong("count"));
		assertEquals(count("select count(*) from transfer_gold_to_coin"),
				http("command=getTransferGoldToCoinCount").getPuObject("data").getLong("count"));
	}

	@Test
	void kickUserClosesItsSocket() throws Exception {
		try (Client client = new Client()) {
			// The login reply carries user info as a JSON string inside data, so it is parsed a
			// second time to read userId.
			String userId = PuObject.fromJSON(client.login(24, "").getPuObject("data").getString("info")).getString("userId");
			assertEquals(0, http("command=kickUser&userId=" + userId).getInteger("status"));
			// next gives null when nothing arrives within 5 s; after the kick the socket delivers
			// nothing more.
			assertNull(client.next("never", 5000));
		}
	}

	@Test
	void topNewsAndAdminInterop() throws Exception {
		LobbyTestSupport.host();
		// Seconds since the epoch serve as both the news id and its created time.
		int id = (int) (System.currentTimeMillis() / 1000);
		try (Handle handle = LobbyTestSupport.host().getApi().getDatabaseAdapter("mysql").open()) {
			handle.execute("insert into news (id, type, title, content, created_time) values (?, 2, ?, 'c', ?)", id,
					"news-" + LobbyTestSupport.RUN, id);
			// insert ignore leaves any existing platform row with id 1 in place.
			handle.execute("insert ignore into platform (id, name) values (?, ?)", 1, "android");
		}
		String news = new String(new java.net.URL("http://127.0.0.1:" + LobbyTestSupport.HTTP_PORT
				+ "/news?command=getTopNews").openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(PuObject.fromJSON(news).getPuArray("notifications").toJSON().contains("news-" + LobbyTestSupport.RUN));

		try (Client client = new Client()) {
			client.login(25, ",\"imei\":\"imei-" + UUID.randomUUID() + "\",\"platformId\":1,\"versionId\":1");
		}
		PuObject user = call("admin", "{\"command\":\"fetchUserInfo\",\"username\":\"" + name(25) + "\"}");
		assertEquals(0, user.getInteger("status"));
		assertEquals("android", user.getPuObject("data").getString("platformName"));
		// fetchUserInfo without username answers status 2, while an unknown name still answers 0.
		assertEquals(2, call("admin", "{\"command\":\"fetchUserInfo\"}").getInteger("status"));
		assertEquals(0, call("admin", "{\"command\":\"fetchUserInfo\",\"username\":\"nobody" + LobbyTestSupport.RUN + "\"}").getInteger("status"));
		assertTrue(call("admin", "{\"command\":\"searchUser\",\"q\":\"" + name(25) + "\"}").toJSON().contains(name(25)));
		PuObject unknown = call("admin", "{\"command\":\"nothing\"}");
		assertEquals(1, unknown.getInteger("status"));
		// An unknown command answers status 1 with the exception text as data.
		assertTrue(unknown.getString("data").contains("Exception"));
	}
}
