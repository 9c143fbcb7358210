/*
 * Checks the gold, coin and VIP flows of the lobby end to end against the shared test host. Assets
 * are credited through the user manager before a user logs in, then websocket clients and the HTTP
 * API exercise the rank lists, gold-to-coin transfers, signed recharges and the default gold of
 * new users. Each test uses its own user numbers, 16 to 20, so tests sharing the host do not read
 * each other's balances.
 */
package com.galbedex.v2.lobby.global;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galbedex.v2.lobby.global.LobbyTestSupport.Client;
import com.galbedex.v2.lobby.global.statics.TopupStatus;
import com.galbedex.v2.lobby.global.utils.Md5Utils;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.utils.TransactionType;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.skife.jdbi.v2.Handle;

class AssetsTest {

	static String name(int n) {
		return "u" + n + LobbyTestSupport.RUN;
	}

	/** The user id the distributor gives user uN, so assets can be set before it logs in. */
	static String userId(int n) {
		// nameUUIDFromBytes builds an MD5-based UUID from "bclub:acc-" plus the name, so the same
		// user number always yields the same id.
		return UUID.nameUUIDFromBytes(("bclub:acc-" + name(n)).getBytes(StandardCharsets.UTF_8)).toString();
	}

	static void recharge(int n, String asset, long value) throws Exception {
		// Credits the asset as a RECHARGE straight through the user manager, with no HTTP call and
		// no signature.
		LobbyTestSupport.lobby().getUserManager().changeUserAssetsByRecharge(userId(n),
				new AssetTransaction(TransactionType.RECHARGE, asset, value));
	}

	@Test
	void richestUserTopsTheRank() throws Exception {
		// 900 million gold and VIP exp are meant to exceed every other test user's amounts, so
		// this user heads both the richMan and vip lists.
		recharge(16, "gold", 900_000_000L);
		recharge(16, "vipExp", 900_000_000L);
		try (Client client = new Client()) {
			client.login(16, "");
			client.send("{\"command\":\"getRank\",\"count\":3}");
			PuObject data = client.next("getRank", 5000).getPuObject("data");
			assertEquals(name(16), ((PuArrayList) data.getPuArray("richMan")).get(0).getPuObject().getString("userName"));
			assertEquals(name(16), ((PuArrayList) data.getPuArray("vip")).get(0).getPuObject().getString("userName"));
		}
	}

	@Test
	void transferGoldToCoinRefusalsPendingRowAndHistory() throws Exception {
		recharge(18, "gold", 200_000);
		try (Client client = new Client(); Client stranger = new Client()) {
			client.login(18, "");
			// Each pair is a value and its expected errorCode against a balance of 200000: 5000 is
			// below 10000, 160000 would leave 40000, and 300000 exceeds the balance.
			int[][] refusals = { { 5_000, TopupStatus.VALUE_LESS_THAN_10K.getCode() },
					{ 160_000, TopupStatus.LESS_THAN_50K.getCode() }, { 300_000, TopupStatus.LESS_THAN_GOLD_VALUE.getCode() } };
			for (int[] refusal : refusals) {
				client.send("{\"command\":\"transferGoldToCoin\",\"value\":" + refusal[0] + "}");
				assertEquals(refusal[1], client.next("transferGoldToCoin", 5000).getInteger("errorCode"));
			}
			// stranger never logged in, so its request is refused as coming from a logged-out
			// user.
			stranger.send("{\"command\":\"transferGoldToCoin\",\"value\":20000}");
			assertEquals(TopupStatus.USER_LOGGED_OUT.getCode(), stranger.next("transferGoldToCoin", 5000).getInteger("errorCode"));

			client.send("{\"command\":\"transferGoldToCoin\",\"value\":100000}");
			// 100000 gold gives 100 coin, one coin per 1000 gold, and the changeAsset push shows
			// the balance falling from 200000 to 100000.
			assertEquals(100, client.next("transferGoldToCoin", 5000).getPuObject("data").getLong("coin"));
			assertEquals(100_000, client.next("changeAsset", 5000).getPuObject("data").getPuObject("userAssets").getLong("gold"));
			client.send("{\"command\":\"getHistories\"}");
			PuArrayList histories = (PuArrayList) client.next("getHistories", 5000).getPuArray("histories");
			assertEquals(1, histories.size());
			assertEquals(100_000, histories.get(0).getPuObject().getLong("gold"));
			// The single history entry is this transfer, still pending with status 1.
			assertEquals(1, histories.get(0).getPuObject().getInteger("status"));
		}
	}

