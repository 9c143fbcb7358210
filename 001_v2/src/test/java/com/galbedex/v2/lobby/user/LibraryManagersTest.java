/*
 * Exercises three library managers on one loopback member. These are UserManager3's cluster user
 * map with local session tracking and login and logout events, UserAssetManager's per-user
 * counters, and the in-memory ChannelManager with its channels' subscribers. The member is started
 * once for the class.
 */
package com.galbedex.v2.lobby.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.channel.Channel;
import com.galbedex.v2.lobby.channel.ChannelManager;
import com.galbedex.v2.lobby.event.UserEvent;
import com.galbedex.v2.lobby.room.RoomManager2Test;
import com.hazelcast.core.HazelcastInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** UserManager3, UserAssetManager and ChannelManager as a game server uses them. */
class LibraryManagersTest {

	static HazelcastInstance hazelcast;

	@BeforeAll
	static void start() {
		hazelcast = RoomManager2Test.newMember("managers-test");
	}

	@AfterAll
	static void stop() {
		hazelcast.shutdown();
	}

	@Test
	void userManager3TracksLocalSessions() {
		UserManager3 users = new UserManager3(hazelcast);
		List<String> events = new ArrayList<>();
		// The listeners append to a plain list, and the exact-order check below shows both events
		// are recorded by the time add and removeByUserName return.
		users.addEventListener("loggedIn", event -> events.add("in:" + ((UserEvent) event).getUserId()));
		users.addEventListener("loggedOut", event -> events.add("out:" + ((UserEvent) event).getUserId()));

		assertTrue(users.add("s1", new UserInfo("ann", "id-ann")));
		assertEquals("id-ann", users.getUserByUserName("ann").getUserId());
		assertEquals("ann", users.getUserNameBySessionId("s1"));
		assertTrue(users.isUserConnectToLocalNode("ann"));
		// A second login under a name already in use is refused and keeps the first user's id.
		assertFalse(users.add("s2", new UserInfo("ann", "id-other")));
		assertEquals("id-ann", users.getUserByUserName("ann").getUserId());

		// Removal clears the cluster entry and the local session link, and fires loggedOut with
		// the removed user's id.
		users.removeByUserName("ann");
		assertNull(users.getUserByUserName("ann"));
		assertFalse(users.isUserConnectToLocalNode("ann"));
		assertEquals(List.of("in:id-ann", "out:id-ann"), events);

		// the cluster entry was already removed elsewhere: the local session still goes
		users.add("s3", new UserInfo("bo", "id-bo"));
		hazelcast.getMap(UserManager3.GLOBAL_USER_MAP_KEY).remove("bo");
		users.removeByUserName("bo");
		assertFalse(users.isUserConnectToLocalNode("bo"));
		assertNull(users.getUserNameBySessionId("s3"));

		// an interrupted caller keeps its interrupt, and learns why it was refused
		Thread.currentThread().interrupt();
		RuntimeException refused = assertThrows(RuntimeException.class, () -> users.getUserNameBySessionId("s1"));
		// Thread.interrupted both reads and clears the flag, so the next case can set it again
		// from a clean state.
		assertTrue(Thread.interrupted());
		assertTrue(refused.getCause() instanceof InterruptedException);
		Thread.currentThread().interrupt();
		// This check answers false instead of throwing when interrupted, and it leaves the flag
		// set.
		assertFalse(users.isUserConnectToLocalNode("ann"));
		assertTrue(Thread.interrupted());
	}

	@Test
	void userAssetCountersAddUp() {
		UserAssetManager assets = new UserAssetManager(hazelcast);
		// addAndGet returns the new total (0 + 100 = 100). getAndAdd returns the old total (100)
		// while storing 70.
		assertEquals(100, assets.addAndGetUserAssetValue("u1", "gold", 100));
		assertEquals(100, assets.getAndAddUserAssetValue("u1", "gold", -30));
		assertEquals(70, assets.getUserAssetValue("u1", "gold"));
		// An asset that was never written reads as 0.
		assertEquals(0, assets.getUserAssetValue("u1", "coin"));
	}

	@Test
	void channelsAndTheirSubscribers() {
		ChannelManager channels = new ChannelManager();
		Channel channel = channels.addChannel("Phom");
		assertTrue(channels.contains("Phom"));
		LobbyUser user = new LobbyUser("ann", "id-ann", "s1", null, null);
		List<String> events = new ArrayList<>();
		channel.addEventListener("unsubscribed", event -> events.add("unsubscribed"));
		assertTrue(channel.addSubscriber(user));
		// getChannel returns the same channel, whose subscribers are keyed by user name.
		assertEquals(user, channels.getChannel("Phom").getUsersInChannel().get("ann"));
		assertTrue(channel.removeSubscriber(user));
		// A second removal returns false, and unsubscribed fires only once.
		assertFalse(channel.removeSubscriber(user));
		assertEquals(List.of("unsubscribed"), events);
		assertTrue(channels.removeChannel("Phom"));
		assertFalse(channels.contains("Phom"));
		// the channels view stays usable while channels come and go
		channels.addChannel("Sam");
		channels.addChannel("Tlmn");
		// Removing inside the loop must not throw, and the manager ends with no channels.
		for (Channel each : channels.getChannels()) {
			channels.removeChannel(each.getName());
		}
		assertTrue(channels.getChannels().isEmpty());
	}
}
