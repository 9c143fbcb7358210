/*
 * Gathers the string field names that the lobby code uses as map, message and key segment names,
 * so callers share one spelling instead of repeating literals. RoomInfoKeyGenerator takes SERVER,
 * SERVER_ID, ZONE_ID, ROOM_ID, ROOM, GAME_TYPE and BETTING from here as fixed key segments, so
 * changing any of these values changes every key that generator builds from them. Several
 * constants hold text that differs from their own names, so callers should use the constant rather
 * than retyping the name.
 */
package com.galbedex.v2.lobby.utils;

public final class F {

	public static final String REDIS_SOURCE = "redisSource";

	public static final String COMMAND = "command";

	public static final String COMMANDS = "commands";

	/**
	 * Used both as a plain field name and as the last fixed segment of the server id list key.
	 */
	public static final String SERVER_ID = "serverId";

	public static final String ZONE_NAME = "zoneName";

	public static final String ROOM_NAME = "roomName";

	public static final String ZONE_ID = "zoneId";

	public static final String ROOM_ID = "roomId";

	public static final String USER_COUNT = "userCount";

	public static final String GAME_TYPE = "gameType";

	public static final String DETAILS = "details";

	public static final String MAX_USER = "maxUser";

	public static final String BETTING = "betting";

	public static final String MIN_MONEY = "minMoney";

	public static final String ACTIVE = "active";

	public static final String CONFIG = "config";

	public static final String CONFIG_KEY = "configKey";

	public static final String GET_ROOMS_SHA = "getRoomsSHA";

	/**
	 * Holds the same text as VALUE, so the two constants name one key, and writing both into a
	 * single map keeps only the last value.
	 */
	public static final String GOLD_VALUE = "value";

	public static final String COUNT = "count";

	public static final String CONFIG_NAME = "configName";

	/**
	 * Begins with '@', unlike every other name in this class, so it cannot collide with any of
	 * them.
	 */
	public static final String CLASS = "@class";

	public static final String HAZELCAST_SOURCE = "hazelcastSource";

	/**
	 * ROOM and GAME_TYPE follow PREFIX as the fixed start of the game type list key.
	 */
	public static final String ROOM = "room";

	/**
	 * SERVER follows PREFIX as the first fixed segment of the server key chain.
	 */
	public static final String SERVER = "server";

	public static final String BETTING_LOWER = "bettingLower";

	public static final String BETTING_UPPER = "bettingUpper";

	public static final String UPDATE = "update";

	public static final String ADDED = "added";

	public static final String DATA = "data";

	public static final String TEST = "test";

	public static final String UPDATE_ROOM_USER_COUNT_SHA = "updateRoomUserCountSHA";

	public static final String SUCCESS = "success";

	public static final String STATUS = "status";

	public static final String HAS_PASSWORD = "hasPassword";

	/**
	 * The text is userName with a capital N; keys match by exact text, so the casing matters.
	 */
	public static final String USERNAME = "userName";

	public static final String USER = "user";

	public static final String ASSETS = "assets";

	public static final String ASSETS_DATALAYER_CALLER_NAME = "assetsDatalayerCallerName";

	public static final String GAME_NAME = "gameName";

	public static final String APPLICATION_ID = "applicationId";

	/**
	 * The text is login, one lower-case word, though the constant name splits it in two.
	 */
	public static final String LOG_IN = "login";

	public static final String EXCEPTION = "exception";

	public static final String CHANGE_ASSET = "changeAsset";

	/**
	 * The text is usersGameCount, which follows neither the constant's own wording nor the
	 * C.UPDATE_USER_IN_GAME_COUNT command text.
	 */
	public static final String USER_IN_GAME_COUNT = "usersGameCount";

	public static final String USERS = "users";

	public static final String REMOVED = "removed";

	public static final String HOST = "host";

	public static final String PORT = "port";

	public static final String USER_CLIENT_ID = "userClientId";

	public static final String USER_ASSETS = "userAssets";

	public static final String USER_ID = "userId";

	public static final String NAME = "name";

	public static final String DISCONNECT = "disconnect";

	public static final String MESSAGE = "message";

	public static final String GET = "get";

	public static final String ADD = "add";

	public static final String RESULT = "result";

	public static final String GOT = "got";

	public static final String TOPIC = "topic";

	public static final String ROOMS = "rooms";

