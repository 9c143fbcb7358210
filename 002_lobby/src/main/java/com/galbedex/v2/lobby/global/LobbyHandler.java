/*
 * Runs the game lobby's socket entry point: init reads its settings, builds the room, channel,
 * user, server and version managers over one Hazelcast instance, wires their events to push
 * messages, and schedules three monitors. handle records socket opens and closes and passes every
 * other message to the command processors, wrapping each outcome in a status reply. Event
 * listeners and sendMessageToUsers deliver pushes by resolving a user name to its socket session
 * on this node. waitForLoginMonitorMap is shared state: a socket is added on OPENED, removed by
 * the loggedIn listener, and closed by the login idle monitor if it stays there too long.
 */
package com.galbedex.v2.lobby.global;

import com.hazelcast.core.HazelcastInstance;
import com.galbedex.v2.lobby.channel.ChannelManager2;
import com.galbedex.v2.lobby.config.Config;
import com.galbedex.v2.lobby.event.RoomEvent;
import com.galbedex.v2.lobby.event.SessionEvent;
import com.galbedex.v2.lobby.event.SubscribeEvent;
import com.galbedex.v2.lobby.event.UserEvent;
import com.galbedex.v2.lobby.global.bclub.bean.DefaultGoldBean;
import com.galbedex.v2.lobby.global.bclub.bean.DeviceBean;
import com.galbedex.v2.lobby.global.bclub.bean.NewsBean;
import com.galbedex.v2.lobby.global.bclub.bean.TimelyCCUBean;
import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.bean.UserRefreshTokenBean;
import com.galbedex.v2.lobby.global.bclub.models.DefaultGoldModel;
import com.galbedex.v2.lobby.global.bclub.models.DeviceModel;
import com.galbedex.v2.lobby.global.bclub.models.NewsModel;
import com.galbedex.v2.lobby.global.bclub.models.TimelyCcuModel;
import com.galbedex.v2.lobby.global.bclub.models.UserInfoModel;
import com.galbedex.v2.lobby.global.bclub.models.UserRefreshTokenModel;
import com.galbedex.v2.lobby.global.bclub.models.VersionModel;
import com.galbedex.v2.lobby.global.bclub.models.VersionPlatformModel;
import com.galbedex.v2.lobby.global.bclub.version.VersionManager;
import com.galbedex.v2.lobby.global.event.InviteEvent;
import com.galbedex.v2.lobby.global.models.DataLoginConfig;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.Result;
import com.galbedex.v2.lobby.global.statics.DisconnectStatus;
import com.galbedex.v2.lobby.global.statics.UserInfoStatus;
import com.galbedex.v2.lobby.global.user.LobbyUserManager;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.room.RoomManager2;
import com.galbedex.v2.lobby.server.ServerInfo;
import com.galbedex.v2.lobby.server.ServerManager;
import com.galbedex.v2.lobby.session.Session;
import com.galbedex.v2.lobby.session.SessionManager;
import com.galbedex.v2.lobby.user.LastSessionInfo;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;
import com.galbedex.v2.lobby.utils.S;
import com.galbedex.v2.lobby.utils.TransactionType;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.impl.BaseCommandRoutingHandler;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.mario.gateway.socket.SocketMessageType;
import com.mario.gateway.socket.SocketSession;
import com.mario.schedule.ScheduledCallback;
import com.mario.schedule.ScheduledFuture;
import com.nhb.common.cache.jedis.JedisService;
import com.nhb.common.data.MapTuple;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.db.models.ModelFactory;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;
import com.nhb.common.utils.Converter;
import com.nhb.common.utils.FileSystemUtils;
import com.nhb.eventdriven.Event;
import com.nhb.eventdriven.EventHandler;
import com.nhb.eventdriven.impl.BaseEventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Command routing handler; init must finish before handle or any listener runs, because they all
 * use the managers and models it sets up.
 */
public class LobbyHandler extends BaseCommandRoutingHandler {

	/**
	 * Redis key passed to Config.init; the init parameter configKey replaces it.
	 */
	private String configKey = "lagen2:config";
	private JedisService jedisService;

	private RoomManager2 roomManager;
	private ServerManager serverManager;
	private Config config;
	private HazelcastInstance hazelcast;
	/**
	 * Name of the plugin that getApi().call targets in callSignaturePlugin.
	 */
	private String digitalSignaturePlugin = "digitalSignaturePlugin";
	/**
	 * Default profile address; the profileUrl init parameter replaces it, and in this class it is
	 * only returned by getProfileUrl.
	 */
	private String profileUrl = "http://profile.example/account/GetProfile/?access_token=";
	private DataLoginConfig dataLoginConfig;

	/**
	 * Each BaseEventHandler gets this instance and a method name string that matches a public
	 * method below, so renaming one of those methods also means changing its string here.
	 */
	private EventHandler onRoomAddedHandler = new BaseEventHandler(this, "onRoomAddedHandler");
	private EventHandler onRoomRemovedHandler = new BaseEventHandler(this, "onRoomRemovedHandler");
	/**
	 * The string ends in "Updated" to match onRoomUserCountUpdatedHandler, even though the field
	 * name has no "d".
	 */
	private EventHandler onRoomUserCountUpdateHandler = new BaseEventHandler(this, "onRoomUserCountUpdatedHandler");
	private EventHandler onNewSubscriberOnChannelHandler = new BaseEventHandler(this,
			"onNewSubscriberOnChannelHandler");
	private EventHandler onUnSubscriberOnChannelHandler = new BaseEventHandler(this, "onUnSubscriberOnChannelHandler");

	private LobbyUserManager userManager;
	private ChannelManager2 channelManager;
	/**
	 * Session id to the millisecond time its socket opened. Entries are added on OPENED and
	 * removed by the loggedIn listener or by the login idle monitor. A concurrent map is used
	 * because the scheduler thread and event threads both read and change it.
	 */
	private Map<String, Long> waitForLoginMonitorMap = new ConcurrentHashMap<>();
	private NewsModel newsModel;

