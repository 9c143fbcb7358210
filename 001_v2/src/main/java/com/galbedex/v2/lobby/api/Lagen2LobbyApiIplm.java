/*
 * Implements the lobby API as request and reply over Hazelcast topics. The constructor subscribes
 * four listeners. Each waiting request method builds a map or list, registers a BaseRPCFuture in
 * pendingResults or addRoomResults, publishes, and then waits on the future; removeRoom only
 * publishes, and getUserAsset delegates to getUserAssets. Listeners read each reply and hand it to
 * complete, which removes the matching future and sets its value; they then may dispatch a
 * UserEvent or RoomEvent to this dispatcher's listeners. The waiting methods catch Exception, log
 * it, and return a fallback of false, null or zero instead of throwing.
 */
package com.galbedex.v2.lobby.api;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.galbedex.v2.lobby.event.RoomEvent;
import com.galbedex.v2.lobby.event.UserEvent;
import com.galbedex.v2.lobby.models.AssetBean;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.models.UserAsset;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.common.async.BaseRPCFuture;
import com.nhb.common.utils.StringUtils;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each request is published on a Hazelcast topic and the caller blocks until a listener on a reply
 * topic completes its future. Replies to the user calls are matched to callers by the request id
 * each request carries and each reply echoes; replies to addRoom and addRooms by the rooms they
 * carry back.
 */
public class Lagen2LobbyApiIplm extends BaseEventDispatcher implements Lagen2LobbyApi {

    /**
     * Published by addUserToGame with userName, gameType and requestId; the reply comes back on
     * ADDED_USER_TO_GAME_TOPIC.
     */
    public static final String ADD_USER_TO_GAME_TOPIC   = StringUtils.implodeWithGlue(":",
                                                               "lagen2", "add", "user");
    public static final String ADDED_USER_TO_GAME_TOPIC = StringUtils.implodeWithGlue(":",
                                                               "lagen2", "user", "added");
    /**
     * Reply topic for the requests that getUserAssets publishes on GET_USER_ASSETS; a reply must
     * echo requestId to complete a call.
     */
    public static final String GOT_USER_ASSETS          = StringUtils.implodeWithGlue(":",
                                                               "lagen2", "got", "user",
                                                               "assets");
    public static final String GET_USER_ASSETS          = StringUtils.implodeWithGlue(":",
                                                               "lagen2", "get", "user",
                                                               "assets");

    /**
     * addRoom publishes one room map under "room" here, while addRooms publishes a bare list of
     * room maps on ADD_ROOMS_TOPIC; both are answered on ROOM_ADDED_UPDATE_TOPIC_NAME.
     */
    public static final String ADD_ROOM_TOPIC = StringUtils.implodeWithGlue(":",
                                                      "lagen2", "add", "room", "topic");

    public static final String ADD_ROOMS_TOPIC = StringUtils.implodeWithGlue(":",
                                                       "lagen2", "add", "rooms", "topic");

    /**
     * removeRoom publishes here and waits for no reply.
     */
    public static final String REMOVE_ROOM_TOPIC = StringUtils.implodeWithGlue(":",
                                                         "lagen2", "remove", "room", "topic");

    /**
     * Each message on this topic is a collection of room maps, read as the reply to one addRoom or
     * addRooms call.
     */
    public static final String ROOM_ADDED_UPDATE_TOPIC_NAME = StringUtils.implodeWithGlue(":",
                                                                    "lagen2", "room", "update",
                                                                    "added");
    /**
     * The two per-user change methods publish on these topics. No listener here subscribes to a
     * reply topic named for them, so their futures are completed by whichever subscribed listener
     * receives a message carrying their request id.
     */
    public static final String CHANGE_ASSETS_BY_RECHARGE = StringUtils
            .implodeWithGlue(":", "lagen2", "change", "assets", "recharge");

    public static final String CHANGE_ASSETS_BY_PLAYGAME = StringUtils
            .implodeWithGlue(":", "lagen2", "change", "assets", "playGame");

