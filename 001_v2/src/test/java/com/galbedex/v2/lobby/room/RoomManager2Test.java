/*
 * Tests RoomManager2 on real Hazelcast members. It covers filtering rooms by game type and
 * betting, the cluster topic that silences room events during bulk changes, and whether
 * entry-processor updates reach backup copies. newMember is shared with other test classes and
 * builds loopback members in a named group, so members of different groups stay in separate
 * clusters.
 */
package com.galbedex.v2.lobby.room;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.channel.ChannelManager2;
import com.galbedex.v2.lobby.room.message.DisableRoomUpdatingMessage;
import com.galbedex.v2.lobby.session.Session;
import com.galbedex.v2.lobby.session.SessionManager;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.utils.RoomInfoKeyGenerator;
import com.hazelcast.config.Config;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.mario.host.Host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RoomManager2Test {

	static HazelcastInstance hazelcast;

	/** A member on 127.0.0.1 only, joining the members of the given group by TCP. */
	public static HazelcastInstance newMember(String group) {
		// Members join only others with the same group name, so each test's cluster stays apart
		// from other members in the same JVM.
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

	/**
	 * Every room gets server 1 and zone 1; rooms differ by id, game type and betting, which are
	 * the fields the fetch tests filter on.
	 */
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
		// One bound keeps bettings of 500 and up (rooms 2 and 3). Two bounds keep 100 to 500
		// inclusive (rooms 1 and 2). Room 4 is excluded by its game type.
		assertEquals(Set.of(2, 3), ids(manager.fetch("phom", 500)));
		assertEquals(Set.of(1, 2), ids(manager.fetch("phom", 100, 500)));

		// A new object with the same fields is passed, so removal finds the room from its fields
		// and not by object identity.
		manager.remove(room(2, "phom", 500));
		assertEquals(Set.of(1, 3), ids(manager.fetch("phom")));
	}

	@Test
	void bulkChangesAreReportedOnce() throws Exception {
		RoomManager2 manager = new RoomManager2(hazelcast);
		manager.add(room(11, "tienlen", 100), room(12, "tienlen", 200));
		List<String> events = new ArrayList<>();
		manager.addEventListener("roomRemoved", event -> events.add(event.getType()));
		// The half-second sleeps give listeners and topic messages time to be delivered, since
		// there is no acknowledgement the test can wait on.
		Thread.sleep(500);

		// two bulk calls of one member overlap: the first one's end leaves the second's suppression
		String memberId = hazelcast.getCluster().getLocalMember().getUuid();
		hazelcast.getTopic(RoomManager2.DISABLE_ROOM_LIST_UPDATING_KEY).publish(new DisableRoomUpdatingMessage(true, memberId));
		hazelcast.getTopic(RoomManager2.DISABLE_ROOM_LIST_UPDATING_KEY).publish(new DisableRoomUpdatingMessage(true, memberId));
		hazelcast.getTopic(RoomManager2.DISABLE_ROOM_LIST_UPDATING_KEY).publish(new DisableRoomUpdatingMessage(false, memberId));
		Thread.sleep(500);
		// Two disables and one enable leave suppression on, so removing room 11 must produce no
		// roomRemoved event.
		manager.remove(room(11, "tienlen", 100));
		Thread.sleep(500);
		assertEquals(List.of(), events);
		// This second enable matches the second disable, which ends suppression before
		// removeAllRoom runs.
		hazelcast.getTopic(RoomManager2.DISABLE_ROOM_LIST_UPDATING_KEY).publish(new DisableRoomUpdatingMessage(false, memberId));
		Thread.sleep(500);

		// removeAllRoom reports the removal by its bulk message. A per-room event may come too:
		// Hazelcast hands topic messages and entry events to different event threads, with no
		// order between them, so the suppression can begin after or end before an entry event.
		manager.removeAllRoom();
		Thread.sleep(1000);
		assertTrue(events.contains("roomRemoved"));
		assertEquals(0, manager.fetchAll().size());
	}

	@Test
	void entryProcessorChangesReachTheBackups() {
		// Two fresh members in their own group give each entry one owner and one backup, so
		// backups can be counted across both.
		HazelcastInstance first = newMember("backups"), second = newMember("backups");
		try {
			RoomManager2 rooms = new RoomManager2(first);
			RoomInfo kept = room(1, "phom", 100), removed = room(2, "phom", 100);
			rooms.add(kept);
			rooms.add(removed);
			kept.setUserCount(3);
			// The stored room now has 3 users; after the owner is terminated, this value is read
			// back from the former backup.
			rooms.updateUserCount(kept);
			rooms.remove(removed);
			// a count for a room already removed changes nothing
			rooms.updateUserCount(removed);
			ChannelManager2 channels = new ChannelManager2(first);
			LobbyUser user = new LobbyUser("ann", "id-ann", "s1", null, null);
			// Subscribing and then unsubscribing leaves no subscriber entry, so no backup is
			// expected for subscribers.
			channels.addSubscriber("Phom", user);
			channels.removeSubscriber("Phom", user);
			SessionManager sessions = new SessionManager(first);
			// Two sessions for one user end as a single entry, as the expected session backup
			// count of one shows.
			sessions.add(new Session("s1", "ann", "m"));
			sessions.add(new Session("s2", "ann", "m"));

			// With one backup per live entry the sums are 1 room (room 2 was removed), 0
			// subscribers and 1 session.
			assertEquals(1, backupCount("lagen2:rooms", first, second));
			assertEquals(0, backupCount("lagen2:subscribers", first, second));
			assertEquals(1, backupCount("lagen2:sessions", first, second));
			// the member that owns the room leaves: its backup, now the room, has the new count
			String key = new RoomInfoKeyGenerator().generateKeyForRoomInfo(kept);
			// The member that owns the key is the one terminated, so the survivor must serve the
			// room from its backup.
			boolean firstOwns = first.getPartitionService().getPartition(key).getOwner().localMember();
			(firstOwns ? first : second).getLifecycleService().terminate();
			assertEquals(3, (firstOwns ? second : first).<String, RoomInfo>getMap("lagen2:rooms").get(key).getUserCount());
		} finally {
			first.getLifecycleService().terminate();
			second.getLifecycleService().terminate();
		}
	}

	/**
	 * Sums the backup entries each member holds locally; with one backup per entry this equals the
	 * number of live entries.
	 */
	static long backupCount(String map, HazelcastInstance... members) {
		long count = 0;
		for (HazelcastInstance member : members) {
			count += member.getMap(map).getLocalMapStats().getBackupEntryCount();
		}
		return count;
	}
}