	public static final String CHANGE = "change";

	public static final String RECHARGE = "recharge";

	public static final String PLAYGAME = "playGame";

	public static final String ACCOUNT_ID = "accountId";

	public static final String MERCHANT_ID = "merchantId";

	public static final String TRANSACTION_TYPE = "transactionType";

	public static final String ASSET_NAME = "assetName";

	public static final String CHANGE_VALUE = "changeValue";

	public static final String IS_ROOM_PROVIDER = "isRoomProvider";

	public static final String SIGN_DATA = "signData";

	public static final String SIGNATURE = "signature";

	public static final String TIMESTAMP = "timestamp";

	public static final String INFO = "info";

	public static final String GOLD = "gold";

	public static final String TRANSACTION_ID = "transactionId";

	public static final String LEVEL_DATA = "levelData";

	public static final String VIP_DATA = "vipData";

	public static final String HANDLER = "handler";

	/**
	 * Shares its text with GOLD_VALUE; both constants read and write the same key.
	 */
	public static final String VALUE = "value";

	public static final String CLIENT_ID = "clientId";

	public static final String ACCESS_TOKEN = "accessToken";

	public static final String COIN = "coin";

	public static final String BROADCAST = "broadcast";

	/**
	 * The text is sessionId with a capital I, although the constant name has no underscore.
	 */
	public static final String SESSIONID = "sessionId";

	public static final String USER_LOCATION = "userLocation";

	public static final String CHANNELS = "channels";

	public static final String CHANNEL = "channel";

	public static final String CHANNEL_NAME = "channelName";

	/**
	 * The text spells broadCastMessage with a capital C, unlike BROADCAST, which is all lower
	 * case.
	 */
	public static final String BROADCAST_MESSAGE = "broadCastMessage";

	public static final String REFRESH_TOKEN = "refreshToken";

	public static final String ERROR_CODE = "errorCode";

	public static final String DATA_SOURCE_NAME = "dataSourceName";

	public static final String TITLE = "title";

	public static final String CONTENT = "content";

	public static final String CREATED_TIME = "createdTime";

	public static final String NOTIFICATIONS = "notifications";

	public static final String EVENTS = "events";

	public static final String MESSAGES = "messages";

	public static final String HISTORIES = "histories";

	public static final String RICH_MAN = "richMan";

	public static final String TOP_PLAYER = "topPlayer";

	public static final String VIP = "vip";

	public static final String EVENT = "event";

	public static final String LAST_SESSION_INFO = "lastSessionInfo";

	public static final String ROOM_INFO = "roomInfo";

	public static final String IS_RESUME = "isResume";

	public static final String USER_INVITE = "userInvite";

	public static final String ID = "id";

	public static final String WEBSOCKET_PORT = "webSocketPort";

	public static final String DISCONNECT_CODE = "disconnectCode";

	public static final String VERSION_ID = "versionId";

	public static final String PLATFORM_ID = "platformId";

	public static final String IS_CHARGING = "isCharging";

	public static final String URL = "url";

	public static final String IMEI = "imei";

	public static final String IP_ADDRESS = "ipAddress";

	public static final String FIRST_IP_REGISTER = "firstIpRegister";

	public static final String TOTAL = "total";

	public static final String ORDER_BY = "orderBy";

	public static final String START = "start";

	public static final String DISPLAY = "display";

	public static final String PENDING_LIST = "pendingList";

	public static final String DESCRIPTION = "description";

	public static final String USER_REFRESH_TOKEN_ID = "userRefreshTokenId";
	
	public static final String MONGODB = "mongodb";
	
	/**
	 * The constant is named for a database, but its text is only lobby.
	 */
	public static final String LOBBY_DATABASE_NAME = "lobby";
	
	public static final String TOTAL_CCU = "totalCcu";

	public static final String CCU_LIST = "ccuList";

	public static final String TOPUP_LIST = "topupList";

	public static final String ACTIVE_TIME = "activeTime";
	
	public static final String FROM = "from";
	
	public static final String TO = "to";
	
	public static final String TIMELY_CCU = "timelyCcu";
	
	public static final String MAX = "max";

	public static final String MIN = "min";

	/**
	 * The private constructor means the class cannot be created from outside; it only holds
	 * constants.
	 */
	private F() {
		// nothing
	}

}
