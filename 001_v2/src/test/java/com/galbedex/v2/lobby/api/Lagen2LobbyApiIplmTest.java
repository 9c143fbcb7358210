/*
 * Checks that lobby API calls made on the game-server member are answered by the user and room
 * managers on the lobby member. Each call's effect must show in the lobby's own state and must
 * also come back as events to the API's listeners. start wires all managers once before any test,
 * and stop shuts the members down afterwards. The tests share one lobby, so their user names and
 * room ids are kept distinct.
 */
package com.galbedex.v2.lobby.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.event.UserEvent;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.room.RoomManager2;
import com.galbedex.v2.lobby.room.RoomManager2Test;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.UserLocation;
import com.galbedex.v2.lobby.user.UserManager2;
import com.galbedex.v2.lobby.utils.TransactionType;
import com.hazelcast.core.HazelcastInstance;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Member a plays the lobby, member b the game server that calls the lobby through the API. */
class Lagen2LobbyApiIplmTest {

	/**
	 * These are shared by every test, because the members are started once in start and stopped
	 * once in stop.
	 */
	static HazelcastInstance a, b;
	static UserManager2<LobbyUser> users;
	static RoomManager2 rooms;
	static Lagen2LobbyApiIplm api;

	@BeforeAll
	static void start() {
		a = RoomManager2Test.newMember("g1test");
		b = RoomManager2Test.newMember("g1test");
		users = new UserManager2<>("bclub", "lobby", a, null, null, null);
		// Answering is switched on before the API exists, so no request sent from b can find the
		// lobby not yet listening.
		users.answerLobbyApiRequests();
		rooms = new RoomManager2(a);
		rooms.answerLobbyApiRequests();
		// The API runs on member b, so each call travels through the cluster to the answering
		// managers on member a.
		api = new Lagen2LobbyApiIplm(b);
		// the game server's own managers, as the README builds them, answer nothing
		new UserManager2<LobbyUser>("bclub", "game", b, null, null, null);
		new RoomManager2(b);
	}

	@AfterAll
	static void stop() {
		b.shutdown();
		a.shutdown();
	}

	/**
	 * Only the room id varies between rooms (server 7, zone 1, game type Phom), and the room tests
	 * compare results by that id alone.
	 */
	static RoomInfo room(int roomId) {
		RoomInfo room = new RoomInfo();
		room.setServerId(7);
		room.setZoneName("zone");
		room.setZoneId(1);
		room.setRoomId(roomId);
		room.setGameType("Phom");
		return room;
	}

	static Set<Integer> ids(Collection<RoomInfo> list) {
		return list.stream().map(RoomInfo::getRoomId).collect(Collectors.toSet());
	}

	/**
	 * Wraps one gold transaction in a list, the form every asset-changing call in these tests
	 * takes.
	 */
	static List<AssetTransaction> gold(TransactionType type, long change) {
		return List.of(new AssetTransaction(type, "gold", change));
	}