	/**
	 * A socket that has not logged in is closed once this many milliseconds have passed since it
	 * opened. The check runs every waitForLoginCheckInterval, so the close comes between 10 and 11
	 * seconds after opening.
	 */
	private int loginIdleTime = 10000; // 10s
	/**
	 * Limit for the 30 second session monitor, so an idle socket is closed between 5 and 5.5
	 * minutes after its recorded time.
	 */
	private int socketIdleTime = 5 * 60 * 1000; // 5mins

	private int waitForLoginCheckInterval = 1000;
	private String assetsDatalayerCallerName = "assetsDatalayer";
	private String distributorDatalayerCallerName = "distributorDatalayer";
	private String gameName = null;
	private String applicationId = null;
	private String merchantId = null;
	private String activityDatalayerCallerName = "activityDatalayer";
	private String broadCastMessage = null;
	private ModelFactory modelFactory;
	/**
	 * Gold granted at first login from a new device; 0 turns the grant off, and init only sets it
	 * when the stored default is marked active.
	 */
	private long defaultGold = 0;
	private VersionManager versionManager;
	private TimelyCcuModel timelyCcuModel;

	@Override
	public void init(PuObjectRO initParams) {

		if (initParams.variableExists("gameName")) {
			gameName = initParams.getString("gameName");
		}

		if (initParams.variableExists("applicationId")) {
			setApplicationId(initParams.getString("applicationId"));
		}

		if (initParams.variableExists("merchantId")) {
			setMerchantId(initParams.getString("merchantId"));
		}

		if (initParams.variableExists("configKey")) {
			this.configKey = initParams.getString("configKey");
		}

		if (initParams.variableExists("profileUrl")) {
			this.profileUrl = initParams.getString("profileUrl");
		}

		if (initParams.variableExists("assetsDatalayerCallerName")) {
			this.assetsDatalayerCallerName = initParams.getString("assetsDatalayerCallerName");
		}

		if (initParams.variableExists("hazelcastSource")) {
			this.hazelcast = getApi().getHazelcastInstance(initParams.getString("hazelcastSource"));
		}

		if (initParams.variableExists("dataSourceName")) {
			// Everything below that uses modelFactory, including the mongodb, version and CCU
			// steps, relies on dataSourceName being present.
			this.setModelFactory(new ModelFactory(getApi().getDatabaseAdapter(initParams.getString("dataSourceName"))));
			// The extension's own class loader is set so the factory can find the model classes
			// packaged with this handler.
			this.modelFactory.setClassLoader(this.getClass().getClassLoader());

			this.newsModel = modelFactory.newModel(NewsModel.class);
			// The broadcast is read once at startup; its title is cached in broadCastMessage and
			// added to every login reply until restart.
			NewsBean broadCast = this.newsModel.fetchBroadcast();

			DefaultGoldModel defaultGoldModel = modelFactory.newModel(DefaultGoldModel.class);
			DefaultGoldBean defaultGoldBean = defaultGoldModel.getDefault();

			getLogger().debug("default gold is {}", defaultGoldBean == null ? "null" : "not null");

			// A missing default gold row, or one whose flag is off, leaves defaultGold at 0, which
			// turns off the new device grant.
			if (defaultGoldBean != null && defaultGoldBean.isDefaultGold()) {
				this.setDefaultGold(defaultGoldBean.getValue());
			}

			if (broadCast != null) {
				broadCastMessage = broadCast.getTitle();
			}
		}

		if (initParams.variableExists("mongodb")) {
			// The Mongo client is attached to the same factory that was built from the SQL adapter
			// above.
			this.modelFactory.setMongoClient(getApi().getMongoClient(initParams.getString("mongodb")));
		}

		this.modelFactory.setClassLoader(this.getClass().getClassLoader());

		if (initParams.variableExists("redisSource")) {
			String redisResource = initParams.getString("redisSource");
			this.jedisService = getApi().getJedisService(redisResource);

			// setup config
			this.setConfig(Config.getInstance());
			// The Config singleton is only set up when redisSource is given; otherwise getConfig
			// returns null.
			this.getConfig().init(configKey, this.getJedisService());
		}

		// setup room manager
		this.initRoomManager();

		// setup user manager
		this.initUserManager();

		// setup server manager
		this.initServerManager();

		// Reads LevelData.json and VipData.json; a missing or unreadable file throws and stops
		// init.
		this.initDataLoginConfig();

		this.initVersionManager();

		// init command controller
		try {
			// The commands object maps command names to processors that processCommand later uses
			// in handle; any failure here stops init.
			this.initCommandController(initParams.getPuObject("commands"));
		} catch (Exception e) {
			throw new RuntimeException("init command controller error", e);
		}

		// Must be created before the hourly CCU monitor below first runs, which is 10 seconds
		// after scheduling.
		this.timelyCcuModel = this.modelFactory.newModel(TimelyCcuModel.class);

		// schedule login idle monitor
		this.loginIdleMonitor = getApi().getScheduler().scheduleAtFixedRate(waitForLoginCheckInterval,
				waitForLoginCheckInterval, new ScheduledCallback() {

					@Override
					public void call() {
						// Expired ids are collected first and closed in a second pass, so the map
						// is not changed while it is being iterated. Example: opened at 1000,
						// checked at 11000, 11000 - 1000 = 10000 >= 10000, so the socket is
						// closed.
						long currTime = System.currentTimeMillis();
						List<String> sessionList = new ArrayList<>();

						for (Map.Entry<String, Long> entry : waitForLoginMonitorMap.entrySet()) {
							if (currTime - entry.getValue() >= loginIdleTime) {
								sessionList.add(entry.getKey());
							}
						}

						if (sessionList.size() > 0) {
							for (String sessionId : sessionList) {
								try {
									// close session
									SocketSession socketSession = getApi().getSocketSession(sessionId);
									if (socketSession != null) {
										socketSession.close();
									}
									// The entry is removed even when the socket session no longer
									// exists. If close throws, the remove is skipped and the
									// session is tried again on the next tick.
									waitForLoginMonitorMap.remove(sessionId);
									getLogger().debug(
											new StringBuilder("Close session ").append(sessionId).append(" because of loginIdleTimeout")
													.toString());
								} catch (IOException e) {
									getLogger().warn("Closing socket session error", e);
								}

							}
						}

					}
				});

		// [TIMELY CCU MONITOR]
		timelyCcuMonitor = getApi().getScheduler().scheduleAtFixedRate(10 *1000, 3600 * 1000, new ScheduledCallback() {

			@Override
			public void call() {
				// Hourly snapshot, first taken 10 seconds after start, of userManager.getTotalCcu
				// with an automatic timestamp.
				TimelyCCUBean bean = new TimelyCCUBean();
				bean.autoTimestamp();
				bean.setCcu(userManager.getTotalCcu());
				timelyCcuModel.insert(bean);
			}
		});

		// [SESSION MONITOR]
		socketSessionMonitor = getApi().getScheduler().scheduleAtFixedRate(10 *1000, 30000, new ScheduledCallback() {
			
			@Override
			public void call() {
				//theo dõi localsessions, nếu idletime >maxidletime >> close session đó đi.
				SessionManager sessionManager = userManager.getSessionManager();
				// Each value is a millisecond time that is compared to socketIdleTime.
				ConcurrentHashMap<String, Long> localSessions= sessionManager.getLocalSessions();
				if(localSessions.size()>0) {
					long currentTime=System.currentTimeMillis();
					for(Map.Entry<String, Long> entry:localSessions.entrySet()) {
						// Example: recorded at 0 and checked at 300000, 300000 - 0 >= 300000, so
						// the socket is closed.
						if(currentTime-entry.getValue()>=socketIdleTime) {
							String sessionId= entry.getKey();
							getLogger().debug("start remove sessionId: {}",sessionId);
							SocketSession socketSession=getApi().getSocketSession(sessionId);
							if(socketSession!=null) {
								try {
									getLogger().debug("close sessionId: {}",sessionId);
									socketSession.close();
									// The local entry is removed only after the socket exists and
									// closes without error; an entry with no socket stays and is
									// checked again every 30 seconds.
									sessionManager.removeLocalSession(sessionId);
								}catch(IOException e) {
									getLogger().error("error when remove session idle "+sessionId, e);
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Needs hazelcast and modelFactory from init; version data is loaded right away instead of on
	 * first use.
	 */
	private void initVersionManager() {
		this.setVersionManager(
				new VersionManager(this.hazelcast, this.modelFactory.newModel(VersionModel.class),
						this.modelFactory.newModel(VersionPlatformModel.class)));
		this.getVersionManager().loadVersionData();
	}

	private void initDataLoginConfig() {
		// Path is base path + "extensions" / extension name / conf / LevelData.json, and
		// VipData.json sits next to it.
		File levelData = new File(FileSystemUtils.createPathFrom(
				getApi().getBasePath() + "extensions", this.getExtensionName(), "conf", "LevelData.json"));
		File vipData = new File(FileSystemUtils.createPathFrom(
				getApi().getBasePath() + "extensions", this.getExtensionName(), "conf", "VipData.json"));

		// try-with-resources closes both streams, including when parsing fails.
		try (InputStream levelIs = new FileInputStream(levelData);
				InputStream vipIs = new FileInputStream(vipData)) {
			String levelJson = IOUtils.toString(levelIs);
			String vipJson = IOUtils.toString(vipIs);
			getLogger().debug("level: ", levelJson);
			getLogger().debug("vip: ", vipJson);
			this.dataLoginConfig = new DataLoginConfig();
			// Both arrays go into dataLoginConfig, whose toPuObject is sent as "config" in every
			// login reply.
			this.dataLoginConfig.setLevelData(PuArrayList.fromJSON(levelJson));
			this.dataLoginConfig.setVipData(PuArrayList.fromJSON(vipJson));
		} catch (Exception e) {
			throw new RuntimeException("init data login config error", e);
		}

	}

	private void initServerManager() {
		this.setServerManager(new ServerManager(this.getHazelcast()));
		// Two fixed entries are registered in the Hazelcast-backed ServerManager; getServerInfos
		// later returns them to clients in the login reply.
		serverManager.addServer(1, "SmartFox", "203.0.113.10", 9933, 8888);
		serverManager.addServer(2, "SmartFox2", "203.0.113.11", 9933, 8888);
	}

	private void initRoomManager() {
		this.roomManager = new RoomManager2(this.getHazelcast());
		// The three event names below must match those RoomManager2 fires; each one is handled by
		// a reflective handler field declared above.
		this.roomManager.answerLobbyApiRequests();
		this.roomManager.addEventListener("roomAdded", this.onRoomAddedHandler);
		this.roomManager.addEventListener("roomRemoved", this.onRoomRemovedHandler);
		this.roomManager.addEventListener("updateUserCount", this.onRoomUserCountUpdateHandler);
	}

	/**
	 * Calls the plugin synchronously and casts its reply to PuObject.
	 */
	private PuObject callSignaturePlugin(PuObject puo) {
		return (PuObject) this.getApi().call(this.digitalSignaturePlugin, puo);
	}

	/**
	 * Sends the bytes with command "signData" and Base64-encodes the returned "signature" byte
	 * array. It returns null when data is null or the plugin returns null, and the login reply
	 * then carries a null signature.
	 */
	private String signData(byte[] data) {
		if (data != null) {
			PuObject result = this.callSignaturePlugin(
					PuObject.fromObject(new MapTuple("command", "signData", "data", data)));
			if (result != null) {
				String signature = Base64.getEncoder().encodeToString((byte[]) result.get("signature"));
				this.getLogger().debug(new StringBuilder("signature: ").append(signature).toString());
				return signature;
			}
		}
		return null;
	}

	private void initUserManager() {
		// Built first because LobbyUserManager takes it in its constructor, and its subscribe and
		// unsubscribe events drive the channel handlers below.
		this.channelManager = new ChannelManager2(this.hazelcast);
		this.channelManager.addEventListener("subscribed", onNewSubscriberOnChannelHandler);
		this.channelManager.addEventListener("unsubscribed", onUnSubscriberOnChannelHandler);

		// Producers are looked up by the caller names from the fields; only the assets name can be
		// changed through init parameters.
		this.userManager = new LobbyUserManager(gameName, this.getApplicationId(), this.channelManager,
				this.getApi().getProducer(assetsDatalayerCallerName),
				this.getApi().getProducer(activityDatalayerCallerName),
				this.getApi().getProducer(distributorDatalayerCallerName), this.hazelcast);
		this.userManager.answerLobbyApiRequests();

		// Builds and sends the signed login reply, grants starting gold, then saves refresh token,
		// device and profile records. The user is looked up by name, so a userId with no matching
		// local LobbyUser produces nothing.
		this.userManager.addEventListener("loggedIn", new EventHandler() {
			@Override
			public void onEvent(Event event) throws Exception {
				getLogger().debug("event logged in...");
				UserEvent userEvent = (UserEvent) event;
				String userId = userEvent.getUserId();

				String userName = userEvent.getUserName();
				boolean isCharging = userEvent.isCharging();
				PuObject userInfoData = userEvent.getUserInfoData();
				UserInfoModel userInfoModel = getModelFactory().newModel(UserInfoModel.class);

				if (userId != null) {
					LobbyUser user = (LobbyUser) userManager.getUserByUserName(userName);
					if (user != null) {

						String sessionId = user.getSessionId();

						if (sessionId != null) {
							getLogger().debug(new StringBuilder("SessionId ").append(sessionId)
									.append(" logged in, clear in monitor loginIdle map").toString());
							// Removing the session here stops the login idle monitor from closing
							// a socket that has now logged in.
							waitForLoginMonitorMap.remove(sessionId);
						}

						PuObject result = new PuObject();
						result.set("command", "login");

						// sign the data
						long timestamp = System.currentTimeMillis() / 1000;

						PuObject info = new PuObject();
						info.set("userId", userId);
						info.set("userName", userName);
						info.set("timestamp", timestamp);

						// The same info JSON is sent as data.info below, so the client receives
						// the exact string that was signed.
						String signature = signData(info.toJSON().getBytes());

						Collection<ServerInfo> servers = serverManager.getServerInfos();

						getLogger().debug("servers size: {}", servers.size());

						PuObject data = new PuObject();
						PuObject assets = userManager.getUserAssets(userId, userName);
						getLogger().debug("gold value: {}", assets.getLong("gold"));

						// The cached gold is refreshed from the asset store before the starting
						// gold check; the cache is not updated again after a grant.
						userManager.updateGoldInCache(userName, assets.getLong("gold"));

						DeviceModel deviceModel = modelFactory.newModel(DeviceModel.class);
						DeviceBean deviceBean = null;
						String imei = null;
						int platformId = -1;
						// A device lookup needs both imei and platformId; otherwise deviceBean
						// stays null, which counts as "new device" in the grant check.
						if (userInfoData.variableExists("imei") && userInfoData.variableExists("platformId")) {
							imei = userInfoData.getString("imei");
							getLogger().debug("iemi: {}", imei);
							platformId = userInfoData.getInteger("platformId");

							deviceBean = deviceModel.fetch(imei, platformId);
						}

						// Any null along socket, remote address, address leaves ipAddress null.
						SocketSession socketSession = getApi().getSocketSession(sessionId);
						InetSocketAddress remoteAddress = socketSession != null ? socketSession.getRemoteAddress() : null;
						InetAddress address = remoteAddress != null ? remoteAddress.getAddress() : null;
						String ipAddress = address != null ? address.getHostAddress() : null;

						// Starting gold requires no stored device, zero gold, a nonzero
						// defaultGold and a platformId other than 4. Example: new device, gold 0,
						// defaultGold 500 leads to a RECHARGE of 500.
						if (deviceBean == null && assets.getLong("gold") == 0 && getDefaultGold() != 0
								&& userInfoData.getInteger("platformId") != 4) {
							AssetTransaction transaction = new AssetTransaction(TransactionType.RECHARGE, "gold",
									getDefaultGold());
							userManager.changeUserAssetsByRecharge(userId, transaction);
							// Assets are read again so the reply shows the granted gold.
							assets = userManager.getUserAssets(userId, userName);
						}

						data.set("userAssets", assets);
						data.set("server", servers);
						data.set("info", info.toJSON());

						// data last login
						Collection<LastSessionInfo> lastSessionInfos = userManager.getAllLastSessionInfo();
						getLogger().debug("last session infos size: {}, ", lastSessionInfos.size());

						LastSessionInfo lastInfo = userManager.getLastSessionInfo(userName);
						getLogger().debug("is resume: {}", userEvent.isResume());
						getLogger().debug("last session info is: {}", lastInfo == null ? "null" : "not null");
						// lastSessionInfo is sent as an empty object when the stored info has no
						// room.
						if (lastInfo != null) {
							PuObject response = new PuObject();
							RoomInfo lastRoomInfo = lastInfo.getRoomInfo();
							getLogger().debug("last room info is: {}", lastRoomInfo == null ? "null" : "not null");
							if (lastRoomInfo != null) {
								response.set("roomInfo", lastRoomInfo.toPuObject());
							}
							data.set("lastSessionInfo", response);
							getLogger().debug("last session info: {}", response);
						}

						if (broadCastMessage != null) {
							data.set("broadcast", broadCastMessage);
						}

						data.set("config", dataLoginConfig.toPuObject());

						data.set("isCharging", isCharging);

						getLogger().debug("isCharing when response to client: {}", isCharging ? "true" : "false");

						result.set("data", data);
						result.set("signature", signature);

						// The reply goes out before the token, device and profile writes and
						// before the ban check below.
						sendMessageToUsers(result, userName);

						// save refresh token

						UserRefreshTokenModel refreshModel = getModelFactory()
								.newModel(UserRefreshTokenModel.class);
						getLogger().debug("refresh token to update for user: {}", userName);
						// Tries an update first and inserts a new token row when the update does
						// not succeed, for example when the user has no row yet.
						SqlUpdateResponse response = refreshModel.updateRefreshToken(user.getAccessToken(),
								user.getRefreshToken(), Converter.uuidToBytes(UUID.fromString(userId)));
						if (!response.isSuccess()) {
							refreshModel.insert(new UserRefreshTokenBean(Converter.uuidToBytes(UUID.fromString(userId)),
									user.getRefreshToken(), user.getAccessToken()));
							getLogger().warn(
									"********* update refresh token is not sucessful, may be is the first time user loggin");
						}

						// save info user
						UserInfo storedUserInfo = userInfoModel
								.fetchByUserId(Converter.uuidToBytes(UUID.fromString(userInfoData.getString("userId"))));
						getLogger().debug("userInfo is {}", storedUserInfo == null ? "null" : "not null");

						if (userInfoData.variableExists("imei") && userInfoData.variableExists("platformId")) {

							imei = userInfoData.getString("imei");
							getLogger().debug("iemi: {}", imei);
							platformId = userInfoData.getInteger("platformId");
							getLogger().debug("platformId: {}", platformId);

							// A new device row starts with an account count of 0;
							// updateAccountCount below adjusts it when this user has no stored
							// profile.
							if (deviceBean == null) {
								deviceBean = new DeviceBean();
								deviceBean.autoId();
								deviceBean.autoTimestamp();
								deviceBean.setAccountCount(0);
								deviceBean.setImei(imei);
								deviceBean.setPlatformId(platformId);
								deviceModel.insert(deviceBean);
							}

							// A profile is inserted only when the remote address is known, because
							// firstIpRegister comes from it. The device account count is still
							// updated when the insert is skipped.
							if (storedUserInfo == null) {
								if (socketSession != null && remoteAddress != null && remoteAddress.getAddress() != null) {

									userInfoData.set("firstIpRegister", ipAddress);

									UserInfo userInfo = UserInfo.fromPuObject(userInfoData);
									userInfo.setStatus(UserInfoStatus.NORMAL.getCode());
									userInfo.setDeviceId(deviceBean.getId());
									userInfo.setPlatformId(userInfoData.getInteger("platformId"));
									userInfoModel.insert(userInfo);
								}
								deviceModel.updateAccountCount(deviceBean.getId());
							} else {
								// A banned user's socket is closed and the listener returns,
								// skipping the subscriber removal at the end.
								if (storedUserInfo.getStatus() == UserInfoStatus.BANNED.getCode()) {
									socketSession.close();
									return;
								}
								if (userInfoData.variableExists("imei")) {
									getLogger().debug("imei in database of {} is {}", user.getUserName(),
											storedUserInfo.getImei());
									getLogger().debug("imei send from client: {}", userInfoData.getString("imei"));
								}
							}
						} else if (userInfoData.variableExists("platformId")) {
							platformId = userInfoData.getInteger("platformId");
							if (platformId == 4) {
								if (storedUserInfo == null) {
									if (socketSession != null && remoteAddress != null
											&& remoteAddress.getAddress() != null) {
										userInfoData.set("firstIpRegister", ipAddress);
										UserInfo userInfo = UserInfo.fromPuObject(userInfoData);
										userInfo.setStatus(UserInfoStatus.NORMAL.getCode());
										userInfoModel.insert(userInfo);
									}
								}
							}
						}
						
						// Waits 100 ms on the event thread before removing the user from any
						// channel subscription.
						Thread.sleep(100);
						channelManager.removeSubscriber(userName);
						return;
					}
				}

			}
		});

		// Pushes a changeAsset message that holds only the changed asset fields, not the full
		// asset set.
		this.userManager.addEventListener("userInfoUpdated", new EventHandler() {

			@Override
			public void onEvent(Event event) throws Exception {
				UserEvent userEvent = (UserEvent) event;
				String userId = userEvent.getUserId();
				Map<String, Object> updatedFields = userEvent.getUpdatedFields();
				getLogger().debug("user updated info: {}", userId);
				if (userId != null) {
					LobbyUser user = (LobbyUser) userManager.getUserByUserId(userId);
					if (user != null) {
						getLogger().debug("fetched user: {}", user.getUserName());

						PuObject result = new PuObject();
						result.set("command", "changeAsset");
						PuObject data = new PuObject();
						data.set("userAssets", updatedFields);

						getLogger().debug("updated fields: {}", updatedFields.size());

						result.set("data", data);

						getLogger().debug("message is sent to user: {}", result.toJSON());

						sendMessageToUsers(result, user.getUserName());
						getLogger().debug("sent updated assets to {}", user.getUserName());
					}
				}
			}
		});

		// Closes this node's socket for a user who logged in elsewhere: first a disconnect notice
		// with the other-device code, then close, then removal of the user.
		this.userManager.addEventListener("loggedOut", new EventHandler() {
			@Override
			public void onEvent(Event event) throws Exception {
				UserEvent userEvent = (UserEvent) event;
				String userName = userEvent.getUserName();
				if (userName != null) {
					String sessionId = userManager.getSessionIdByUserName(userName);
					channelManager.removeSubscriber(userName);

					if (sessionId != null) {
						if (getApi().getSocketSession(sessionId) != null) {
							SocketSession socketSession = getApi().getSocketSession(sessionId);
							getLogger().debug("session {} is {}, begin close", sessionId,
									socketSession.isActive() ? "active" : "inactive");

							PuObject disconnecting = new PuObject();
							disconnecting.setString("command", "disconnect");
							disconnecting.setInteger("disconnectCode",
									DisconnectStatus.LOGGED_IN_FROM_OTHER_DEVICE.getCode());
							disconnecting.set("status", S.OK);

							socketSession.send(disconnecting);
							// Blocks the event thread for 2 seconds between sending the notice and
							// closing the socket.
							Thread.sleep(2000);

							socketSession.close();

							userManager.removeUserBySessionId(sessionId);

							getLogger().debug("session {} is {}, socket is closed", sessionId,
									socketSession.isActive() ? "active" : "inactive");
						}

					}
				}
			}
		});

		// When the event came from another member, every session of the user on this node is
		// closed. When it came from this member, every session except the one
		// getSessionIdByUserName returns as current is closed.
		this.userManager.addEventListener("kickuser", new EventHandler() {

			@Override
			public void onEvent(Event event) throws Exception {
				UserEvent userEvent = (UserEvent) event;
				getLogger().debug("kick user: {}", userEvent.getUserName());
				String userName = userEvent.getUserName();
				String memberId = userEvent.getMemberId();
				String localMemberId = userManager.getMemberId();
				List<String> sessionIds = userManager.getSessionsIdByUserName(userName);

				// memberId identifies the cluster member that fired the event;
				// userManager.getMemberId is this node.
				if (!memberId.equals(localMemberId)) {
					for (String sessionId : sessionIds) {
						SocketSession socketSession = getApi().getSocketSession(sessionId);
						if (socketSession != null) {
							getLogger().debug("socket is {}", socketSession.isActive() ? "active" : "inactive");
							socketSession.close();
							getLogger().debug("socket is {}", socketSession.isActive() ? "active" : "inactive");
						}

					}
					return;
				}

				String newSession = userManager.getSessionIdByUserName(userName);
				for (String sessionId : sessionIds) {
					SocketSession socketSession = getApi().getSocketSession(sessionId);
					if (socketSession != null && !sessionId.equals(newSession)) {
						getLogger().debug("socket is {}", socketSession.isActive() ? "active" : "inactive");
						socketSession.close();
						getLogger().debug("socket is {}", socketSession.isActive() ? "active" : "inactive");
					}
				}
			}
		});

		// Sessions owned by other members are skipped, so each node closes and removes only its
		// own sockets.
		userManager.getSessionManager().addEventListener("session_is_removed", new EventHandler() {

			@Override
			public void onEvent(Event event) throws Exception {
				getLogger().debug("event SESSION_REMOVED ");
				SessionEvent sessionEvent = (SessionEvent) event;
				Map<Long, Object> sessionsRemoved = sessionEvent.getRemovedSessions();
				if (sessionsRemoved.size() > 0) {
					// This first loop only logs; the loop after it does the work.
					getLogger().debug("sessions to be removed:");
					for (Object value : sessionsRemoved.values()) {
						Session session = (Session) value;
						if (session != null) {
							getLogger().debug("{}", session.getSessionId());
						}

					}
					for (Map.Entry<Long, Object> entry : sessionsRemoved.entrySet()) {

						Session session = (Session) entry.getValue();
						if (session != null) {
							String sessionId = session.getSessionId();
							String userName = session.getUserName();
							String memberId = session.getMemberId();

							if (sessionId != null && userName != null) {
								SocketSession socketSession = getApi().getSocketSession(sessionId);
								if (socketSession != null) {
									if (memberId.equals(userManager.getMemberId())) {
										getLogger().debug("session {} is {}, begin close", sessionId,
												socketSession.isActive() ? "active" : "inactive");

										socketSession.close();

										userManager.removeUserBySessionId(sessionId);

										getLogger().debug("session {} is {}, socket is closed", sessionId,
												socketSession.isActive() ? "active" : "inactive");
									}

								}
							}
						}

					}
				}

			}
		});
		// The invite JSON is parsed once and sent unchanged to each invited user who is connected
		// to this node and has a live socket.
		this.userManager.addEventListener("invite_user_event", new EventHandler() {

			@Override
			public void onEvent(Event event) throws Exception {
				InviteEvent inviteEvent = (InviteEvent) event;
				String info = inviteEvent.getInfo();
				PuObject gameInfo = PuObject.fromJSON(info);
				List<String> users = inviteEvent.getUsers();

				if (users.size() > 0) {
					for (String userName : users) {
						if (userName != null && userManager.isUserConnectToLocalNode(userName)) {
							String sessionId = userManager.getSessionIdByUserName(userName);
							if (sessionId != null) {
								if (getApi().getSocketSession(sessionId) != null) {
									sendMessageToUsers(gameInfo, userName);
								}
							}
						}
					}
				}

			}
		});
	}

	@Deprecated
	public void onNewSubscriberOnChannelHandler(Event event) {
		SubscribeEvent channelEvent = (SubscribeEvent) event;
		String userName = channelEvent.getUserName();
		getLogger()
				.debug(new StringBuilder("New subscriber named: '").append(channelEvent.getUserName())
						.append("' on channel: ").append(channelEvent.getChannelName()).toString());

		String gameType = channelEvent.getChannelName();
		getLogger().debug("game type: {}", channelEvent.getChannelName());
		try {
			Collection<RoomInfo> rooms = this.roomManager.fetch(gameType);
			getLogger().debug("rooms are fetched from cache: {} ", rooms.size());

			PuArray array = new PuArrayList();
			for (RoomInfo roomInfo : rooms) {
				array.addFrom(roomInfo.toPuObject());
			}

			// The room array goes PuArray, then JSON, then a json-smart JSONArray, and the
			// JSONArray is what is set as data.
			String json = array.toJSON();
			JSONParser parser = new JSONParser(JSONParser.DEFAULT_PERMISSIVE_MODE);
			JSONArray jsonArray = (JSONArray) parser.parse(json);

			PuObject puo = new PuObject();
			puo.setString("command", "updateAll");
			if (jsonArray != null) {
				puo.set("data", jsonArray);

				sendMessageToUsers(puo, userName);
				getLogger().debug("sent messages to users sucessful!!, sent message: ");
			}

			PuObject resultInGame = new PuObject();
			Set<String> subscribers = channelManager.getSubscribers(gameType);

			if (subscribers != null) {
				resultInGame.set("command", "updateUserInGameCount");
				resultInGame.set("usersGameCount", subscribers.size());

				sendMessageToUsers(resultInGame, subscribers);
			}

			// remove user in lobby in cache
			User user = userManager.getUserByUserName(userName);
			if (user != null) {
				userManager.removeUserFromLobbyToChannel(user, channelEvent.getChannelName());
			}

		} catch (Exception e) {
			// The error is logged and rethrown wrapped, so it reaches the channel manager's event
			// dispatch.
			getLogger().error("error in onNewSubscriberOnChannelHandler: ", e);
			throw new RuntimeException(e);
		}
	}

	@Deprecated
	public void onUnSubscriberOnChannelHandler(Event event) {
		SubscribeEvent channelEvent = (SubscribeEvent) event;
		String userName = channelEvent.getUserName();
		getLogger()
				.debug(new StringBuilder("Un subscriber named: '").append(channelEvent.getUserName())
						.append("' on channel: ").append(channelEvent.getChannelName()).toString());

		try {
			PuObject resultInGame = new PuObject();
			resultInGame.set("command", "updateUserInGameCount");

			resultInGame.set("usersGameCount", this.channelManager.getSubscribers(channelEvent.getChannelName()).size());
			sendMessageToUsers(resultInGame, this.channelManager.getSubscribers(channelEvent.getChannelName()));

			getLogger().debug("call addUserToLobby in onUnSubscriberOnChannelHandler");
			User user = userManager.getUserByUserName(userName);
			if (user != null) {
				userManager.addUserToLobby(user);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Deprecated
	public void onRoomAddedHandler(Event event) {
		RoomEvent roomEvent = (RoomEvent) event;
		List<RoomInfo> roomInfos = roomEvent.getRoomInfos();
		if (roomInfos != null && roomInfos.size() > 0) {
			Map<String, List<RoomInfo>> gameTypeToRooms = new HashMap<>();
			for (RoomInfo roomInfo : roomInfos) {
				if (!gameTypeToRooms.containsKey(roomInfo.getGameType())) {
					gameTypeToRooms.put(roomInfo.getGameType(), new ArrayList<>());
				}
				gameTypeToRooms.get(roomInfo.getGameType()).add(roomInfo);
			}

			PuObject message = new PuObject();
			message.setString("command", "roomAdded");

			for (Map.Entry<String, List<RoomInfo>> entry : gameTypeToRooms.entrySet()) {
				PuArray arr = new PuArrayList();
				for (RoomInfo roomInfo : entry.getValue()) {
					arr.addFrom(roomInfo.toPuObject());
				}

				String gameType = entry.getKey();

				// get all subcribers and message the added rooms
				Collection<String> subscribers = channelManager.getSubscribers(gameType);
				if (subscribers != null) {

					// One message object is reused, and its data is replaced for each game type
					// after the previous send.
					message.set("data", arr);
					sendMessageToUsers(message, subscribers);
				}
			}
		}
	}

	@Deprecated
	public void onRoomRemovedHandler(Event event) {
		RoomEvent roomEvent = (RoomEvent) event;
		List<RoomInfo> roomInfos = roomEvent.getRoomInfos();
		if (roomInfos != null && roomInfos.size() > 0) {
			userManager.removeAllLastSessionInfo();

			Map<String, List<RoomInfo>> gameTypeToRooms = new HashMap<>();
			for (RoomInfo roomInfo : roomInfos) {
				if (roomInfo == null) {
					continue;
				}
				if (!gameTypeToRooms.containsKey(roomInfo.getGameType())) {
					gameTypeToRooms.put(roomInfo.getGameType(), new ArrayList<>());
				}
				gameTypeToRooms.get(roomInfo.getGameType()).add(roomInfo);
			}

			PuObject message = new PuObject();
			message.setString("command", "roomRemoved");

			for (Map.Entry<String, List<RoomInfo>> entry : gameTypeToRooms.entrySet()) {
				PuArray arr = new PuArrayList();
				for (RoomInfo roomInfo : entry.getValue()) {
					if (roomInfo == null) {
						continue;
					}
					arr.addFrom(roomInfo.toPuObject());
				}

				String gameType = entry.getKey();

				// get all subcribers and message the removed rooms
				Collection<String> subscribers = channelManager.getSubscribers(gameType);

				message.set("data", arr);
				// A null subscriber collection is accepted here because sendMessageToUsers ignores
				// it.
				sendMessageToUsers(message, subscribers);

			}

		}
	}

	@Deprecated
	public void onRoomUserCountUpdatedHandler(Event event) {

		RoomEvent roomEvent = (RoomEvent) event;
		List<RoomInfo> roomInfos = roomEvent.getRoomInfos();
		if (roomInfos != null && roomInfos.size() > 0) {
			getLogger().debug("Room user count updated...");
			Map<String, List<RoomInfo>> gameTypeToRooms = new HashMap<>();
			for (RoomInfo roomInfo : roomInfos) {
				if (!gameTypeToRooms.containsKey(roomInfo.getGameType())) {
					gameTypeToRooms.put(roomInfo.getGameType(), new ArrayList<>());
				}
				gameTypeToRooms.get(roomInfo.getGameType()).add(roomInfo);
			}

			PuObject message = new PuObject();
			message.setString("command", "updateUserCount");
			for (Map.Entry<String, List<RoomInfo>> entry : gameTypeToRooms.entrySet()) {
				PuArray arr = new PuArrayList();
				for (RoomInfo roomInfo : entry.getValue()) {
					arr.addFrom(roomInfo.toPuObject());
				}

				String gameType = entry.getKey();
				// get all subcribers and message the updated rooms
				Collection<String> subscribers = channelManager.getSubscribers(gameType);
				getLogger().debug("subscribers: {}", subscribers.size());
				message.set("data", arr);
				getLogger().debug(new StringBuilder("*********** Send update to subscribers: ")
						.append(PuObject.fromObject(message.toBytes())).toString());
				this.sendMessageToUsers(message, subscribers);
			}
		}

	}

	/**
	 * Resolves each name to its LobbyUser, then its session id, then this node's socket session; a
	 * null at any step skips that name without an error.
	 */
	private void sendMessageToUsers(PuObject message, Collection<String> userNames) {
		if (message != null && userNames != null) {
			for (String userName : userNames) {
				if (userName != null) {
					LobbyUser user = (LobbyUser) this.userManager.getUserByUserName(userName);
					if (user != null) {
						String sessionId = user.getSessionId();
						if (sessionId != null) {
							SocketSession socketSession = this.getApi().getSocketSession(sessionId);
							if (socketSession != null) {
								socketSession.send(message);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Wraps the varargs in a list for the collection overload.
	 */
	public void sendMessageToUsers(PuObject message, String... userNames) {
		if (message != null && userNames != null) {
			this.sendMessageToUsers(message, Arrays.asList(userNames));
		}
	}

	@Override
	public PuElement handle(Message message) {
		boolean okToHandled = true;

		int status = S.UNKNOWN_ERROR;
		PuObject result = new PuObject();
		if (message.getGatewayType() == GatewayType.SOCKET) {
			okToHandled = false;
			String sessionId = ((SocketMessage) message).getSessionId();
			SocketMessageType socketMessageType = ((SocketMessage) message).getSocketMessageType();
			switch (socketMessageType) {
			case OPENED:
				// Starts the login idle clock for the new socket.
				this.waitForLoginMonitorMap.put(sessionId, System.currentTimeMillis());
				break;
			case CLOSED:
				// remove user
				getLogger().debug("socket is closed, start remove user by sessionId: {}", sessionId);
				// Removes the user tied to this socket on close.
				userManager.removeUserBySessionId(sessionId);
				break;
			default:
				okToHandled = true;
			}
		}

		LobbyCommandResult response;
		if (okToHandled) {
			try {
				// Expects data to be a PuObject with a "command"; ping messages are kept out of
				// the debug log.
				if (!((PuObject) message.getData()).getString("command").equals("ping")) {
					this.getLogger().debug(new StringBuilder("Handling message: ").append(message.getData()).toString());
				}
				response = (LobbyCommandResult) processCommand(message);
				result = new PuObject();

				// Ordinary results become status plus data; Throwable data is turned into its full
				// stack trace text, and a null response gives UNKNOWN_ERROR.
				if (!(response instanceof Result)) {
					if (response != null) {
						Object data = response.getData();
						status = response.getStatus();

						if (data != null) {
							if (data instanceof Throwable)
								data = ExceptionUtils.getFullStackTrace((Throwable) data);
							result.set("data", data);
						}
					} else {
						status = S.UNKNOWN_ERROR;
					}
					result.set("status", status);

					if (message != null) {
						if (!((PuObject) message.getData()).getString("command").equals("ping") && result != null) {
							getLogger().debug(new StringBuilder("result: ").append(result).toString());
						}
					}
					return result;
				} else {
					// A Result reply carries only status, plus gold when the status is OK.
					if (response.getStatus() == S.OK) {
						PuObject goldData = (PuObject) response.getData();
						getLogger().debug("gold is {}", goldData == null ? "null" : "not null");
						long gold = goldData.getLong("gold");
						getLogger().debug("gold: {}", gold);
						result.set("gold", gold);
					}

					result.set("status", response.getStatus());
					return result;
				}
			} catch (Exception ex) {
				getLogger().error("error: ", ex);
				// The exception is returned under "exception" without a status field.
				result.set("exception", ex);
				return result;
			}
		}

		return result;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public RoomManager2 getRoomManager() {
		return roomManager;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public JedisService getJedisService() {
		return jedisService;
	}

	public HazelcastInstance getHazelcast() {
		return hazelcast;
	}

	@Override
	public void destroy() throws Exception {
		this.roomManager.removeAllEventListener();

		if (this.loginIdleMonitor != null) {
			this.loginIdleMonitor.cancel();
		}

		if (this.timelyCcuMonitor != null) {
			this.timelyCcuMonitor.cancel();
		}

		if (this.socketSessionMonitor != null) {
			this.socketSessionMonitor.cancel();
		}

		if(this.userActiveMonitor!=null) {
			this.userActiveMonitor.cancel();
		}

		this.userManager.removeAllEventListener();
		this.userManager.removeAllConnectingUser();
	}

	public LobbyUserManager getUserManager() {
		return userManager;
	}

	public ChannelManager2 getChannelManager() {
		return channelManager;
	}

	public ServerManager getServerManager() {
		return serverManager;
	}

	public void setServerManager(ServerManager serverManager) {
		this.serverManager = serverManager;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public EventHandler getOnRoomUserCountUpdateHandler() {
		return onRoomUserCountUpdateHandler;
	}

	/**
	 * Replacing this after init does not change the listener already registered with roomManager,
	 * which keeps the instance created at construction.
	 */
	public void setOnRoomUserCountUpdateHandler(EventHandler onRoomUserCountUpdateHandler) {
		this.onRoomUserCountUpdateHandler = onRoomUserCountUpdateHandler;
	}

	public EventHandler getOnNewSubscriberOnChannelHandler() {
		return onNewSubscriberOnChannelHandler;
	}

	/**
	 * Like the other handler setters, this only changes the field; ChannelManager2 keeps the
	 * handler it was given in initUserManager.
	 */
	public void setOnNewSubscriberOnChannelHandler(EventHandler onNewSubscriberOnChannelHandler) {
		this.onNewSubscriberOnChannelHandler = onNewSubscriberOnChannelHandler;
	}

	public EventHandler getOnUnSubscriberOnChannelHandler() {
		return onUnSubscriberOnChannelHandler;
	}

	public void setOnUnSubscriberOnChannelHandler(EventHandler onUnSubscriberOnChannelHandler) {
		this.onUnSubscriberOnChannelHandler = onUnSubscriberOnChannelHandler;
	}

	public DataLoginConfig getDataLoginConfig() {
		return dataLoginConfig;
	}

	/**
	 * The next login reply sends whatever config is set here.
	 */
	public void setDataLoginConfig(DataLoginConfig dataLoginConfig) {
		this.dataLoginConfig = dataLoginConfig;
	}

	public ModelFactory getModelFactory() {
		return modelFactory;
	}

	public void setModelFactory(ModelFactory modelFactory) {
		this.modelFactory = modelFactory;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public VersionManager getVersionManager() {
		return versionManager;
	}

	public void setVersionManager(VersionManager versionManager) {
		this.versionManager = versionManager;
	}

	public long getDefaultGold() {
		return defaultGold;
	}

	/**
	 * Read by the loggedIn listener at each login, so a change affects the next new-device grants.
	 */
	public void setDefaultGold(long defaultGold) {
		this.defaultGold = defaultGold;
	}

	public ScheduledFuture getSocketSessionMonitor() {
		return socketSessionMonitor;
	}

	public void setSocketSessionMonitor(ScheduledFuture socketSessionMonitor) {
		this.socketSessionMonitor = socketSessionMonitor;
	}

	public ScheduledFuture getUserActiveMonitor() {
		return userActiveMonitor;
	}

	public void setUserActiveMonitor(ScheduledFuture userActiveMonitor) {
		this.userActiveMonitor = userActiveMonitor;
	}

	/**
	 * Futures from the scheduler are set in init and cancelled in destroy; userActiveMonitor is
	 * set only through its setter.
	 */
	private ScheduledFuture loginIdleMonitor, timelyCcuMonitor, socketSessionMonitor, userActiveMonitor;

	
}
