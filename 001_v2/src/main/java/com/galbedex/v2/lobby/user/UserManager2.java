/*
 * Keeps a cluster-wide registry of logged-in users in a Hazelcast map, plus a separate map of
 * last-session records keyed by user name. Location changes run as entry processors so the stored
 * copies change in place. Asset changes first log an activity to get a reference id, then call the
 * remote assets service. On success they publish a UserInfoUpdatedMessage on a shared topic, and
 * every member's listener turns it into a local "userInfoUpdated" event. answerLobbyApiRequests
 * adds request/reply topic handlers on top of this. The constructor needs a non-null Hazelcast
 * instance because it builds the maps, indexes, topic and membership listener.
 */
package com.galbedex.v2.lobby.user;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.MemberAttributeEvent;
import com.hazelcast.core.MembershipEvent;
import com.hazelcast.core.MembershipListener;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.hazelcast.map.EntryProcessor;
import com.hazelcast.query.SqlPredicate;
import com.lagen2.common.GatewayType;
import com.lagen2.datalayer.api.Lagen2Activity;
import com.lagen2.datalayer.api.Lagen2Assets;
import com.lagen2assets.beans.AssetTransactionBean;
import com.lagen2assets.beans.UserGameAsset;
import com.galbedex.v2.lobby.api.Lagen2LobbyApiIplm;
import com.galbedex.v2.lobby.event.UserEvent;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.user.message.UserInfoUpdatedMessage;
import com.galbedex.v2.lobby.user.processor.FetchAllUserProcessor;
import com.galbedex.v2.lobby.user.processor.FetchUserByUserIdEntryProcessor;
import com.galbedex.v2.lobby.user.processor.FetchUserByUserLocationAndMinGoldEntryProcessor;
import com.galbedex.v2.lobby.user.processor.FetchUserByUserLocationEntryProcessor;
import com.galbedex.v2.lobby.user.processor.RemoveIdleUser;
import com.galbedex.v2.lobby.user.processor.RemoveUserByLocationId;
import com.galbedex.v2.lobby.user.processor.RemoveUserEntryProcessor;
import com.galbedex.v2.lobby.user.processor.RemoveUserFromMemberIdPercessor;
import com.galbedex.v2.lobby.user.processor.ResetActiveTimeProcessor;
import com.galbedex.v2.lobby.user.processor.UpdateLastSessionInfoProcessor;
import com.galbedex.v2.lobby.user.processor.UpdateUserLocationEntryProcessor;
import com.galbedex.v2.lobby.utils.ActivityType;
import com.nhb.common.data.PuObject;
import com.nhb.common.utils.StringUtils;
import com.nhb.eventdriven.impl.BaseEventDispatcher;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the stored user type and dispatches UserEvent objects to local listeners; as a
 * MembershipListener it reacts when a cluster member leaves.
 */
public class UserManager2<UserClass extends User> extends BaseEventDispatcher implements MembershipListener {

	
	/**
	 * Every UserManager2 in the cluster that uses this name shares the same user map.
	 */
	public static String USER_MAP_KEY = "lagen2:users";
	
	private static final String LASTINFO_MAP_KEY = "lagen2:userLastSessionInfos";
	
	/**
	 * Name of the shared topic that carries asset-change notices and the replies from
	 * replyUserInfoUpdated.
	 */
	private static final String USER_INFO_UPDATE_TOPIC = StringUtils
			.implodeWithGlue(":", "lagen2", "user", "update");

	/**
	 * Keys come from keyGenerator and values are the users; add stamps each value with the id of
	 * the member that stored it.
	 */
	private IMap<String, UserClass> users;
	
	
	protected HazelcastInstance hazelcastInstance;
	
	/**
	 * Keyed by plain user name, not by a keyGenerator key, and not cleared by remove.
	 */
	private IMap<String, LastSessionInfo> userLastSessionInfos;

	private Lagen2Assets lagen2Assets;
	
	private Lagen2Activity lagen2Activity;
	
	/**
	 * Built from the distributor producer, but used here only to map between account ids and user
	 * ids.
	 */
	private Lagen2Assets distributorClient;
	
	private String gameName;
	
	private String applicationId;

	/**
	 * add and remove key a user object while getUserByUserName keys a bare name, so lookups by
	 * name find a user only when both overloads produce the same key.
	 */
	protected final UserKeyGenerator<UserClass> keyGenerator = new UserKeyGenerator<>();

	/**
	 * One shared instance; remove reads its executeOnKey result and treats non-null as a completed
	 * removal.
	 */
	private EntryProcessor<String, UserClass> removeUserEntryProcessor = new RemoveUserEntryProcessor<>();

	private ITopic<UserInfoUpdatedMessage> userInfoUpdateTopic;

