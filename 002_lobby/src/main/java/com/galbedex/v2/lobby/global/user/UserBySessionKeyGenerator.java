/*
 * Builds lookup keys for users by session by joining a fixed prefix made from "sessionId" and the
 * session id with ":". A null user or a null session id gives null.
 */
package com.galbedex.v2.lobby.global.user;

import com.galbedex.v2.lobby.user.LobbyUser;
import com.nhb.common.utils.StringUtils;

public class UserBySessionKeyGenerator {
	
	/**
	 * Uses the user's session id, so it yields the same key as the String overload does for that
	 * session.
	 */
	public String generateKeyForUserBySession(LobbyUser lobbyUser) {
		if (lobbyUser != null) {
			return StringUtils.implodeWithGlue(":",
					generateKeyForUserSessionList(), lobbyUser.getSessionId());
		}
		return null;
	}
	
	public String generateKeyForUserBySession(String sessionId) {
		if (sessionId != null) {
			return StringUtils.implodeWithGlue(":",
					generateKeyForUserSessionList(), sessionId);
		}
		return null;
	}
	
	private String generateKeyForUserSessionList() {
		return StringUtils.implodeWithGlue(":", "sessionId");
	}
}
