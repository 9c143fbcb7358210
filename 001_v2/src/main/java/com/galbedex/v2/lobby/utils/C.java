/*
 * Holds the key prefix, the separator placed between key segments, and command name strings.
 * RoomInfoKeyGenerator joins PREFIX and its other segments with NAMESPACE_SEPARATOR.
 */
package com.galbedex.v2.lobby.utils;

public final class C {

	public static final String PREFIX = "lagen2";

	public static final String NAMESPACE_SEPARATOR = ":";

	public static final String UPDATE_ALL = "updateAll";

	public static final String UPDATE_USER_COUNT = "updateUserCount";

	public static final String ROOM_ADDED = "roomAdded";

	public static final String ROOM_REMOVED = "roomRemoved";

	public static final String UPDATE_USER_IN_GAME_COUNT = "updateUserInGameCount";

	public static final String GET_USERS_ON_CHANNEL = "getChannelUsers";

	public static final String INVITE_USER = "inviteUser";

	public static final String GET_USER_CLIENT_ID = "getUserClientId";

	/**
	 * Its text is all lower case, unlike the camel-case names beside it.
	 */
	public static final String GET_USER_CLIENT_ID_WITHOUT_USER_ID = "getuserclientidwithoutuserid";

	public static final String GET_LAST_SESSION_INFO = "getLastSessionInfo";

	private C() {
		// do nothing
	}

}
