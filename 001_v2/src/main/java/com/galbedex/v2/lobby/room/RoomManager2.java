/*
 * Keeps a cluster-wide Hazelcast map of room records and turns its changes into local room events
 * named "roomAdded", "roomRemoved" and "updateUserCount". Single-room changes reach listeners as
 * map entry events. Multi-room adds and removals go in four steps: publish a disable message for a
 * member, run the bulk map operation, publish the matching enable, then publish one bulk message
 * that each instance's topic listener splits into at most one event per kind. The disable and
 * enable messages maintain the disabledUpdateFromMemberIds counters, and the entry listeners skip
 * rooms whose memberId has a counter. The constructor wires every listener, so a non-null
 * HazelcastInstance is required.
 */
package com.galbedex.v2.lobby.room;

import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.Member;
import com.hazelcast.core.MemberAttributeEvent;
import com.hazelcast.core.MembershipEvent;
import com.hazelcast.core.MembershipListener;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.hazelcast.map.EntryProcessor;
import com.hazelcast.map.listener.EntryAddedListener;
import com.hazelcast.map.listener.EntryRemovedListener;
import com.hazelcast.map.listener.EntryUpdatedListener;
import com.hazelcast.query.Predicate;
import com.hazelcast.query.Predicates;
import com.hazelcast.query.SqlPredicate;
import com.galbedex.v2.lobby.api.Lagen2LobbyApiIplm;
import com.galbedex.v2.lobby.event.RoomEvent;
import com.galbedex.v2.lobby.room.entryprocessor.FetchAllRoomEntryProcessor;
import com.galbedex.v2.lobby.room.entryprocessor.RemoveRoomEntryProcessor;
import com.galbedex.v2.lobby.room.entryprocessor.UpdateUserCountEntryProcessor;
import com.galbedex.v2.lobby.room.message.DisableRoomUpdatingMessage;
import com.galbedex.v2.lobby.room.message.RoomBulkUpdateMessage;
import com.galbedex.v2.lobby.room.message.RoomUpdateType;
import com.galbedex.v2.lobby.utils.RoomInfoKeyGenerator;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;