	@Test
	void userCallsAnswerAndReachTheLobby() {
		// The user id is a name-based UUID of merchant and account joined by a colon;
		// changeAssetsByRecharge must reach this same user from the separate account and merchant
		// arguments.
		String userId = UUID.nameUUIDFromBytes("g1merchant:g1account".getBytes(StandardCharsets.UTF_8)).toString();
		users.add(new LobbyUser("g1user", userId, "s1", "r1", "t1"), false, false, null);
		// Copy-on-write because listener callbacks may run on another thread while the test thread
		// reads the list.
		List<Object> updatedGold = new CopyOnWriteArrayList<>();
		api.addEventListener("userInfoUpdated", event -> updatedGold.add(((UserEvent) event).getUpdatedFields().get("gold")));
		// A lost reply fails the test after 60 seconds instead of hanging the build.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
			assertTrue(api.addUserToGame("Phom", "g1user"));
			// An unknown user name is refused with false, not with an exception.
			assertFalse(api.addUserToGame("Phom", "g1nobody"));
			// The location is read from the lobby's own user, which shows the call took effect on
			// member a.
			assertEquals(UserLocation.IN_PHOM.getCode(), users.getUserByUserName("g1user").getUserLocation());

			// Gold goes 0 + 100 = 100, then 100 - 30 = 70, then 70 + 50 = 120; the third call
			// returns the new balance, not a boolean.
			assertTrue(api.changeUserAssetsByRecharge(userId, gold(TransactionType.RECHARGE, 100)));
			assertTrue(api.changeUserAssetsByPlaygame(userId, gold(TransactionType.PLAYING_GAME, -30)));
			assertEquals(120L, api.changeAssetsByRecharge("g1account", "g1merchant", gold(TransactionType.RECHARGE, 50)));
			assertEquals(120L, users.getUserAsset(userId, "gold").getValue());
			// the lobby's updates, which no call waits for, reach the listeners before each reply
			assertEquals(List.of(100L, 70L, 120L), updatedGold);

			// These reads go by user name while the changes above went by user id, so the lobby
			// must resolve one to the other.
			assertEquals(Map.of("gold", 120L), api.getUserAssets("g1user"));
			assertEquals(120L, api.getUserAsset("g1user", "gold"));
		});
	}

	@Test
	void callsForOneUserAtOnceEachGetTheirReplyWhichReachesEveryInstance() throws Exception {
		// A separate user keeps these concurrent calls away from the other test's user state.
		users.add(new LobbyUser("g1busy", "id-g1busy", "s2", "r2", "t2"), false, false, null);
		// A second API on the same member only listens, which checks that events reach every API
		// instance and not only the caller.
		Lagen2LobbyApiIplm other = new Lagen2LobbyApiIplm(b);
		List<Object> added = new CopyOnWriteArrayList<>();
		other.addEventListener("addedToGame", added::add);
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try {
			// Four identical calls run at once for one user and each must get true, so no pending
			// call may take another's reply. invokeAll cancels any call still running after 30
			// seconds, and get then throws.
			for (Future<Boolean> call : pool.invokeAll(Collections.<Callable<Boolean>>nCopies(4, () -> api.addUserToGame("Phom", "g1busy")), 30, TimeUnit.SECONDS)) {
				assertTrue(call.get());
			}
		} finally {
			// Kept in finally so the pool stops even when an assertion fails.
			pool.shutdownNow();
		}
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			// Events arrive asynchronously, so the loop polls until all four have come, bounded by
			// the 30 second limit.
			while (added.size() < 4) {
				Thread.sleep(50);
			}
		});
	}

	@Test
	void roomCallsAnswerAndReachTheLobby() {
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
			// The returned room comes back from the lobby, so its id shows the full round trip.
			assertEquals(1, api.addRoom(room(1)).getRoomId());
			assertEquals(Set.of(2, 3), ids(api.addRooms(List.of(room(2), room(3)))));
			// rooms reads member a directly, so all three rooms must already be stored there when
			// the calls return.
			assertEquals(Set.of(1, 2, 3), ids(rooms.fetchAll()));

			api.removeRoom(room(2));
			// Removal may land after removeRoom returns, so the loop polls the lobby until room 2
			// is gone.
			while (ids(rooms.fetchAll()).contains(2)) {
				Thread.sleep(50);
			}
			assertEquals(Set.of(1, 3), ids(rooms.fetchAll()));

			// room calls made at once each get their own rooms back
			ExecutorService pool = Executors.newFixedThreadPool(4);
			try {
				// invokeAll returns futures in task order, so answer i must be room 4 + i. For
				// example, index 2 must get room 6 from addRooms and not a room belonging to
				// another caller.
				List<Future<Integer>> answers = pool.invokeAll(List.<Callable<Integer>>of(() -> api.addRoom(room(4)).getRoomId(),
						() -> api.addRoom(room(5)).getRoomId(), () -> api.addRooms(List.of(room(6))).get(0).getRoomId(),
						() -> api.addRoom(room(7)).getRoomId()), 30, TimeUnit.SECONDS);
				for (int i = 0; i < 4; i++) {
					assertEquals(4 + i, answers.get(i).get());
				}
			} finally {
				pool.shutdownNow();
			}
		});
	}
}