	/**
	 * Registered on the shared topic by every instance, so each member, the publisher included,
	 * turns a notice into its own local event.
	 */
	private MessageListener<UserInfoUpdatedMessage> userInfoUpdateListener = new MessageListener<UserInfoUpdatedMessage>() {

		@SuppressWarnings("unchecked")
		@Override
		public void onMessage(Message<UserInfoUpdatedMessage> message) {

			// forward the updated fields of a user as a local user event
			String userId = message.getMessageObject().getUserId();

			// Replies from replyUserInfoUpdated carry a user id but no updated fields, so the next
			// check drops them.
			if (userId == null) {
				
				return;
			}
			Map<String, Object> updatedFields = (Map<String, Object>) message
					.getMessageObject().getUpdatedFields();
			if (updatedFields == null || updatedFields.size() <= 0) {
				
				return;
			}

			// Exceptions thrown while dispatching are printed here rather than thrown back into
			// the topic's delivery thread.
			try {
				
				
				getLogger().debug("dispatched envent user info updated");
				getLogger().debug("updated fileds when distpatch: {}", updatedFields.size());
				dispatchEvent(new UserEvent("userInfoUpdated", userId, updatedFields));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Runs RemoveUserByLocationId with the lobby location code over every entry of the user map.
	 */
	public void clearLobbyUser()
	{
		
		users.executeOnEntries(new RemoveUserByLocationId(UserLocation.LOBBY.getCode()));
		
	}
	

	/**
	 * Each of the three RabbitMQ producers is wrapped in its own client. gameName and
	 * applicationId are set before initHazelcastListening, which throws NullPointerException when
	 * hazelcastInstance is null.
	 */
	public UserManager2(String gameName, String applicationId, HazelcastInstance hazelcastInstance,
			RabbitMQRPCProducer lagen2AssetsClient, RabbitMQRPCProducer lagen2ActivityClient,
			RabbitMQRPCProducer distributorClient) {
		super();
		this.gameName = gameName;
		this.applicationId = applicationId;
		this.hazelcastInstance = hazelcastInstance;
		this.distributorClient = new Lagen2Assets(distributorClient, GatewayType.RABBITMQ);
		this.lagen2Assets = new Lagen2Assets(lagen2AssetsClient, GatewayType.RABBITMQ);
		this.lagen2Activity = new Lagen2Activity(lagen2ActivityClient, GatewayType.RABBITMQ);
		initHazelcastListening();
	}
	
	/**
	 * The users map is fetched before the membership listener is added, because memberRemoved
	 * reads it.
	 */
	private void initHazelcastListening() {
		if (hazelcastInstance != null) {
			
			users = hazelcastInstance
					.getMap(USER_MAP_KEY);

			// The second argument picks an ordered index: userLocation and activeTime get
			// range-capable indexes, while userName and userId get unordered ones for equality
			// lookups.
			users.addIndex("userName", false);
			users.addIndex("userLocation", true);
			users.addIndex("userId", false);
			users.addIndex("activeTime", true);

			hazelcastInstance.getCluster().addMembershipListener(this);

			userInfoUpdateTopic = hazelcastInstance
					.getTopic(USER_INFO_UPDATE_TOPIC);
			
			userInfoUpdateTopic.addMessageListener(userInfoUpdateListener);
			
			userLastSessionInfos = hazelcastInstance.getMap(LASTINFO_MAP_KEY);
			
			
			getLogger().debug("######### member id on UserManager2: {}", getMemberId());
		} else {
			throw new NullPointerException("Hazelcast Instance must be specificed");
		}
		
		
	}
	
	
	/**
	 * Answers the requests of Lagen2LobbyApiIplm on game servers, on the topics it waits on. Only the
	 * lobby calls this: each member that answers applies every asset change once more.
	 */
	public void answerLobbyApiRequests() {
		// The handler edits the incoming request map and publishes that same map as the reply, so
		// every key the caller sent comes back alongside "result".
		hazelcastInstance.<Map<String, Object>>getTopic(Lagen2LobbyApiIplm.ADD_USER_TO_GAME_TOPIC).addMessageListener(msg -> {
			Map<String, Object> request = msg.getMessageObject();
			addUserToGame((String) request.get("gameType"), (String) request.get("userName"));
			// "result" is true only when the game type maps to a location and the user is in the
			// map; it does not check that the location actually changed.
			request.put("result", UserLocation.fromGameType((String) request.get("gameType")) != null
					&& getUserByUserName((String) request.get("userName")) != null);
			hazelcastInstance.getTopic(Lagen2LobbyApiIplm.ADDED_USER_TO_GAME_TOPIC).publish(request);
		});
		hazelcastInstance.<Map<String, Object>>getTopic(Lagen2LobbyApiIplm.GET_USER_ASSETS).addMessageListener(msg -> {
			Map<String, Object> request = msg.getMessageObject();
			String userName = (String) request.get("userName");
			PuObject assets = getUserAssets(getUserIdFromUserName(userName), userName);
			// A failed lookup is sent as an empty map instead of the object carrying the
			// "exception" marker.
			request.put("assets", assets.variableExists("exception") ? new HashMap<>() : assets.toMap());
			hazelcastInstance.getTopic(Lagen2LobbyApiIplm.GOT_USER_ASSETS).publish(request);
		});
		// The API sends the user id of these two under "userName"; it waits for the request id that
		// each reply carries back.
		hazelcastInstance.<Map<String, Object>>getTopic(Lagen2LobbyApiIplm.CHANGE_ASSETS_BY_RECHARGE).addMessageListener(msg -> {
			String userId = (String) msg.getMessageObject().get("userName");
			// The same id fills both the reply's user id and the "userName" key, and the result is
			// the Boolean from the recharge.
			replyUserInfoUpdated(msg.getMessageObject(), userId, userId, changeUserAssetsByRecharge(userId, toAssetTransactions(msg.getMessageObject())));
		});
		hazelcastInstance.<Map<String, Object>>getTopic(Lagen2LobbyApiIplm.CHANGE_ASSETS_BY_PLAYGAME).addMessageListener(msg -> {
			String userId = (String) msg.getMessageObject().get("userName");
			replyUserInfoUpdated(msg.getMessageObject(), userId, userId, changeUserAssetsByPlaygame(userId, toAssetTransactions(msg.getMessageObject())));
		});
		// The reply's "userName" key is the account id, the user id is resolved again through the
		// distributor, and the result is the gold value returned by the recharge.
		hazelcastInstance.<Map<String, Object>>getTopic(Lagen2LobbyApiIplm.CHANGE_ASSETS_BY_RECHARGE_ACCOUNTID).addMessageListener(msg -> {
			Map<String, Object> request = msg.getMessageObject();
			String accountId = (String) request.get("accountId");
			String merchantId = (String) request.get("merchantId");
			long gold = changeAssetsByRecharge(accountId, merchantId, toAssetTransactions(request));
			replyUserInfoUpdated(request, getUserIdByAccountId(accountId, merchantId), accountId, gold);
		});
		
	}
	
	/**
	 * Returns null when no record exists for that name.
	 */
	public LastSessionInfo getLastSessionInfo(String userName)
	{
		
		return userLastSessionInfos.get(userName);
		
	}
	
	/**
	 * The clear runs only when the map holds at least one record.
	 */
	public void removeAllLastSessionInfo()
	{
		if(userLastSessionInfos.size() > 0)
		{
			getLogger().debug("remove all last session info!!!!");
			this.userLastSessionInfos.clear();
			
		}
		
	}
	
	/**
	 * The idle limit is passed unchanged to RemoveIdleUser, which runs over every entry.
	 */
	public void removeIdleUser(long idletime)
	{
		
		getLogger().debug("users size: {}", users.size());
		this.users.executeOnEntries(new RemoveIdleUser(idletime));
		
	}
		
		
	
	
	/**
	 * Returns null and stores nothing when keyGenerator gives no key; otherwise the user is stored
	 * in the lobby, stamped with this member's id, and its name is returned. An existing
	 * last-session record is kept rather than reset to the lobby.
	 */
	public String add(UserClass user, boolean isResume, boolean isCharging, PuObject userInfoData) {
		
		String key = keyGenerator.generateKeyForUser(user);

		if (key != null) {
			
			// Location and member id are set before the write because the map holds its own
			// serialized copy, so later changes to this object would not reach it.
			user.setUserLocation(UserLocation.LOBBY.getCode());
			
			
			if(!this.userLastSessionInfos.containsKey(user.getUserName()))
			{
				getLogger().debug("user have no lastsession, start add last session");
				LastSessionInfo lastSessionInfo = new LastSessionInfo();
				lastSessionInfo.setUserLocation(UserLocation.LOBBY.getCode());
				this.userLastSessionInfos.put(user.getUserName(), lastSessionInfo);
			}
			

			user.setMemberId(getMemberId());

			// Either branch ends with the key mapped to this user object.
			if (!getAllUsers().containsKey(key)) {
				getAllUsers().put(key, user);
			} else {
				getAllUsers().replace(key, user);
			}
			
			getLogger().debug("added user: {}", user.getUserName());

			return user.getUserName();
		}

		return null;

	}
	
	
   public Collection<LastSessionInfo> getAllLastSessionInfo()
   {
	   return this.userLastSessionInfos.values();
	   
   }
	

	/**
	 * Returns the user name whenever the key was present, even if the processor returned null. The
	 * "loggedOut" event fires only on a non-null result, and a null user or a missing key returns
	 * null.
	 */
	public String remove(UserClass user) {

		if (user != null) {
			String key = keyGenerator.generateKeyForUser(user);
			if (key != null && getAllUsers().containsKey(key)) {
				UserClass result = (UserClass) getAllUsers().executeOnKey(key,
						removeUserEntryProcessor);
				if (result != null) {
					// success
					userLoggedOut(user.getUserName());
				}

				return user.getUserName();
			}
		}

		return null;

	}

	/**
	 * Does nothing when the name is null or the user is not in the map.
	 */
	public void remove(String userName) {
		if (userName != null) {
			UserClass user = getUserByUserName(userName);
			if (user != null) {
				remove(user);
			}
		}
	}

	/**
	 * A direct key lookup, with no query over the entries.
	 */
	public UserClass getUserByUserName(String userName) {
		return getAllUsers().get(
				keyGenerator.generateKeyForUser(userName));
	}
	
	public String getUserNameFromUserId(String userId) {
		
		// Java picks fetch(String), the entry-processor lookup, over the varargs SQL fetch,
		// because it prefers a non-varargs match. When several entries match, the first one
		// depends on the iteration order of the result map.
		Collection<UserClass> users = fetch(userId);
		if (users.size() >  0) {
			List<UserClass> list = new ArrayList<>(users);
			
			return list.get(0).getUserName();
		}
		
		return null;
	}
	
	public UserClass getUserByUserId(String userId)
	{
		Collection<UserClass> users = fetch(userId);
		if (users.size() > 0) {
			
			List<UserClass> list = new ArrayList<>(users);
			return list.get(0);
		}
		
		return null;
	}
	
	/**
	 * Returns null when the user is not in the local registry, even if the id exists elsewhere.
	 */
	public String getUserIdFromUserName(String userName)
	{
		User user = getUserByUserName(userName);
		if ( user != null) {
			return user.getUserId();
		}
		
		return null;
	}
	
	
	
	/**
	 * The reply carries no updated fields, so it dispatches no "userInfoUpdated" event.
	 */
	private void replyUserInfoUpdated(Map<String, Object> request, String userId, String key, Object result) {
		UserInfoUpdatedMessage message = new UserInfoUpdatedMessage(userId, null, this.getMemberId());
		// The key is whatever id the request named, a user id or an account id, put back under
		// "userName" for the waiting caller.
		message.put("userName", key);
		message.put("requestId", request.get("requestId"));
		message.put("result", result);
		userInfoUpdateTopic.publish(message);
	}
	
	/**
	 * The request's "value" must be a list of maps; without it the loop throws
	 * NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	private static List<AssetTransaction> toAssetTransactions(Map<String, Object> request) {
		List<AssetTransaction> changedValues = new ArrayList<>();
		for (Map<String, Object> map : (List<Map<String, Object>>) request.get("value")) {
			changedValues.add(AssetTransaction.fromMap(map));
		}
		return changedValues;
	}
	
	/**
	 * This member's cluster UUID; add stamps it on users so memberRemoved elsewhere can find them.
	 */
	public String getMemberId() {
		return this.hazelcastInstance.getCluster().getLocalMember().getUuid();
	}

	/**
	 * The lookup is scoped by this manager's applicationId.
	 */
	public String getUserIdByAccountId(String accountId, String merchantId) {
		return this.distributorClient.getUserIdFromDistributor(accountId, merchantId, this.applicationId);
	}
	
	public String getAccountIdByUserId(String userId) {
		return this.distributorClient.getAccountIdByUserId(userId);
	}
	
	public final long changeAssetsByRecharge(String accountId, String merchantId, AssetTransaction... changedValues) {
		return this.changeAssetsByRecharge(accountId, merchantId, Arrays.asList(changedValues));
	}
	
	/**
	 * Logs a DEV_TEST activity for its reference id, then applies the change; the Boolean result
	 * of changeAssetsWithReference is dropped.
	 */
	public final void changeAssetByDevTest(String accountId, String merchantId, List<AssetTransaction> changedValues) {
		
		getLogger().debug("******** start change user asset by dev test....");
		String userId = this.distributorClient.getUserIdFromDistributor(accountId, merchantId, this.applicationId);
		getLogger().debug("userId: " + userId);
		String referenceId = this.lagen2Activity.logActivity(ActivityType.DEV_TEST.getCode(), this.applicationId, userId);
		changeAssetsWithReference(referenceId, userId, changedValues);
	}
	
	/**
	 * Logs the RECHARGE activity before building the change list, so a request whose values are
	 * all zero still logs an activity and then returns 0. For example, gold +100 and diamond 0
	 * send one bean. If the service answers with gold 1100, both names go into the notice and 1100
	 * is returned, but only when the user is online.
	 */
	public final long changeAssetsByRecharge(String accountId, String merchantId, List<AssetTransaction> changedValues) {
		
		getLogger().debug("******** start change user asset by recharge....");
		
		String userId = this.distributorClient.getUserIdFromDistributor(accountId, merchantId, this.applicationId);
		
	    getLogger().debug("userId: " + userId);
		
		String referenceId = this.lagen2Activity.logActivity(ActivityType.RECHARGE.getCode(), this.applicationId, userId);
		
		List<AssetTransactionBean> assetTransactionBeans = new ArrayList<>();
		for (AssetTransaction assetTransaction : changedValues) {
			
			// Zero changes are skipped so the service gets only real changes.
			if (assetTransaction.getChangeValue() == 0) continue;
			
			AssetTransactionBean assetTransactionBean = new AssetTransactionBean();
			assetTransactionBean.setAssetName(assetTransaction.getAssetName());
			assetTransactionBean.setChangeValue(assetTransaction.getChangeValue());
			assetTransactionBean.setTransactionType(assetTransaction.getTransactionType().getCode());
			assetTransactionBeans.add(assetTransactionBean);
		}
		
		if (assetTransactionBeans.size() > 0) {
			// A null result means the service call failed; the method then returns 0 and publishes
			// nothing.
			PuObject result = this.lagen2Assets.changeAsset(gameName, referenceId, userId, assetTransactionBeans);
			
			
			if (result != null) {
				Map<String, Object> puChangedValues = new HashMap<>();
				
				String userName = this.getUserNameFromUserId(userId);
				long gold = 0;
				// Loops over every requested transaction rather than the beans sent, so
				// zero-change assets are also read from the result.
				for (AssetTransaction asset : changedValues) {
					
					puChangedValues.put(asset.getAssetName(), result.getLong(asset.getAssetName()));
					
					// Gold is returned only for a user who is in the local registry; for an
					// offline user the change is still applied but 0 comes back.
					if (userName != null && asset.getAssetName().equals("gold")) {
						gold = result.getLong("gold");
					}
					
				}
				
				// Same topic as the field; publishing triggers "userInfoUpdated" on every
				// subscribed member.
				ITopic<UserInfoUpdatedMessage> userInfoUpdateTopic = this.hazelcastInstance.getTopic(USER_INFO_UPDATE_TOPIC);

				userInfoUpdateTopic.publish(new UserInfoUpdatedMessage(userId, puChangedValues, this.getMemberId()));
				
				return gold;
				
			}
		
		}
		
		return 0;
		
	}
	
	/**
	 * Follows the same steps as the account-id recharge, but logs a VGG_CHANGE_ASSET activity
	 * instead.
	 */
	public final long changeAssetsByVgg(String accountId, String merchantId, List<AssetTransaction> changedValues) {
		
		getLogger().debug("******** start change user asset by vgg....");
		
		String userId = this.distributorClient.getUserIdFromDistributor(accountId, merchantId, this.applicationId);
		
	    getLogger().debug("userId: " + userId);
		
		String referenceId = this.lagen2Activity.logActivity(ActivityType.VGG_CHANGE_ASSET.getCode(), this.applicationId, userId);
		
		List<AssetTransactionBean> assetTransactionBeans = new ArrayList<>();
		for (AssetTransaction assetTransaction : changedValues) {
			
			if (assetTransaction.getChangeValue() == 0) continue;
			
			AssetTransactionBean assetTransactionBean = new AssetTransactionBean();
			assetTransactionBean.setAssetName(assetTransaction.getAssetName());
			assetTransactionBean.setChangeValue(assetTransaction.getChangeValue());
			assetTransactionBean.setTransactionType(assetTransaction.getTransactionType().getCode());
			assetTransactionBeans.add(assetTransactionBean);
		}
		
		if (assetTransactionBeans.size() > 0) {
			PuObject result = this.lagen2Assets.changeAsset(gameName, referenceId, userId, assetTransactionBeans);
			
			
			if (result != null) {
				Map<String, Object> puChangedValues = new HashMap<>();
				
				String userName = this.getUserNameFromUserId(userId);
				long gold = 0;
				for (AssetTransaction asset : changedValues) {
					
					puChangedValues.put(asset.getAssetName(), result.getLong(asset.getAssetName()));
					
					if (userName != null && asset.getAssetName().equals("gold")) {
						gold = result.getLong("gold");
					}
					
				}
				
				ITopic<UserInfoUpdatedMessage> userInfoUpdateTopic = this.hazelcastInstance.getTopic(USER_INFO_UPDATE_TOPIC);

				userInfoUpdateTopic.publish(new UserInfoUpdatedMessage(userId, puChangedValues, this.getMemberId()));
				
				return gold;
				
			}
		
		}
		
		return 0;
		
	}
	
	/**
	 * Works only when the stored users are LobbyUser instances. A name not in the map leaves user
	 * null, so setGold throws NullPointerException. The replace is needed because get returns a
	 * copy.
	 */
	public void updateGoldInCache(String userName, long gold) {
		
			String key = this.keyGenerator.generateKeyForUser(userName);
		
			
			LobbyUser user = (LobbyUser) getAllUsers().get(key);
			
			user.setGold(gold);
			
			getAllUsers().replace(key, (UserClass) user);
		    
	}
	
	public Collection<UserClass> fetchAll() {
		Collection<UserClass> results = new ArrayList<>();
		
		// Each entry's processor result is cast back to the user type.
		final Map<String, Object> map = getAllUsers().executeOnEntries(new FetchAllUserProcessor());
		for (Object object : map.values()) {
			results.add((UserClass) object);
		}
		
		
		return results;
	}
	
	/**
	 * Counts every entry in the shared map, so the total covers users on all members.
	 */
	public int getTotalCcu() {
		return getAllUsers().size();
	}
	
	/**
	 * Counted by fetching the matching users through fetchByUserLocation.
	 */
	public int getCcuByLocation(UserLocation location) {
		Collection<UserClass> usersByLocation = this.fetchByUserLocation(location.getCode());
		
		return usersByLocation.size();
	}
	
	/**
	 * This and the following overloads differ only in the activity type logged for the reference
	 * id.
	 */
	public final Boolean changeUserAssetsByPlaygame(String userId, AssetTransaction... changedValues) {
		return this.changeAssetsByActivity(ActivityType.PLAY_GAME, userId, Arrays.asList(changedValues));
	}
	
	public final Boolean changeUserAssetsByPlaygame(String userId, List<AssetTransaction> changedValues) {
		return this.changeAssetsByActivity(ActivityType.PLAY_GAME, userId, changedValues);
	}
	
	public final Boolean changeUserAssetsByTransfer(String userId, AssetTransaction... changedValues) {
		return this.changeAssetsByActivity(ActivityType.TRANSFER, userId, Arrays.asList(changedValues));
	}
	
	public final Boolean changeUserAssetsByTransfer(String userId, List<AssetTransaction> changedValues) {
		return this.changeAssetsByActivity(ActivityType.TRANSFER, userId, changedValues);
	}
	
	
	public final Boolean changeUserAssetsByAdmin(String userId, AssetTransaction... changedValues) {
		return this.changeAssetsByActivity(ActivityType.ADMIN_CHANGE_GOLD, userId, Arrays.asList(changedValues));
	}
	

	
	
	public final Boolean changeAssetsWithReference(String reference, String userId, AssetTransaction... changedValues) {
		return this.changeAssetsWithReference(reference, userId, Arrays.asList(changedValues));
	}
	

	/**
	 * Returns true only when the service returns a result. It returns false when every change is
	 * zero, since the service is never called, and also when the call fails. On success it
	 * publishes a notice holding the new value of every requested asset.
	 */
	public final Boolean changeAssetsWithReference(String reference, String userId, List<AssetTransaction> changedValues) {
		
		
		getLogger().debug("start change assets with reference: {}", reference);
		List<AssetTransactionBean> assetTransactionBeans = new ArrayList<>();
		for (AssetTransaction assetTransaction : changedValues) {
			
			if (assetTransaction.getChangeValue() == 0) continue;
			
			AssetTransactionBean assetTransactionBean = new AssetTransactionBean();
			assetTransactionBean.setAssetName(assetTransaction.getAssetName());
			assetTransactionBean.setChangeValue(assetTransaction.getChangeValue());
			assetTransactionBean.setTransactionType(assetTransaction.getTransactionType().getCode());
			
			getLogger().debug("asset: {}, value: {}", assetTransactionBean.getAssetName(), assetTransactionBean.getChangeValue());
			
			assetTransactionBeans.add(assetTransactionBean);
		}
		
		getLogger().debug("size of asset transaction bean: {}", assetTransactionBeans.size());
		
		if (assetTransactionBeans.size() > 0) {
			
			// This local variable shadows the field of the same name; both name the same topic.
			ITopic<UserInfoUpdatedMessage> userInfoUpdateTopic = this.hazelcastInstance.getTopic(USER_INFO_UPDATE_TOPIC);
			
			PuObject result = this.lagen2Assets.changeAsset(gameName, reference, userId, assetTransactionBeans);
			
			getLogger().debug("change asset {}", result != null ? "success" : "failed" );
			Map<String, Object> puChangedValues = new HashMap<>();
			
			String userName = this.getUserNameFromUserId(userId);
			
			
			long gold = 0;
		
			if (result != null) {
				
				
				for (AssetTransaction asset : changedValues) {
					
					puChangedValues.put(asset.getAssetName(), result.getLong(asset.getAssetName()));
					
					if (userName != null && asset.getAssetName().equals("gold")) {
						
						gold = result.getLong("gold");
					}
					
				}
				
				
				UserInfoUpdatedMessage message = new UserInfoUpdatedMessage();
				
				getLogger().debug("assets to send: {}", puChangedValues.size());
				
				message.setUpdatedFields(puChangedValues);
				
				message.setMemberId(this.getMemberId());
				
				message.setUserId(userId);
				
				getLogger().debug("userInfoUpdateTopic is {}", userInfoUpdateTopic == null ? "null" : "not null");
				
				if (userInfoUpdateTopic != null) {
					userInfoUpdateTopic.publish(message);
				}
				
				
				return true;
				
				
				
			}
		
		}
		
		return false;
		
	}
	
	
	
	
	
	
	/**
	 * The activity is logged even when changeAssetsWithReference later finds nothing to change.
	 */
	private final Boolean changeAssetsByActivity(ActivityType activityType, String userId, List<AssetTransaction> changedValues) {
		
		
		getLogger().debug("start change assets by activity: {}", activityType.getCode());
		
		String referenceId = this.lagen2Activity.logActivity(activityType.getCode(), this.applicationId, userId);
		
		return changeAssetsWithReference(referenceId, userId, changedValues);
		
	}
	
	
	
	
	public final Boolean changeUserAssetsByRecharge(String userId, AssetTransaction... changedValues) {
		return this.changeUserAssetsByRecharge(userId, Arrays.asList(changedValues));
	}
	
	public final Boolean changeUserAssetsByRecharge(String userId, List<AssetTransaction> changedValues) {
		return this.changeAssetsByActivity(ActivityType.RECHARGE, userId, changedValues);
	}

	public PuObject getTopUsers(int max) {
		return this.lagen2Assets.getTopUsers(this.gameName, max);
	}
	public UserGameAsset getUserAsset(String userId, String assetName) {
		return this.lagen2Assets.getUserAsset(userId, this.gameName, assetName);
	}
	/**
	 * Each asset becomes a long entry under its name, and an empty list yields an empty object. A
	 * null list yields an object whose "exception" key callers test with variableExists.
	 */
	public final PuObject getUserAssets(String userId, String userName) {
		PuObject puObject = null;
		getLogger().debug("getUserAssets from UserManager: gameName - {}", gameName);
		List<UserGameAsset> userGameAssets = this.lagen2Assets.getUserAssets(userId, userName, this.gameName);
		
		if (userGameAssets != null) {
			puObject = new PuObject();
			for (UserGameAsset userGameAsset : userGameAssets) {
				puObject.setLong(userGameAsset.getAssetName(), userGameAsset.getValue());
			}
			
			return puObject;
		}
		
		puObject = new PuObject();
		puObject.set("exception", "failed when get user assets");
		return puObject;
	}
	



	/**
	 * The last-session record gets the game's location, but the live location becomes the channel
	 * location. An unknown game type makes fromGameType return null and throws
	 * NullPointerException.
	 */
	public void removeUserFromLobbyToChannel(UserClass user, String gameType) {
		getLogger().debug("user from lobby to gameType: {}", gameType);
		LastSessionInfo info = new LastSessionInfo();
		info.setUserLocation(UserLocation.fromGameType(gameType).getCode());
		
		userLastSessionInfos.executeOnKey(user.getUserName(),new UpdateLastSessionInfoProcessor(info, false));
		UserLocation location = UserLocation.getChannelLocationId(gameType);
		updateLocation(user, location);
		
	}
	
	/**
	 * Sets both the last-session record and the live location to the lobby.
	 */
	@Deprecated
	public void addUserToLobby(UserClass user) {
		getLogger().debug("add user to lobby");
		LastSessionInfo info = new LastSessionInfo();
		info.setUserLocation(UserLocation.LOBBY.getCode());
		
		userLastSessionInfos.executeOnKey(user.getUserName(),new UpdateLastSessionInfoProcessor(info, false));
		updateLocation(user, UserLocation.LOBBY);
	}
	
	/**
	 * An unknown game type changes nothing. Otherwise the room info and game location go into the
	 * last-session record before the live location moves to the game.
	 */
	public void addUserToGame(String gameType, String userName, RoomInfo roomInfo)
	{
		getLogger().debug("add {} to {}, roomInfo when add: {}", userName, gameType, roomInfo == null ? "null" : "not null");
		
		UserLocation userLocation = UserLocation.fromGameType(gameType);
		if(userLocation !=null)
		{
			LastSessionInfo lastSessionInfo  = new LastSessionInfo(roomInfo, userLocation.getCode());

			
			userLastSessionInfos.executeOnKey(userName, new UpdateLastSessionInfoProcessor(lastSessionInfo, true));
			
			addUserToGame(userLocation, userName);
		}

	}
	
	public void resetActiveTime(String userName)
	{
		this.users.executeOnKey(keyGenerator.generateKeyForUser(userName), new ResetActiveTimeProcessor<>());
	}
	
	/**
	 * Moves only the live location; the last-session record is left unchanged.
	 */
	@Deprecated
	public void addUserToGame(String gameType, String userName) {
		
		UserLocation userLocation = UserLocation.fromGameType(gameType);
		if (userLocation != null) {
			updateLocation(userName, userLocation);
		}
		
	}
	@Deprecated
	public void addUserToGame(UserLocation userLocation, String userName) {
		
		if (userLocation != null) {
			updateLocation(userName, userLocation);
		}
	}
	
	/**
	 * The record gets the game's location while the live user moves back to its channel.
	 * fromGameType is dereferenced without a null check, so an unknown game type throws before the
	 * channel lookup.
	 */
	public void removeUserFromGame(String gameType, String userName) {
		getLogger().debug("************************************* remove {} from game: {}", userName, gameType);
		LastSessionInfo lastSessionInfo = new LastSessionInfo();
		lastSessionInfo.setUserLocation(UserLocation.fromGameType(gameType).getCode());
		userLastSessionInfos.executeOnKey(userName, new UpdateLastSessionInfoProcessor(lastSessionInfo, true));
		
		UserLocation location = UserLocation.getChannelLocationId(gameType);
		if (location != null) {
			updateLocation(userName, location);
		}
		
	}
	
	/**
	 * Does nothing when the user is not in the registry.
	 */
	protected void updateLocation(String userName, UserLocation location) {
		UserClass user = getUserByUserName(userName);
		if (user != null) {
			updateLocation(user, location);
		}
	}
	
	/**
	 * Returns null for a game type with no channel. Otherwise it returns the names of users found
	 * by the location-and-minGold processor, which is an empty list when none match.
	 */
	public List<String> getUsersInChannel(String gameType, long minGold) {
		
		
		UserLocation location = UserLocation.getChannelLocationId(gameType);
		
		if (location != null) {
			
			List<String> userNames = new ArrayList<>();
			
			getLogger().debug("fetch users with gameType: {}, location: {}", gameType, location.getCode());
			
			Collection<UserClass> users = this.fetchByUserLocationAndMinGold(location.getCode(), minGold);
			
			getLogger().debug("users size in channel {}: {}", gameType, users.size());
			
			if (users.size() > 0) {
				
				for (UserClass user : users) {
					userNames.add(user.getUserName());
				}
				return userNames;
				
			}
			else {
				return userNames;
			}
			
		}
		
		return null;
		
	}
	
	/**
	 * Same lookup as getUsersInChannel, but returns the users themselves.
	 */
	public Collection<UserClass> getListUsersInChannel(String gameType, long minGold)
	{
        UserLocation location = UserLocation.getChannelLocationId(gameType);
		
		if (location != null) {
			
			
			getLogger().debug("fetch users with gameType: {}, location: {}", gameType, location.getCode());
			
			Collection<UserClass> users = this.fetchByUserLocationAndMinGold(location.getCode(), minGold);
			
			getLogger().debug("users size in channel {}: {}", gameType, users.size());
			
			return users;
			
		}
		
		return null;
		
	}
	
	/**
	 * Returns null when the name matches no location.
	 */
	public Collection<UserClass> getListUserByLocationName(String locationName)
	{
		UserLocation location = UserLocation.fromName(locationName);
		if(location !=null)
		{
			return fetchByUserLocation(location.getCode());
		}
	    return null;		
	}

	
	
	/**
	 * The arguments are formatted into Hazelcast SQL text. For example, ("userLocation = %d", 3)
	 * becomes "userLocation = 3", and a query like that can use the indexes added in
	 * initHazelcastListening.
	 */
	public Collection<UserClass> fetch(String pattern, Object... args) {
		
		String sql = String.format(pattern, args);
		
		getLogger().debug("Fetching users with sql: ".concat(sql));
		
		Collection<UserClass> results = getAllUsers().values(new SqlPredicate(sql));
		
		getLogger().debug("Results size: ".concat(results.size() + ""));
		
		return results;
		
	}
	
	/**
	 * Entries whose processor result is null are skipped, and both branches return the same list,
	 * which is empty when nothing matched.
	 */
	public Collection<UserClass> fetchByUserLocation(int userLocation) {
		
		getLogger().debug("fetch users with locationId: {}", userLocation);
		final Map<String, Object> map = getAllUsers().executeOnEntries(new FetchUserByUserLocationEntryProcessor(userLocation));
		getLogger().debug("map size: {}", map.size());
		
		Collection<UserClass> users = new ArrayList<>();
		
		if (map.size() > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				
				if (entry.getValue() != null) {
					users.add((UserClass) entry.getValue());
				}
				
			}
		}
		else
		{
			return users;
		}
		
		return users;
		
	}
	
	/**
	 * Same collection steps as fetchByUserLocation, with minGold also passed to the processor.
	 */
	public Collection<UserClass> fetchByUserLocationAndMinGold(int userLocation, long minGold) {
		
		getLogger().debug("fetch users with locationId: {}", userLocation);
		final Map<String, Object> map = getAllUsers().executeOnEntries(new FetchUserByUserLocationAndMinGoldEntryProcessor(userLocation, minGold));
		getLogger().debug("map size: {}", map.size());
		
		Collection<UserClass> users = new ArrayList<>();
		
		if (map.size() > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				
				if (entry.getValue() != null) {
					users.add((UserClass) entry.getValue());
				}
				
			}
		}
		else
		{
			return users;
		}
		
		return users;
		
	}
	

	/**
	 * Matches are whatever FetchUserByUserIdEntryProcessor returns non-null for.
	 */
	public Collection<UserClass> fetch(String userId)
	{
		
		Collection<UserClass> users = new ArrayList<>();
		final Map<String, Object> map = getAllUsers().executeOnEntries(new FetchUserByUserIdEntryProcessor(userId));
		if (map.size() > 0) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (entry.getValue() != null) {
					users.add((UserClass) entry.getValue());
				}
				
				
			}
        }
		else
		{
			return users;
		}
		