	static PuObject changeUserAsset(String query) throws Exception {
		return LobbyTestSupport.http("command=changeUserAsset&" + query);
	}

	@Test
	void signedRechargeIsCreditedOnceAndEachRefusalReachable() throws Exception {
		String account = "acc-" + name(19);
		String transaction = "tx-" + name(19);
		String signature = Md5Utils.hash(account + "|25000|" + transaction + "|SECRET_KEY_PLACEHOLDER");
		String signed = "username=" + account + "&value=25000&transactionId=" + transaction;
		try (Client client = new Client()) {
			client.login(19, "");
			PuObject credited = changeUserAsset(signed + "&signature=" + signature);
			// Status 0 with the credited gold in the reply; the logged-in client also receives a
			// changeAsset push with the new balance.
			assertEquals(0, credited.getInteger("status"));
			assertEquals(25_000, credited.getLong("gold"));
			assertEquals(25_000, client.next("changeAsset", 5000).getPuObject("data").getPuObject("userAssets").getLong("gold"));
		}
		// Replaying the same transaction is refused with 105, an altered signature with 104 and a
		// zero value with 106, then 100, 101, 103 and 102 answer a missing signature, username,
		// transactionId and value in turn.
		assertEquals(105, changeUserAsset(signed + "&signature=" + signature).getInteger("status"));
		assertEquals(104, changeUserAsset(signed + "&signature=0" + signature).getInteger("status"));
		assertEquals(106, changeUserAsset("username=a&value=0&transactionId=t&signature=s").getInteger("status"));
		assertEquals(100, changeUserAsset("username=a&value=1&transactionId=t").getInteger("status"));
		assertEquals(101, changeUserAsset("value=1&transactionId=t&signature=s").getInteger("status"));
		assertEquals(103, changeUserAsset("username=a&value=1&signature=s").getInteger("status"));
		assertEquals(102, changeUserAsset("username=a&transactionId=t&signature=s").getInteger("status"));
	}

	@Test
	void defaultGoldForNewUserAndGoldRefreshedInCache() throws Exception {
		try (Handle handle = LobbyTestSupport.host().getApi().getDatabaseAdapter("mysql").open()) {
			// default_gold is reduced to one default row of 777; the finally block empties it
			// again and resets the lobby's value to 0, so other tests start without a default.
			handle.execute("delete from default_gold");
			handle.execute("insert into default_gold (is_default, value) values (?, ?)", true, 777);
		}
		try (Client client = new Client()) {
			// refreshDefaultGold makes the lobby pick up the new row before the new user logs in,
			// so the user starts with 777.
			assertEquals(0, LobbyTestSupport.http("command=refreshDefaultGold").getInteger("status"));
			client.login(20, ",\"imei\":\"imei-" + name(20) + "\",\"platformId\":1,\"versionId\":1");
			assertEquals(777, LobbyTestSupport.lobby().getUserManager().getUserAsset(userId(20), "gold").getValue());

			recharge(20, "gold", 1000);
			LobbyTestSupport.http("command=refreshGoldInCache");
			// The recharge changes only the stored gold; refreshGoldInCache brings the cached user
			// to 777 + 1000 = 1777.
			assertEquals(1777, ((LobbyUser) LobbyTestSupport.lobby().getUserManager().getUserByUserName(name(20))).getGold());
		} finally {
			try (Handle handle = LobbyTestSupport.host().getApi().getDatabaseAdapter("mysql").open()) {
				handle.execute("delete from default_gold");
			}
			LobbyTestSupport.lobby().setDefaultGold(0);
		}
	}
}
