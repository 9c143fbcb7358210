/*
 * Logs users in over the shared lobby's socket gateway and checks both the replies and the state
 * left behind. That state includes the MySQL rows read through the lobby's models, the stored
 * refresh token, must-update from the version table, banning, one socket per user, logout and the
 * idle-session monitor. Each test uses its own user number, and user names carry
 * LobbyTestSupport.RUN, so neither tests nor repeated runs share users.
 */
package com.galbedex.v2.lobby.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbedex.v2.lobby.global.LobbyTestSupport.Client;
import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.models.DeviceModel;
import com.galbedex.v2.lobby.global.bclub.models.UserInfoModel;
import com.galbedex.v2.lobby.global.bclub.models.UserRefreshTokenModel;
import com.galbedex.v2.lobby.global.statics.LoginStatus;
import com.galbedex.v2.lobby.global.statics.UserInfoStatus;
import com.nhb.common.data.PuObject;
import com.nhb.common.utils.Converter;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.skife.jdbi.v2.Handle;

class LoginTest {

	/**
	 * The login reply's data.info is JSON text, not an object, so it is parsed again to read
	 * userId, a UUID string.
	 */
	static String userId(PuObject login) {
		return PuObject.fromJSON(login.getPuObject("data").getString("info")).getString("userId");
	}

	@Test
	void loginPushesAssetsServersAndSignatureAndStoresRows() throws Exception {
		try (Client client = new Client()) {
			PuObject login = client.login(1, ",\"imei\":\"imei-u1" + LobbyTestSupport.RUN + "\",\"platformId\":1,\"versionId\":1");
			PuObject data = login.getPuObject("data");
			assertNotNull(data.getPuObject("userAssets").getLong("gold"));
			assertTrue(data.getPuArray("server").toJSON().contains("serverId"));
			assertNotNull(data.getPuObject("config").get("levelData"));
			// levelData and vipData must differ, so the config does not carry the same table under
			// both keys.
			assertNotEquals(data.getPuObject("config").getPuArray("levelData").toJSON(), data.getPuObject("config").getPuArray("vipData").toJSON());
			assertNotNull(login.getString("signature"));
			assertNotEquals("null", data.getString("broadcast"));

			// The models look users up by the UUID's byte form, so the string id is converted
			// first.
			byte[] userId = Converter.uuidToBytes(UUID.fromString(userId(login)));
			LobbyHandler lobby = LobbyTestSupport.lobby();
			UserInfo userInfo = lobby.getModelFactory().newModel(UserInfoModel.class).fetchByUserId(userId);
			assertEquals("u1" + LobbyTestSupport.RUN, userInfo.getUserName());
			// the device's account count, not user_info's own imei_count
			assertEquals(1, userInfo.getAccount_count());
			assertNotNull(lobby.getModelFactory().newModel(DeviceModel.class).fetch("imei-u1" + LobbyTestSupport.RUN, 1));
			// Stored exactly as login() sent it, "refresh-u1", without the RUN suffix.
			assertEquals("refresh-u1",
					lobby.getModelFactory().newModel(UserRefreshTokenModel.class).fetchByUserId(userId(login)).getRefreshToken());
		}
	}

	@Test
	void unknownTokenMustUpdateAndBannedUserAreRefused() throws Exception {
		try (Client client = new Client()) {
			// "nope" is not among the profile server's token-u1 to token-u30, so the lobby answers
			// with status 1 and the expired-token code.
			client.send("{\"command\":\"login\",\"accountId\":\"x\",\"clientId\":\"c\",\"userName\":\"x\",\"accessToken\":\"nope\"}");
			PuObject refused = client.next("login", 10000);
			assertEquals(1, refused.getInteger("status"));
			assertEquals(LoginStatus.ACESSTOKEN_EXPRIED.getCode(), refused.getInteger("errorCode"));
		}

		// millis % 1000 ranges over 0 to 999, giving a platform id from 900 to 1899. For example,
		// 1437 gives rows 14370 and 14371.
		int platformId = 900 + (int) (System.currentTimeMillis() % 1000);
		try (Handle handle = LobbyTestSupport.host().getApi().getDatabaseAdapter("mysql").open()) {
			// Version 1 of the platform must update and version 2 need not; the client below
			// reports version 1.
			handle.execute("insert into version_platform (id, platform_id, charging, version_id, must_update, url) "
					+ "values (?, ?, 0, 1, 1, ?), (?, ?, 0, 2, 0, ?)", platformId * 10, platformId, "old", platformId * 10 + 1,
					platformId, "http://update");
		}
		// Reloads the lobby's version data so the login below sees the inserted rows.
		LobbyTestSupport.lobby().getVersionManager().refreshData();
		try (Client client = new Client()) {
			PuObject mustUpdate = client.login(2, ",\"platformId\":" + platformId + ",\"versionId\":1");
			assertEquals(LoginStatus.MUST_UPDATE_GAME.getCode(), mustUpdate.getInteger("errorCode"));
			// The URL comes from the version 2 row, not from "old" on the version 1 row the client
			// reported.
			assertEquals("http://update", mustUpdate.getString("url"));
		}

		String userId;
		// A first, normal login creates user 3's row so that its status can be set to banned.
		try (Client client = new Client()) {
			userId = userId(client.login(3, ",\"imei\":\"imei-u3\",\"platformId\":1,\"versionId\":1"));
		}
		LobbyTestSupport.lobby().getModelFactory().newModel(UserInfoModel.class)
				.updateStatus(Converter.uuidToBytes(UUID.fromString(userId)), UserInfoStatus.BANNED.getCode());
		try (Client client = new Client()) {
			// The return value is ignored: login() yields null if the lobby closes the socket
			// without a login reply.
			client.login(3, ",\"imei\":\"imei-u3\",\"platformId\":1,\"versionId\":1");
			assertNull(client.next(5000));
		}
	}

	@Test
	void secondLoginClosesTheOlderSocket() throws Exception {
		try (Client first = new Client(); Client second = new Client()) {
			first.login(4, "");
			second.login(4, "");
			// "never" matches no reply, so this reads until the socket closes (null) or 5000 ms
			// pass, which throws.
			assertNull(first.next("never", 5000));
			// The newer socket stays usable.
			second.send("{\"command\":\"ping\"}");
			assertEquals("ping", second.next("ping", 5000).getString("command"));
		}
	}

	@Test
	void logoutSendsDisconnectAndCloses() throws Exception {
		try (Client client = new Client()) {
			client.login(5, "");
			client.send("{\"command\":\"logout\",\"userName\":\"u5" + LobbyTestSupport.RUN + "\"}");
			assertNotNull(client.next("disconnect", 5000).getInteger("disconnectCode"));
			assertNull(client.next("never", 5000));
			// The host hands CLOSED to the handler only after closing the socket, so this waits
			// before checking the user table.
			Thread.sleep(300);
			assertFalse(LobbyTestSupport.lobby().getUserManager().isUserConnectToLocalNode("u5" + LobbyTestSupport.RUN));
		}
	}

	@Test
	void idleSessionIsClosedByTheMonitor() throws Exception {
		try (Client client = new Client()) {
			client.login(7, "");
			String sessionId = LobbyTestSupport.lobby().getUserManager().getSessionIdByUserName("u7" + LobbyTestSupport.RUN);
			// Marks the session as idle by putting 0 in the local session map. replace does
			// nothing when the id is absent, and the wait would then fail. The 45 s allow for the
			// monitor's interval.
			LobbyTestSupport.lobby().getUserManager().getSessionManager().getLocalSessions().replace(sessionId, 0L);
			assertNull(client.next("never", 45000));
		}
	}
}