public final class RoomManager2 extends BaseEventDispatcher implements EntryAddedListener<String, RoomInfo>,
		EntryRemovedListener<String, RoomInfo>, EntryUpdatedListener<String, RoomInfo>, MembershipListener {

	/**
	 * Nodes share the same rooms and messages only when they all use these same map and topic
	 * names.
	 */
	public static String ROOM_MAP_KEY = "lagen2:rooms";
	public static String GAME_TYPE_KEY = "lagen2:gameTypes";
	public static String DISABLE_ROOM_LIST_UPDATING_KEY = "lagen2:rooms:disableRoomListUpdating";
	public static String ROOM_BULK_UPDATE_TOPIC_KEY = "lagen2:rooms:bulkUpdate";

	private static final String SQL_SEARCH_BY_MEMBER_ID = "memberId = %s";
	private static final String SQL_SEARCH_BY_GAME_TYPE = "gameType = %s";
	private static final String SQL_SEARCH_BY_GAME_TYPE_AND_BETTING_GREATER_THAN = "gameType = %s AND betting >= %d";
	private static final String SQL_SEARCH_BY_GAME_TYPE_AND_BETTING_BETWEEN = "gameType = %s AND betting BETWEEN %d AND %d";

	/**
	 * Shared by all instances; a room whose generated key is null is skipped by add, remove and
	 * updateUserCount.
	 */
	private static final RoomInfoKeyGenerator keyGenerator = new RoomInfoKeyGenerator();
	private final HazelcastInstance hazelcast;
	/**
	 * Keyed by the generated room key; assigned only in initHazelcast.
	 */
	private IMap<String, RoomInfo> globalRooms;

	private ITopic<DisableRoomUpdatingMessage> disableRoomListUpdatingTopic;

	/**
	 * topic carrying bulk room updates (added, removed, user count updated)
	 */
	private ITopic<RoomBulkUpdateMessage> roomBulkUpdateTopic;
	/**
	 * member ids whose per-entry room events are suppressed while a bulk
	 * operation from that member is in progress
	 */
	private final Map<String, Long> disabledUpdateFromMemberIds = new ConcurrentHashMap<>();

	/**
	 * Everything is registered here, so a null instance fails at once with NullPointerException.
	 */
	public RoomManager2(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
		initHazelcast();
	}

	/**
	 * The memberId index serves the predicate in memberRemoved, and the gameType index serves the
	 * fetch queries. The entry listener is added with values included, because the entry callbacks
	 * read the room from the event.
	 */
	protected void initHazelcast() {
		if (this.hazelcast != null) {
			this.globalRooms = this.hazelcast.getMap(ROOM_MAP_KEY);
			this.globalRooms.addIndex("gameType", false);
			this.globalRooms.addIndex("memberId", false);
			this.globalRooms.addIndex("serverId", true);
			this.globalRooms.addEntryListener(this, true);
			this.disableRoomListUpdatingTopic = this.hazelcast.getTopic(DISABLE_ROOM_LIST_UPDATING_KEY);
			this.disableRoomListUpdatingTopic.addMessageListener(disableRoomListUpdatingListener);
			this.roomBulkUpdateTopic = this.hazelcast.getTopic(ROOM_BULK_UPDATE_TOPIC_KEY);
			this.roomBulkUpdateTopic.addMessageListener(roomBulkUpdateListener);
			this.hazelcast.getCluster().addMembershipListener(this);
		} else {
			throw new NullPointerException("Hazelcast Instance must be specificed");
		}
	}

	/**
	 * Answers the room requests of Lagen2LobbyApiIplm on game servers. Only the lobby calls this, so
	 * that each request is answered once. A bulk add runs off the event thread: the disable message
	 * it publishes first is handled by an event thread, which may be the one running the request.
	 */
	public void answerLobbyApiRequests() {
		// A one-room add publishes no disable message, so it runs directly on the listener thread.
		this.hazelcast.<Map<String, Object>>getTopic(Lagen2LobbyApiIplm.ADD_ROOM_TOPIC).addMessageListener(
				msg -> addAndReply(Arrays.asList((Map<String, ?>) msg.getMessageObject().get("room"))));
		this.hazelcast.<Collection<Map<String, ?>>>getTopic(Lagen2LobbyApiIplm.ADD_ROOMS_TOPIC).addMessageListener(
				msg -> ForkJoinPool.commonPool().execute(() -> addAndReply(msg.getMessageObject())));
		// Removing one room publishes no reply; the room's own entry-removed event reports it.
		this.hazelcast.<Map<String, ?>>getTopic(Lagen2LobbyApiIplm.REMOVE_ROOM_TOPIC).addMessageListener(
				msg -> remove(RoomInfo.fromMap(msg.getMessageObject())));
	}

	/**
	 * Adds the rooms, then publishes their maps on the room-added topic the API waits on.
	 */
	private void addAndReply(Collection<Map<String, ?>> maps) {
		// The reply echoes the incoming maps rather than the RoomInfo objects, which carry the
		// memberId set in add.
		Collection<RoomInfo> rooms = new ArrayList<>();
		for (Map<String, ?> map : maps) {
			rooms.add(RoomInfo.fromMap(map));
		}
		this.add(rooms);
		// Published only after add returns, so anyone waiting on the reply finds the rooms already
		// in the map.
		this.hazelcast.getTopic(Lagen2LobbyApiIplm.ROOM_ADDED_UPDATE_TOPIC_NAME).publish(maps);
	}

	/**
	 * Runs on every instance, the publisher included. Example: two overlapping bulk calls from one
	 * member move its counter 1, 2, then 1 after the first enable (still suppressed), and the
	 * second enable removes the key.
	 */
	private MessageListener<DisableRoomUpdatingMessage> disableRoomListUpdatingListener = new MessageListener<DisableRoomUpdatingMessage>() {
		@Override
		public void onMessage(Message<DisableRoomUpdatingMessage> message) {

			// The key is a member uuid, matched against RoomInfo.getMemberId() in the entry
			// listeners. The stored value counts that member's bulk calls in progress: each
			// disable adds one, each enable takes one, and the key goes when they pair up, so one
			// call's enable does not end another's suppression.
			disabledUpdateFromMemberIds.merge(message.getMessageObject().getMemberId(),
					message.getMessageObject().isDisabled() ? 1L : -1L,
					(count, change) -> count + change == 0 ? null : count + change);
		}
	};

	/**
	 * Delivered to every listening instance through the topic, not applied locally first.
	 */
	private void publishDisableUpdatingFromMemberIdMessage(boolean disabled, final String memberId) {
		getLogger().debug("publish event {} updating from member id: {}", disabled ? "disabled" : "enabled", memberId);
		this.disableRoomListUpdatingTopic.publish(new DisableRoomUpdatingMessage(disabled, memberId));
	}

	/**
	 * Turns one bulk message into at most three dispatched events, one for each update type.
	 */
	private MessageListener<RoomBulkUpdateMessage> roomBulkUpdateListener = new MessageListener<RoomBulkUpdateMessage>() {

		@Override
		public void onMessage(Message<RoomBulkUpdateMessage> message) {
			getLogger().debug("got room list updated message, num rooms: {}",
					message.getMessageObject().getRooms().size());

			// HashSets drop rooms that compare equal, so a room listed twice yields one entry in
			// the event.
			Collection<RoomInfo> removedRoomList = new HashSet<>();
			Collection<RoomInfo> addedRoomList = new HashSet<>();
			Collection<RoomInfo> updatedRoomList = new HashSet<>();

			Set<Map.Entry<RoomInfo, Integer>> rooms = message.getMessageObject().getRooms().entrySet();
			for (Map.Entry<RoomInfo, Integer> entry : rooms) {
				// Each room's value is a RoomUpdateType id; types other than the three handled are
				// ignored.
				RoomUpdateType type = RoomUpdateType.fromId(entry.getValue());
				switch (type) {
				case ADDED:
					addedRoomList.add(entry.getKey());
					break;
				case USER_COUNT_UPDATED:
					updatedRoomList.add(entry.getKey());
					break;
				case REMOVED:
					removedRoomList.add(entry.getKey());
					break;
				default:
					break;
				}
			}

			// Removals are dispatched before additions, then user-count updates; an empty set
			// produces no event.
			if (removedRoomList.size() > 0) {
				dispatchEvent(new RoomEvent("roomRemoved", removedRoomList));
			}
			if (addedRoomList.size() > 0) {
				dispatchEvent(new RoomEvent("roomAdded", addedRoomList));
			}
			if (updatedRoomList.size() > 0) {
				dispatchEvent(new RoomEvent("updateUserCount", updatedRoomList));
			}
		}
	};

	/**
	 * Null or empty collections publish nothing, so callers may pass processor results unchecked.
	 */
	private void dispatchRoomBulkUpdate(RoomUpdateType action, Collection<?> rooms) {
		if (rooms == null || rooms.size() == 0)
			return;
		getLogger().debug("publish event bulk update for {} rooms", rooms.size());
		this.roomBulkUpdateTopic.publish(new RoomBulkUpdateMessage(action, rooms));
	}

	/**
	 * The local member's uuid, stamped on added rooms and used as the suppression key for this
	 * member's bulk calls.
	 */
	private String getMemberId() {
		return this.hazelcast.getCluster().getLocalMember().getUuid();
	}

	@Deprecated
	@Override
	public void memberAdded(MembershipEvent event) {
		// do nothing;
	}

	@Deprecated
	@Override
	public void memberAttributeChanged(MemberAttributeEvent event) {
		// do nothing;
	}

	@Deprecated
	@Override
	public void memberRemoved(MembershipEvent event) {
		// Every surviving member gets this callback. tryLock does not wait, so members that find
		// the lock held skip the cleanup. A member that takes the lock after the cleanup has
		// finished finds no matching rooms and dispatches nothing.
		String memberId = event.getMember().getUuid();
		if (this.hazelcast.getLock("remove_room_provided_by_" + memberId + "_lock").tryLock()) {
			try {
				this.publishDisableUpdatingFromMemberIdMessage(true, memberId);
				Predicate predicate = Predicates.equal("memberId", event.getMember().getUuid());
				Map<String, Object> removedRooms;
				try {
					// Removes every room stamped with the departed member's uuid in one pass; the
					// processor results become the bulk REMOVED payload.
					removedRooms = this.globalRooms.executeOnEntries(this.removeRoomEntryProcessor, predicate);
				} finally {
					this.publishDisableUpdatingFromMemberIdMessage(false, memberId);
				}
				if (removedRooms != null && removedRooms.size() > 0) {
					this.dispatchRoomBulkUpdate(RoomUpdateType.REMOVED, removedRooms.values());
				}
			} finally {
				// Asking for the lock by the same name gives the same distributed lock that
				// tryLock acquired.
				this.hazelcast.getLock("remove_room_provided_by_" + memberId + "_lock").unlock();
			}
		}
	}

	/**
	 * The member set is read once, so the enable messages go to exactly the members that were
	 * disabled.
	 */
	@Deprecated
	public void removeAllRoom() {
		// The rooms may come from any member: the per-entry events of each are suppressed, so
		// the removal is reported once, as the bulk message.
		Set<Member> members = this.hazelcast.getCluster().getMembers();
		for (Member member : members) {
			this.publishDisableUpdatingFromMemberIdMessage(true, member.getUuid());
		}
		Map<String, Object> removedRooms;
		try {
			removedRooms = this.globalRooms.executeOnEntries(this.removeRoomEntryProcessor);
		} finally {
			for (Member member : members) {
				this.publishDisableUpdatingFromMemberIdMessage(false, member.getUuid());
			}
		}
		if (removedRooms == null || removedRooms.size() <= 0) {
			return;
		}
		this.dispatchRoomBulkUpdate(RoomUpdateType.REMOVED, removedRooms.values());
	}

	@Deprecated
	@Override
	public void entryUpdated(EntryEvent<String, RoomInfo> entry) {
		// updateUserCount never publishes disable messages, so each room it changes produces its
		// own event here. putAll on an existing key also ends here, and is suppressed during a
		// bulk add.
		getLogger().debug("room updated: id: {}", entry.getValue().getRoomId());
		if (this.disabledUpdateFromMemberIds.containsKey(entry.getValue().getMemberId()))
			return;
		RoomEvent event = new RoomEvent("updateUserCount", entry.getValue());
		this.dispatchEvent(event);
	}

	@Deprecated
	@Override
	public void entryRemoved(EntryEvent<String, RoomInfo> entry) {
		// A removed entry has no new value, so the key and member are read from the old value.
		getLogger().debug("room removed: " + keyGenerator.generateKeyForRoomInfo(entry.getOldValue()));
		if (this.disabledUpdateFromMemberIds.containsKey(entry.getOldValue().getMemberId()))
			return;
		RoomEvent event = new RoomEvent("roomRemoved", entry.getOldValue());
		this.dispatchEvent(event);
	}

	@Deprecated
	@Override
	public void entryAdded(EntryEvent<String, RoomInfo> entry) {
		if (this.disabledUpdateFromMemberIds.containsKey(entry.getValue().getMemberId()))
			return;
		RoomEvent event = new RoomEvent("roomAdded", entry.getValue());
		this.dispatchEvent(event);
	}

	/**
	 * update room user count
	 * 
	 * @param roomInfos
	 *            rooms carrying the new user count
	 * @return keys of the processed rooms, or null if none had a key
	 */
	public Collection<String> updateUserCount(RoomInfo... roomInfos) {
		// When two rooms produce the same key, the later room's user count wins. The result is the
		// key set of the map returned by executeOnKeys. When no room has a key, null is returned.
		getLogger().debug("update user count: rooms size: {}", roomInfos.length);
		Map<String, Integer> tobeUpdatedValues = new HashMap<>();
		for (RoomInfo room : roomInfos) {
			String key = keyGenerator.generateKeyForRoomInfo(room);
			if (key != null)
				tobeUpdatedValues.put(key, room.getUserCount());
		}
		getLogger().debug("to be update size: {}", tobeUpdatedValues.size());
		if (tobeUpdatedValues.size() > 0) {
			return this.globalRooms.executeOnKeys(tobeUpdatedValues.keySet(),
					new UpdateUserCountEntryProcessor(tobeUpdatedValues)).keySet();
		}
		return null;
	}

	/**
	 * entry processor to remove room
	 */
	private EntryProcessor<String, RoomInfo> removeRoomEntryProcessor = new RemoveRoomEntryProcessor();

	/**
	 * A null collection gives null, and no usable keys give an empty set. The keys returned are
	 * the ones requested, whether or not a room existed for them. Example: the same room passed
	 * twice gives one key, so no suppression and one entry event; two distinct rooms give two
	 * keys, so suppression and then one bulk REMOVED message.
	 */
	public Collection<String> remove(Collection<RoomInfo> roomInfos) {
		if (roomInfos == null)
			return null;
		Set<String> keys = new HashSet<>();
		for (RoomInfo room : roomInfos) {
			String key = keyGenerator.generateKeyForRoomInfo(room);
			if (key != null) {
				keys.add(key);
			}
		}
		if (keys.size() > 0) {
			if (keys.size() > 1) {
				this.publishDisableUpdatingFromMemberIdMessage(true, this.getMemberId());
			}
			Map<String, Object> removedRooms;
			try {
				// The enable in finally runs even when removal throws, so this member's counter is
				// not left raised.
				removedRooms = this.globalRooms.executeOnKeys(keys, this.removeRoomEntryProcessor);
			} finally {
				if (keys.size() > 1) {
					this.publishDisableUpdatingFromMemberIdMessage(false, this.getMemberId());
				}
			}
			if (keys.size() > 1) {
				this.dispatchRoomBulkUpdate(RoomUpdateType.REMOVED, removedRooms.values());
			}
		}
		return keys;
	}

	/**
	 * remove one or multiple room from distribute memory, use
	 * IMap.executeOnKeys() to remove room(s)
	 * 
	 * @param roomInfos
	 *            an list of room info
	 * @return keys of the rooms to remove
	 */
	public Collection<String> remove(RoomInfo... roomInfos) {
		return remove(Arrays.asList(roomInfos));
	}

	/**
	 * A null map or null input returns null. The caller's RoomInfo objects themselves receive the
	 * local memberId. Rooms with equal keys collapse to the last one. The returned keys are the
	 * ones written.
	 */
	public Collection<String> add(Collection<RoomInfo> roomInfos) {
		if (this.globalRooms == null || roomInfos == null)
			return null;
		getLogger().debug("adding " + roomInfos.size() + " room");
		Map<String, RoomInfo> map = new HashMap<>();
		for (RoomInfo room : roomInfos) {
			String key = keyGenerator.generateKeyForRoomInfo(room);
			if (key != null) {
				// The stamp is what lets memberRemoved find these rooms, and it ties their events
				// to this member's suppression counter.
				room.setMemberId(getMemberId());
				map.put(key, room);
			}
		}
		if (map.size() > 0) {
			if (map.size() > 1) {
				this.publishDisableUpdatingFromMemberIdMessage(true, this.getMemberId());
			}
			try {
				// The enable in finally undoes the disable even if putAll throws, and a bulk ADDED
				// message follows only on success.
				this.globalRooms.putAll(map);
			} finally {
				if (map.size() > 1) {
					this.publishDisableUpdatingFromMemberIdMessage(false, this.getMemberId());
				}
			}
			if (map.size() > 1) {
				this.dispatchRoomBulkUpdate(RoomUpdateType.ADDED, map.values());
			}
		}
		return map.keySet();
	}

	/**
	 * add one or multiple room to distribute memory, use IMap.putAll() to
	 * add room(s)
	 * 
	 * @param roomInfos
	 *            an list of room info
	 * @return keys of the added rooms
	 */
	public Collection<String> add(RoomInfo... roomInfos) {
		return this.add(Arrays.asList(roomInfos));
	}

	/**
	 * fetch rooms by pattern
	 * 
	 * @param pattern
	 *            sql string pattern, eg: "gameType = %s AND betting >= %d"
	 * @param args
	 *            values formatted into the pattern
	 * @return rooms matching the query
	 */
	public Collection<RoomInfo> fetch(String pattern, Object... args) {
		// The formatted text is parsed as a Hazelcast SQL predicate, so arguments must render as
		// valid predicate syntax. For example, "betting >= %d" with 100 becomes "betting >= 100".
		String sql = String.format(pattern, args);
		getLogger().debug("Fetching rooms with sql: " + sql);
		Collection<RoomInfo> results = this.globalRooms.values(new SqlPredicate(sql));
		getLogger().debug("Results size: " + results.size());
		return results;
	}

	/**
	 * fetch all the available rooms
	 * 
	 * @return collection of room info
	 */
	public Collection<RoomInfo> fetchAll() {
		Collection<RoomInfo> results = new ArrayList<>();
		// Runs the processor on every entry and keeps only results that are RoomInfo, so any other
		// result is dropped.
		Map<String, Object> map = this.globalRooms.executeOnEntries(new FetchAllRoomEntryProcessor());
		for (Object object : map.values()) {
			if (object instanceof RoomInfo) {
				results.add((RoomInfo) object);
			}
		}
		return results;
	}

	private Collection<RoomInfo> fetchByPredicate(Predicate predicate) {
		getLogger().debug("Fetching rooms with predicate: " + predicate);
		Collection<RoomInfo> results = this.globalRooms.values(predicate);
		getLogger().debug("Results size: " + results.size());
		return results;
	}

	public Collection<RoomInfo> fetch(String gameType) {
		return this.fetchByPredicate(Predicates.equal("gameType", gameType));
	}

	/**
	 * greaterEqual includes the bound: a lowerBound of 100 matches a betting of exactly 100.
	 */
	public Collection<RoomInfo> fetch(String gameType, int lowerBound) {
		return this.fetchByPredicate(Predicates.and(Predicates.equal("gameType", gameType),
				Predicates.greaterEqual("betting", lowerBound)));
	}

	/**
	 * between includes both ends: bounds 100 and 500 match bettings of 100 and of 500.
	 */
	public Collection<RoomInfo> fetch(String gameType, int lowerBound, int upperBound) {
		return this.fetchByPredicate(Predicates.and(Predicates.equal("gameType", gameType),
				Predicates.between("betting", lowerBound, upperBound)));
	}

	protected HazelcastInstance getHazelcast() {
		return hazelcast;
	}
}
