/*
 * Exercises channel subscriptions, room broadcasts, server lists and a game-server cluster member
 * against the shared test host. Clients log in and subscribe to a game type, then read pushed
 * messages in order with next, while HTTP admin commands or a second Hazelcast member add and
 * remove rooms and move users. Several steps sleep 300 ms so that user locations written through
 * the cluster are visible before location() reads them.
 */
package com.galbedex.v2.lobby.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.global.LobbyTestSupport.Client;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.room.RoomManager2;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.UserLocation;
import com.galbedex.v2.lobby.user.UserManager2;
import com.galbedex.v2.lobby.utils.TransactionType;
import com.hazelcast.config.Config;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.mario.host.Host;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ChannelAndRoomTest {

	/**
	 * Room coordinates shared by every HTTP room command here; gameType, roomId and the remaining
	 * fields are appended per call.
	 */
	static final String ROOM = "serverId=1&zoneName=z&zoneId=1&roomName=r&maxUser=4";

	static String name(int n) {
		return "u" + n + LobbyTestSupport.RUN;
	}

	static int location(int n) throws Exception {
		// Reads the user's location code from the lobby's user manager, for comparison with
		// UserLocation codes.
		return LobbyTestSupport.lobby().getUserManager().getUserByUserName(name(n)).getUserLocation();
	}

	static Set<String> userNames(PuObject reply) {
		Set<String> names = new HashSet<>();
		for (PuValue user : (PuArray) reply.get("users")) {
			names.add(user.getPuObject().getString("userName"));
		}
		return names;
	}

	@Test
	void subscribersGetRoomChangesAndCounts() throws Exception {
		try (Client first = new Client(); Client second = new Client()) {
			first.login(8, "");
			second.login(9, "");
			first.send("{\"command\":\"subscribeOnChannel\",\"gameType\":\"Sam\"}");
			// The channel has no rooms yet, and the first subscriber counts as one user in the
			// game.
			assertEquals(0, ((PuArrayList) first.next("updateAll", 5000).get("data")).size());
			assertEquals(1, first.next("updateUserInGameCount", 5000).getInteger("usersGameCount"));
			second.send("{\"command\":\"subscribeOnChannel\",\"gameType\":\"Sam\"}");
			assertEquals(2, first.next("updateUserInGameCount", 5000).getInteger("usersGameCount"));
			Thread.sleep(300);
			assertEquals(UserLocation.IN_SAM_CHANNEL.getCode(), location(9));

			LobbyTestSupport.http("command=addRoom&" + ROOM + "&gameType=Sam&roomId=51&betting=100");
			for (Client client : List.of(first, second)) {
				assertTrue(client.next("roomAdded", 5000).toJSON().contains("\"roomId\":51"));
			}
			LobbyTestSupport.http("command=updateRoomUserCount&" + ROOM + "&gameType=Sam&roomId=51&userCount=3");
			assertTrue(second.next("updateUserCount", 5000).toJSON().contains("\"userCount\":3"));
			// A non-numeric roomId is refused with status 1 by both removeRoom and addRoom.
			assertEquals(1, LobbyTestSupport.http("command=removeRoom&" + ROOM + "&gameType=Sam&roomId=x").getInteger("status"));
			assertEquals(1, LobbyTestSupport.http("command=addRoom&" + ROOM + "&gameType=Sam&roomId=x").getInteger("status"));
			LobbyTestSupport.http("command=removeRoom&" + ROOM + "&gameType=Sam&roomId=51");
			assertTrue(second.next("roomRemoved", 5000).toJSON().contains("\"roomId\":51"));

			LobbyTestSupport.http("command=addRoom&" + ROOM + "&gameType=Sam&roomId=52&betting=100");
			// removeAllRoom also notifies subscribers of each room it removes, here room 52.
			LobbyTestSupport.http("command=removeAllRoom");
			assertTrue(second.next("roomRemoved", 5000).toJSON().contains("\"roomId\":52"));

			second.send("{\"command\":\"unsubscribeOnChannel\",\"gameType\":\"Sam\"}");
			// Unsubscribing lowers the count the remaining subscriber sees, and the user's
			// location goes back to the lobby.
			assertEquals(1, first.next("updateUserInGameCount", 5000).getInteger("usersGameCount"));
			Thread.sleep(300);
			assertEquals(UserLocation.LOBBY.getCode(), location(9));
		}
	}

	@Test
	void channelUsersByGoldAndInvites() throws Exception {
		// The same derived id as AssetsTest.userId, so the 5000 gold lands on user 10 before it
		// logs in.
		String richId = UUID.nameUUIDFromBytes(("bclub:acc-" + name(10)).getBytes(StandardCharsets.UTF_8)).toString();
		LobbyTestSupport.lobby().getUserManager().changeUserAssetsByRecharge(richId,
				new AssetTransaction(TransactionType.RECHARGE, "gold", 5000));
		try (Client rich = new Client(); Client poor = new Client(); Client inviter = new Client()) {
			rich.login(10, "");
			poor.login(11, "");
			inviter.login(12, "");
			for (Client client : List.of(rich, poor)) {
				client.send("{\"command\":\"subscribeOnChannel\",\"gameType\":\"ThreeCards\"}");
				client.next("updateAll", 5000);
			}
			Thread.sleep(300);
			// strict: gold equal to minMoney is not listed, gold above it is
			inviter.send("{\"command\":\"getChannelUsers\",\"gameType\":\"ThreeCards\",\"minMoney\":5000}");
			assertEquals(Set.of(), userNames(inviter.next("getChannelUsers", 5000)));
			inviter.send("{\"command\":\"getChannelUsers\",\"gameType\":\"ThreeCards\",\"minMoney\":4999}");
			assertEquals(Set.of(name(10)), userNames(inviter.next("getChannelUsers", 5000)));

			inviter.send("{\"command\":\"inviteUser\",\"users\":[\"" + name(10) + "\"],\"gameInfo\":{\"roomId\":7}}");
			assertEquals(7, rich.next("inviteUser", 5000).getPuObject("gameInfo").getInteger("roomId"));
			PuObject invite = PuObject.fromJSON("{\"command\":\"inviteUser\",\"gameInfo\":{\"roomId\":8}}");
			// Delivers through sendInviteToUserOnOtherNode with user 11 as the only recipient.
			LobbyTestSupport.lobby().getUserManager().sendInviteToUserOnOtherNode(invite, List.of(name(11)));
			// the first invite did not reach this user: the one it reads is the second
			assertEquals(8, poor.next("inviteUser", 5000).getPuObject("gameInfo").getInteger("roomId"));
		}
	}

	@Test
	void addedServerIsInTheNextLoginUntilRefresh() throws Exception {
		// Server 7 is added in memory, so the next login reply lists it.
		LobbyTestSupport.http("command=addServer&id=7&name=S7&host=127.0.0.1&port=9933&webSocketPort=8888");
		try (Client client = new Client()) {
			assertTrue(client.login(13, "").getPuObject("data").getPuArray("server").toJSON().contains("\"serverId\":7"));
		}
		// After a refresh with server=product the manager holds two servers; after a plain refresh
		// the login reply lists only one.
		LobbyTestSupport.http("command=refreshServer&server=product");
		assertEquals(2, LobbyTestSupport.lobby().getServerManager().getAllServers().size());
		LobbyTestSupport.http("command=refreshServer");
		try (Client client = new Client()) {
			PuArrayList servers = (PuArrayList) client.login(14, "").getPuObject("data").getPuArray("server");
			assertEquals(1, servers.size());
		}
	}

	@Test
	void gameServerMemberMovesRoomsAndUsers() throws Exception {
		LobbyTestSupport.host();
		// A second member on the loopback config plays the game server; the finally block shuts it
		// down so it does not stay in the cluster for later tests.
		HazelcastInstance gameServer = Hazelcast.newHazelcastInstance(Host.loopbackConfig(new Config()));
		try (Client client = new Client()) {
			client.login(15, "");
			client.send("{\"command\":\"subscribeOnChannel\",\"gameType\":\"DemLa\"}");
			client.next("updateAll", 5000);

			RoomInfo room = new RoomInfo();
			room.setServerId(2);
			room.setZoneName("z");
			room.setZoneId(1);
			room.setRoomId(61);
			room.setGameType("DemLa");
			// A room added through the game server's own RoomManager2 reaches the lobby's DemLa
			// subscriber as roomAdded, and its user count change arrives as updateUserCount.
			new RoomManager2(gameServer).add(room);
			assertTrue(client.next("roomAdded", 5000).toJSON().contains("\"roomId\":61"));
			room.setUserCount(2);
			new RoomManager2(gameServer).updateUserCount(room);
			assertTrue(client.next("updateUserCount", 5000).toJSON().contains("\"userCount\":2"));

			UserManager2<LobbyUser> users = new UserManager2<>("bclub", "game", gameServer, null, null, null);
			// Adding user 15 to room 61 from the game-server member changes its location to
			// IN_DEMLA and its last session, which both the client command and the HTTP command
			// read back.
			users.addUserToGame("DemLa", name(15), room);
			assertEquals(UserLocation.IN_DEMLA.getCode(), location(15));
			client.send("{\"command\":\"getLastSessionInfo\"}");
			assertEquals(61, client.next("getLastSessionInfo", 5000).getPuObject("data").getPuObject("lastSessionInfo")
					.getPuObject("roomInfo").getInteger("roomId"));
			assertEquals(61, LobbyTestSupport.http("command=getLastSessionInfo&userName=" + name(15)).getPuObject("data")
					.getPuObject("lastSessionInfo").getPuObject("roomInfo").getInteger("roomId"));
			// Leaving the game puts the user back in the DemLa channel, not in the lobby.
			users.removeUserFromGame("DemLa", name(15));
			assertEquals(UserLocation.IN_DEMLA_CHANNEL.getCode(), location(15));
		} finally {
			gameServer.shutdown();
		}
	}
}