    /**
     * This class only subscribes to this topic and never publishes on it; its listener completes
     * pending calls and reports changed user fields.
     */
    private static final String USER_INFO_UPDATE_TOPIC   = StringUtils.implodeWithGlue(":",
                                                                 "lagen2", "user", "update");
    /**
     * changeAssetsByRecharge publishes accountId, merchantId, requestId and the transaction list
     * here.
     */
    public static final String CHANGE_ASSETS_BY_RECHARGE_ACCOUNTID = StringUtils.implodeWithGlue(":",
                                                                             "lagen2", "change",
                                                                             "assets",
                                                                             "recharge",
                                                                             "accountId");

    /**
     * Set once by the constructor and used for every topic lookup, both to publish and to
     * subscribe.
     */
    private HazelcastInstance              hazelcast;
    /**
     * Pending futures keyed by request id, so that concurrent requests for one user each get their
     * own reply.
     */
    private Map<String, BaseRPCFuture<?>>             pendingResults = new ConcurrentHashMap<>();
    /**
     * Pending addRoom and addRooms calls, keyed by the room maps each published: the room-added
     * reply carries the same maps back.
     */
    private Map<List<Map<String, ?>>, BaseRPCFuture<List<RoomInfo>>> addRoomResults = new ConcurrentHashMap<>();

    /**
     * Subscribing in the constructor puts all reply listeners in place before any request can be
     * published through this instance.
     */
    public Lagen2LobbyApiIplm(HazelcastInstance hazelcast) {
        this.hazelcast = hazelcast;
        this.initHazelcastListening();
    }