		return users;
		
		
	}
	
	
	/**
	 * Sets the location on the caller's object and then on the stored copy through the processor,
	 * so both agree. A null location throws at the log line.
	 */
	private void updateLocation(UserClass user, UserLocation location) {
		
		if (user != null && this.getAllUsers() != null) {
			
			getLogger().debug("update location: userName: {}, location: {}", user.getUserName(), location.getCode());
			user.setUserLocation(location.getCode());
			getAllUsers().executeOnKey(keyGenerator.generateKeyForUser(user), new UpdateUserLocationEntryProcessor<>(location.getCode()));
		}
	}

	@Deprecated
	@Override
	public void memberAdded(MembershipEvent event) {
		
		
	}
	
	@Deprecated
	@Override
	public void memberAttributeChanged(MemberAttributeEvent event) {
		
		
	}

	/**
	 * Every member running a UserManager2 receives this event, so RemoveUserFromMemberIdPercessor
	 * runs once per surviving member with the departed member's UUID.
	 */
	@Deprecated
	@Override
	public void memberRemoved(MembershipEvent event) {
		String memberId = event.getMember().getUuid();
		this.users.executeOnEntries(new RemoveUserFromMemberIdPercessor(memberId));
	}

	/**
	 * Dispatched only to this member's local listeners; it is not published on the topic.
	 */
	protected void userLoggedOut(String userName) {
		UserEvent event = new UserEvent();
		event.setType("loggedOut");
		event.setUserName(userName);
		dispatchEvent(event);
	}

	/**
	 * The event carries both the previous and the new session id for the same user.
	 */
	private void userAlreadyLoggedIn(UserClass newUser, UserClass oldUser) {
		UserEvent event = new UserEvent();
		event.setType("alreadyLoggedIn");
		event.setUserId(newUser.getUserId());
		event.setUserName(newUser.getUserName());
		event.setOldSessionId(oldUser.getSessionId());
		event.setSessionId(newUser.getSessionId());
		dispatchEvent(event);
	}

	/**
	 * Carries the resume, charging and extra-info values passed in, so listeners get them along
	 * with the name and id.
	 */
	protected void userDidLogin(UserClass user, boolean isResume, boolean isCharging, PuObject userInfoData) {
		String userName = user.getUserName();
		String userId = user.getUserId();
		UserEvent event = new UserEvent();
		event.setType("loggedIn");
		event.setUserName(userName);
		event.setUserId(userId);
		event.setCharging(isCharging);
		event.setResume(isResume);
		event.setUserInfoData(userInfoData);
		dispatchEvent(event);

	}

	public IMap<String, UserClass> getAllUsers() {
		return users;
	}

	/**
	 * Replaces the map that every method reads, including those that use the field directly; the
	 * indexes from initHazelcastListening are not added to the new map.
	 */
	public void setUsers(IMap<String, UserClass> users) {
		this.users = users;
	}
	
	

}