    private void initHazelcastListening() {
        // Replies to add-user requests carry "result" and "requestId".
        ITopic<Map<String, Object>> addedUserToGame = hazelcast.getTopic(ADDED_USER_TO_GAME_TOPIC);

        addedUserToGame.addMessageListener(new MessageListener<Map<String, Object>>() {

            @Override
            public void onMessage(Message<Map<String, Object>> msg) {
                // A "result" that is not a Boolean throws ClassCastException here, before the
                // future is completed or the event is dispatched.
                Boolean response = (Boolean) msg.getMessageObject().get("result");
                String requestId = (String) msg.getMessageObject().get("requestId");

                UserEvent event = new UserEvent("addedToGame");
                event.setAddedResult(response);

                // A reply to a request of another member or instance has no pending entry here; the
                // event is dispatched all the same.
                complete(pendingResults, requestId, response);
                dispatchEvent(event);
            }
        });

        // The reply carries the assets map under "assets", the user under "userName" and the
        // request id that completes the waiting call.
        ITopic<Map<String, Object>> gotUserAssets = hazelcast.getTopic(GOT_USER_ASSETS);

        gotUserAssets.addMessageListener(new MessageListener<Map<String, Object>>() {

            @Override
            public void onMessage(Message<Map<String, Object>> msg) {
                // A reply without "assets" throws at the loop below, before complete or
                // dispatchEvent runs.
                Map<String, Long> response = (Map<String, Long>) msg.getMessageObject()
                        .get("assets");
                getLogger().debug(
                        new StringBuilder("assets in GOT_USER_ASSETS of lagen2LobbyApi: ")
                                .append(response).toString());

                String userName = (String) msg.getMessageObject().get("userName");

                UserAsset userAsset = new UserAsset();
                userAsset.setUserName(userName);

                List<AssetBean> assetBeans = new ArrayList<>();

                for (Map.Entry<String, Long> entry : response.entrySet()) {
                    AssetBean asset = new AssetBean();
                    asset.setAssetName(entry.getKey());
                    asset.setValue(entry.getValue());
                    assetBeans.add(asset);
                }

                userAsset.setAssets(assetBeans);

                // The request id is passed uncast, and ConcurrentHashMap.remove matches it by
                // equals. The caller receives the same raw map that the event below carries, not
                // the AssetBean list.
                complete(pendingResults, msg.getMessageObject().get("requestId"), response);

                UserEvent event = new UserEvent("gotuserassets");
                event.setAssets(response);
                dispatchEvent(event);
            }
        });

        ITopic<Collection<Map<String, ?>>> roomAddedTopic = hazelcast.getTopic(ROOM_ADDED_UPDATE_TOPIC_NAME);
        roomAddedTopic.addMessageListener(new MessageListener<Collection<Map<String, ?>>>() {

            @Override
            public void onMessage(Message<Collection<Map<String, ?>>> mes) {
                // The reply collection is copied into an ArrayList for lookup because List.equals
                // and List.hashCode compare element by element in order. For example, a key
                // List.of(m) published by addRoom matches a reply of [r] only when r equals m as a
                // map.
                Collection<Map<String, ?>> col = mes.getMessageObject();
                List<RoomInfo> list = new ArrayList<>();
                // Rooms are converted in the reply's iteration order, which is the order the
                // completed caller receives.
                for (Map<String, ?> map : col) {
                    list.add(RoomInfo.fromMap(map));
                }

                // Completes the call that published these rooms, so a caller blocked in addRoom or
                // addRooms returns this list.
                complete(addRoomResults, new ArrayList<>(col), list);

                getLogger().debug(
                        new StringBuilder("new ").append(list.size()).append(" rooms added")
                                .toString());

                // Dispatched whether or not a waiting call matched.
                dispatchEvent(new RoomEvent("roomAdded", list));
            }
        });

        ITopic<Map<String, Object>> userInfoUpdateTopic = hazelcast
                .getTopic(USER_INFO_UPDATE_TOPIC);
        userInfoUpdateTopic.addMessageListener(new MessageListener<Map<String, Object>>() {

            @Override
            public void onMessage(Message<Map<String, Object>> msg) {
                // A message without userId is ignored whole, so any request id it carries
                // completes nothing.
                String userId = (String) msg.getMessageObject().get("userId");
                if (userId == null)
                    return;
                Map<String, Object> updatedFields = (Map<String, Object>) msg.getMessageObject()
                        .get("assets");
                String requestId = (String) msg.getMessageObject().get("requestId");

                Object response = msg.getMessageObject().get("result");

                // Lookup is by the request id of a reply. An update that no caller here waits for
                // finds no future and still reaches the listeners below.
                // The caller receives the "result" entry, else the "gold" entry, or null when the
                // message has neither.
                complete(pendingResults, requestId, response != null ? response
                        : updatedFields != null ? updatedFields.get("gold") : null);

                // For a message {userId=u1, requestId=r, assets={gold=50}} without "result", the
                // call waiting on r gets 50 and this event carries {gold=50}. With an empty assets
                // map, the call gets null and no event is dispatched.
                if (updatedFields != null && updatedFields.size() > 0) {
                    try {
                        // An exception from an event listener is printed here rather than thrown
                        // out of onMessage.
                        dispatchEvent(new UserEvent("userInfoUpdated", userId, updatedFields));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Completes and forgets the call waiting under this key, if there is one here.
     */
    @SuppressWarnings("unchecked")
    private static void complete(Map<?, ? extends BaseRPCFuture<?>> pending, Object key, Object value) {
        // ConcurrentHashMap rejects null keys, so a missing key skips the lookup instead of
        // throwing. Because remove is atomic, when two replies share one key only the first finds
        // the future.
        BaseRPCFuture<Object> future = key == null ? null : (BaseRPCFuture<Object>) pending.remove(key);
        if (future != null) {
            future.set(value);
            future.done();
        }
    }

    @Override
    public Boolean addUserToGame(String gameType, String userName) {
        BaseRPCFuture<Boolean> response = new BaseRPCFuture<>();
        // The random UUID is the key the reply must echo under "requestId".
        String requestId = UUID.randomUUID().toString();

        try {
            ITopic<Map<String, Object>> addUserToGame = hazelcast.getTopic(ADD_USER_TO_GAME_TOPIC);
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("userName", userName);
            event.put("gameType", gameType);
            event.put("requestId", requestId);
            // Registered before publish, so a reply that arrives before get is called still finds
            // its future.
            this.pendingResults.put(requestId, response);
            addUserToGame.publish(event);

            // Waits for the value a listener completes, which is null if the reply carried no
            // "result".
            return response.get();
        } catch (Exception e) {
            // Removing the entry keeps a failed call from leaving a future behind; the caller then
            // sees false.
            this.pendingResults.remove(requestId);
            getLogger().error(
                    new StringBuilder("error when add user to game: ").append(e.toString())
                            .toString());
            return false;
        }

    }

    @Override
    @Deprecated
    public Map<String, Long> getUserAssets(String userName) {
        BaseRPCFuture<Map<String, Long>> baseRPCFuture = new BaseRPCFuture<>();
        String requestId = UUID.randomUUID().toString();

        try {
            ITopic<Map<String, Object>> getUserAssets = hazelcast.getTopic(GET_USER_ASSETS);
            Map<String, Object> event = new HashMap<>();
            event.put("userName", userName);
            event.put("requestId", requestId);
            // Same order as addUserToGame: register first, then publish.
            this.pendingResults.put(requestId, baseRPCFuture);
            getUserAssets.publish(event);
            getLogger().debug(
                    new StringBuilder(
                            "get user assets from LagensLobbyApi with userName: ").append(
                            userName).toString());
            return baseRPCFuture.get();
        } catch (Exception e) {
            this.pendingResults.remove(requestId);
            getLogger().error("error when get user asset in Lagen2LobbyApi: ", e);
            e.printStackTrace();
            // Returns null on failure, which getUserAsset turns into 0.
            return null;
        }
    }

    @Override
    @Deprecated
    public RoomInfo addRoom(RoomInfo room) {

        try {
            ITopic<Map<String, Object>> addRoomTopic = hazelcast.getTopic(ADD_ROOM_TOPIC);
            Map<String, Object> event = new HashMap<>();
            // List.of rejects a null element, so a null room map throws and the method returns
            // null. The one-element list is the addRoomResults key, while only its single map is
            // published.
            List<Map<String, ?>> rooms = List.of(room.toMap());
            event.put("room", rooms.get(0));

            BaseRPCFuture<List<RoomInfo>> addRoomResult = new BaseRPCFuture<>();
            // Registered before publish; the reply must carry back a one-element collection whose
            // map equals the one published.
            addRoomResults.put(rooms, addRoomResult);
            addRoomTopic.publish(event);
            // Returns the first element of the result. An empty list throws, and the method then
            // returns null.
            return addRoomResult.get().get(0);
        } catch (Exception e) {
            getLogger().error("error when add room in Lagen2LobbyApi: ", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @Deprecated
    public List<RoomInfo> addRooms(Collection<RoomInfo> roomInfos) {
        try {
            // A null roomInfos throws here, and the method returns null.
            getLogger().debug(
                    new StringBuilder("rooms add: from lagensApi: ").append(roomInfos.toString())
                            .toString());
            ITopic<Collection<Map<String, ?>>> addRoomsTopic = hazelcast.getTopic(ADD_ROOMS_TOPIC);
            Iterator<RoomInfo> it = roomInfos.iterator();

            // Maps are added in roomInfos iteration order. This list is both the published message
            // and the key, so the reply must return equal maps in the same order, and an empty
            // input is matched only by an empty reply.
            List<Map<String, ?>> list = new ArrayList<>();
            while (it.hasNext()) {
                RoomInfo roomInfo = it.next();
                list.add(roomInfo.toMap());
            }

            BaseRPCFuture<List<RoomInfo>> addRoomResult = new BaseRPCFuture<>();
            // Registered before publish, so an early reply still matches.
            addRoomResults.put(list, addRoomResult);
            addRoomsTopic.publish(list);
            return addRoomResult.get();

        } catch (Exception e) {
            getLogger().error("error when addRooms in Lagen2LobbyApi: ", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @Deprecated
    public Boolean changeUserAssetsByRecharge(String userName,
            Collection<AssetTransaction> changedValues) {

        BaseRPCFuture<Boolean> baseRPCFuture = new BaseRPCFuture<>();
        String requestId = UUID.randomUUID().toString();
        // Registered before the try, and removed again when building or publishing the event fails.
        this.pendingResults.put(requestId, baseRPCFuture);

        try {
            ITopic<Map<String, Object>> changeAssetsByRecharge = hazelcast
                    .getTopic(CHANGE_ASSETS_BY_RECHARGE);
            Map<String, Object> event = new HashMap<>();
            event.put("userName", userName);
            event.put("requestId", requestId);

            // Each transaction becomes a map in iteration order, sent under "value"; a null
            // changedValues throws, and the method returns false.
            List<Map<String, ?>> list = new ArrayList<>();
            Iterator<AssetTransaction> it = changedValues.iterator();
            while (it.hasNext()) {
                AssetTransaction assetTransaction = it.next();
                list.add(assetTransaction.toMap());
            }
            event.put("value", list);

            changeAssetsByRecharge.publish(event);
            // Returns whatever value completed the future under this request id.
            return baseRPCFuture.get();
        } catch (Exception e) {
            this.pendingResults.remove(requestId);
            getLogger().error("error change assets by recharge in Lagen2LobbyApi: ", e);
        }

        // Reached only after an exception.
        return false;
    }

    @Override
    @Deprecated
    public Boolean changeUserAssetsByPlaygame(String userName,
            Collection<AssetTransaction> changedValues) {
        BaseRPCFuture<Boolean> baseRPCFuture = new BaseRPCFuture<>();
        String requestId = UUID.randomUUID().toString();
        // Keyed by request id like the other user calls.
        this.pendingResults.put(requestId, baseRPCFuture);
        try {
            ITopic<Map<String, Object>> changeAssetsByPlayGame = hazelcast
                    .getTopic(CHANGE_ASSETS_BY_PLAYGAME);
            Map<String, Object> event = new HashMap<>();
            event.put("userName", userName);
            event.put("requestId", requestId);

            // Built the same way as in changeUserAssetsByRecharge.
            List<Map<String, ?>> list = new ArrayList<>();
            Iterator<AssetTransaction> it = changedValues.iterator();

            while (it.hasNext()) {
                AssetTransaction assetTransaction = it.next();
                list.add(assetTransaction.toMap());
            }

            event.put("value", list);

            changeAssetsByPlayGame.publish(event);

            return baseRPCFuture.get();
        } catch (Exception e) {
            this.pendingResults.remove(requestId);
            getLogger().error("error when changeUserAssetsByRecharge: ", e);

        }

        // Failure here returns null, unlike the false from changeUserAssetsByRecharge, so callers
        // must handle null.
        return null;
    }

    @Override
    public void removeRoom(RoomInfo room) {
        // Fire and forget: no future is registered, and exceptions from toMap or publish reach the
        // caller.
        hazelcast.getTopic(REMOVE_ROOM_TOPIC).publish(room.toMap());
    }

    @Override
    public Long changeAssetsByRecharge(String accountId, String merchantId,
            Collection<AssetTransaction> changedValues) {
        BaseRPCFuture<Long> baseRPCFuture = new BaseRPCFuture<>();
        String requestId = UUID.randomUUID().toString();
        // Keyed by request id, so the reply must carry that same value back.
        this.pendingResults.put(requestId, baseRPCFuture);
        try {
            ITopic<Map<String, Object>> changeAssetsTopic = hazelcast
                    .getTopic(CHANGE_ASSETS_BY_RECHARGE_ACCOUNTID);
            Map<String, Object> event = new HashMap<>();
            event.put("accountId", accountId);
            event.put("merchantId", merchantId);
            event.put("requestId", requestId);

            // Builds the same transaction list as the per-user change methods, identified by
            // account and merchant instead of userName.
            List<Map<String, ?>> list = new ArrayList<>();
            Iterator<AssetTransaction> it = changedValues.iterator();
            while (it.hasNext()) {
                AssetTransaction assetTransaction = it.next();
                list.add(assetTransaction.toMap());
            }
            event.put("value", list);

            changeAssetsTopic.publish(event);
            return baseRPCFuture.get();
        } catch (Exception e) {
            this.pendingResults.remove(requestId);
            getLogger().error("error when changeAssetsByRecharge: ", e);
            // A failure returns 0, the same value a completed reply of 0 would give.
            return 0l;
        }
    }

    @Override
    @Deprecated
    public long getUserAsset(String userName, String assetName) {
        Map<String, Long> assets = getUserAssets(userName);
        // With assets {gold=120}, asking for gold gives 120 and any absent name gives 0. A failed
        // fetch, where getUserAssets returns null, also gives 0.
        return assets == null || assets.get(assetName) == null ? 0 : assets.get(assetName);
    }
}
