/*
 * Keeps a shared catalogue of lobby rooms in Redis and spreads room changes across the cluster
 * through Hazelcast topics. The public add, remove and user-count methods write to Redis first,
 * through a pipeline or a stored script, then publish the rooms as plain maps. Every node's
 * listener turns those maps back into RoomInfo objects and dispatches a local RoomEvent. Two more
 * topics carry rooms for this node to store, which it writes and announces only locally. Rooms are
 * indexed in Redis sets by zone, game type and betting, and removal prunes each index entry once
 * nothing refers to it. Without a Hazelcast instance, Redis is still written but no event is
 * dispatched.
 */
package com.galbedex.v2.lobby.room;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.galbedex.v2.lobby.config.Config;
import com.galbedex.v2.lobby.event.RoomEvent;
import com.galbedex.v2.lobby.utils.RoomInfoKeyGenerator;
import com.nhb.common.cache.jedis.JedisPipelineRunner;
import com.nhb.common.cache.jedis.JedisService;
import com.nhb.common.data.MapTuple;
import com.nhb.common.utils.StringUtils;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONObject;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import redis.clients.jedis.Pipeline;

public final class RoomManager extends BaseEventDispatcher {

	/**
	 * Source of the SHA1 digests of the Lua scripts run by updateUserCount and fetch; evalsha only
	 * finds those scripts if they are already loaded in Redis.
	 */
	private Config config;

	/**
	 * Builds every Redis key used here from a room's fields, so adding and removing the same room
	 * address the same sets and hashes.
	 */
	private RoomInfoKeyGenerator keyGenerator;

	private JedisService jedisService;

	/**
	 * May be null; then no listeners are registered and every publish method does nothing.
	 */
	private HazelcastInstance hazelcast;

	/**
	 * Id returned by Hazelcast on registration, kept so stopRoomUpdateListening can detach the
	 * listener; stays null when no Hazelcast instance was given.
	 */
	private String roomUserCountUpdateListenerId = null;

	private String roomAddedUpdateListenerId = null;

	private String roomRemovedUpdateListenerId = null;

	/**
	 * Nodes are matched by topic name, so each node must build the same string to hear the others.
	 */
	private static String ROOM_USER_COUNT_UPDATE_TOPIC_NAME = StringUtils.implodeWithGlue(":", "lagen2", "room", "update", "userCount");

	private static String ROOM_ADDED_UPDATE_TOPIC_NAME = StringUtils.implodeWithGlue(":", "lagen2", "room", "update", "added");

	private static String ROOM_REMOVED_UPDATE_TOPIC_NAME = StringUtils.implodeWithGlue(":", "lagen2", "room", "update", "removed");

	private static final String ADD_ROOM_TOPIC = StringUtils.implodeWithGlue(":", "lagen2", "add", "room", "topic");

	private static final String ADD_ROOMS_TOPIC = StringUtils.implodeWithGlue(":", "lagen2", "add", "rooms", "topic");

	/** When set KEYS[1] is empty: removes ARGV[1] from set KEYS[2] and deletes KEYS[3], if given. */
	private static final String REMOVE_WHEN_EMPTY = "if redis.call('SCARD', KEYS[1]) == 0 then "
			+ "redis.call('SREM', KEYS[2], ARGV[1]) if KEYS[3] then redis.call('DEL', KEYS[3]) end end";

	public RoomManager(Config config, HazelcastInstance hazelcast, JedisService jedisService) {
		this.keyGenerator = new RoomInfoKeyGenerator();
		this.setConfig(config);
		this.jedisService = jedisService;
		// Runs last because the listeners it registers use keyGenerator and jedisService and can
		// be called on Hazelcast threads as soon as they are added.
		this.initHazelcast(hazelcast);
	}

	private void initHazelcast(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
		if (this.hazelcast != null) {
			ITopic<Collection<Map<String, ?>>> roomAddedTopic = this.hazelcast.getTopic(ROOM_ADDED_UPDATE_TOPIC_NAME);
			// A Hazelcast topic also delivers to the publishing member, so a node's own add
			// reaches its handlers through this listener rather than directly.
			this.roomAddedUpdateListenerId = roomAddedTopic.addMessageListener(new MessageListener<Collection<Map<String, ?>>>() {

				@Override
				public void onMessage(Message<Collection<Map<String, ?>>> mes) {
					// Update topics carry a collection of room maps, not RoomInfo objects; a batch
					// arrives as one message and becomes one event holding the whole list.
					Collection<Map<String, ?>> col = mes.getMessageObject();
					List<RoomInfo> list = new ArrayList<>();
					for (Map<String, ?> map : col) {
						list.add(RoomInfo.fromMap(map));
					}
					RoomManager.this.getLogger().debug("new " + list.size() + " rooms added");
					RoomManager.this.dispatchEvent(new RoomEvent("roomAdded", list));
				}
			});

			ITopic<Collection<Map<String, ?>>> roomUserCountTopic = this.hazelcast.getTopic(ROOM_USER_COUNT_UPDATE_TOPIC_NAME);

			this.roomUserCountUpdateListenerId = roomUserCountTopic.addMessageListener(new MessageListener<Collection<Map<String, ?>>>() {

				@Override
				public void onMessage(Message<Collection<Map<String, ?>>> mes) {
					Collection<Map<String, ?>> col = mes.getMessageObject();
					List<RoomInfo> list = new ArrayList<>();
					for (Map<String, ?> map : col) {
						list.add(RoomInfo.fromMap(map));
					}
					// The rooms carry the gameType that updateUserCount set before publishing.
					RoomManager.this.dispatchEvent(new RoomEvent("updateUserCount", list));
				}
			});

			ITopic<Collection<Map<String, ?>>> roomRemovedTopic = this.hazelcast.getTopic(ROOM_REMOVED_UPDATE_TOPIC_NAME);
			this.roomRemovedUpdateListenerId = roomRemovedTopic.addMessageListener(new MessageListener<Collection<Map<String, ?>>>() {

				@Override
				public void onMessage(Message<Collection<Map<String, ?>>> mes) {
					Collection<Map<String, ?>> col = mes.getMessageObject();
					List<RoomInfo> list = new ArrayList<>();
					for (Map<String, ?> map : col) {
						list.add(RoomInfo.fromMap(map));
					}
					RoomManager.this.getLogger().debug(list.size() + " rooms removed");
					RoomManager.this.dispatchEvent(new RoomEvent("roomRemoved", list));
				}
			});

			final ITopic<Map<String, Object>> addRoomTopic = this.hazelcast.getTopic(ADD_ROOM_TOPIC);
			// No id is kept for this listener or the next one, so stopRoomUpdateListening leaves
			// both attached.
			addRoomTopic.addMessageListener(new MessageListener<Map<String, Object>>() {

				@Override
				public void onMessage(Message<Map<String, Object>> msg) {
					try {
						RoomManager.this.getLogger().debug("get message in add room topic: {}", msg.getMessageObject());
						// The message is a map whose "room" entry holds the room map; the cast is
						// unchecked, so a message of another shape throws here, and the catch
						// below logs it and drops the message.
						RoomInfo roomInfo = RoomInfo.fromMap((Map<String, ?>) msg.getMessageObject().get("room"));
						// Every node gets this message: each writes the room (an upsert) and tells its own
						// listeners, without republishing it, which would repeat roomAdded on every node.
						RoomManager.this.jedisService.executeOnPipeline(pipeline -> RoomManager.this._addRoom(roomInfo, pipeline));
						RoomManager.this.dispatchEvent(new RoomEvent("roomAdded", roomInfo));
					} catch (Exception e) {
						RoomManager.this.getLogger().error("error when add room", e);
						e.printStackTrace();
					}
				}
			});

			final ITopic<Collection<Map<String, ?>>> addRoomsTopic = this.hazelcast.getTopic(ADD_ROOMS_TOPIC);
			addRoomsTopic.addMessageListener(new MessageListener<Collection<Map<String, ?>>>() {

				@Override
				public void onMessage(Message<Collection<Map<String, ?>>> msg) {
					Collection<Map<String, ?>> col = msg.getMessageObject();
					List<RoomInfo> list = new ArrayList<>();
					for (Map<String, ?> map : col) {
						list.add(RoomInfo.fromMap(map));
					}
					// The rooms are written to Redis before the local event, so handlers can
					// already read them. As for one room, nothing is republished.
					RoomManager.this.jedisService.executeOnPipeline(pipeline -> {
						for (RoomInfo roomInfo : list) {
							RoomManager.this._addRoom(roomInfo, pipeline);
						}
						return null;
					});
					// One roomAdded event carries the whole batch, the same shape the room-added
					// update listener dispatches.
					RoomManager.this.dispatchEvent(new RoomEvent("roomAdded", list));
				}
			});

		}
	}

	/**
	 * Detaches only the three update-topic listeners; without Hazelcast all three ids are null and
	 * nothing is called.
	 */
	public void stopRoomUpdateListening() {
		if (this.roomAddedUpdateListenerId != null)
			this.hazelcast.getTopic(ROOM_ADDED_UPDATE_TOPIC_NAME).removeMessageListener(this.roomAddedUpdateListenerId);

		if (this.roomUserCountUpdateListenerId != null) {
			this.hazelcast.getTopic(ROOM_USER_COUNT_UPDATE_TOPIC_NAME).removeMessageListener(this.roomUserCountUpdateListenerId);
		}

		if (this.roomRemovedUpdateListenerId != null) {
			this.hazelcast.getTopic(ROOM_REMOVED_UPDATE_TOPIC_NAME).removeMessageListener(this.roomRemovedUpdateListenerId);
		}
	}

	/**
	 * Runs the user-count script with zero keys and flag/value pairs as arguments; the script
	 * replies with a JSON string. Only when that JSON holds gameType is the room tagged with it,
	 * the change published and the game type returned; a reply without gameType, or one that fails
	 * to parse, gives null and publishes nothing.
	 */
	public String updateUserCount(RoomInfo roomInfo) {
		String sha = this.config.getConfig("updateRoomUserCountSHA");

		String result = (String) this.jedisService.evalsha(//
				sha, //
				0, //
				"-s", String.valueOf(roomInfo.getServerId()), //
				"-z", String.valueOf(roomInfo.getZoneId()), //
				"-r", String.valueOf(roomInfo.getRoomId()), //
				"-u", String.valueOf(roomInfo.getUserCount()));

		try {
			// Permissive mode accepts loosely formed JSON; the result is cast to an object, so a
			// reply that parses to another kind of value throws ClassCastException, which this
			// catch does not handle.
			JSONObject obj = (JSONObject) new JSONParser(JSONParser.DEFAULT_PERMISSIVE_MODE).parse(result);
			if (obj.containsKey("gameType")) {
				String gameType = obj.getAsString("gameType");

				roomInfo.setGameType(gameType);

				// Published after setGameType so other nodes receive the room together with its
				// game type.
				this.publishEventRoomUserCountUpdated(roomInfo.toMap());

				return gameType;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Used by every add overload; without Hazelcast it does nothing, so rooms written on such a
	 * node raise no roomAdded event on any node.
	 */
	private void publishEventRoomAdded(Collection<Map<String, ?>> roomInfos) {
		if (this.hazelcast != null) {
			ITopic<Collection<Map<String, ?>>> topic = this.hazelcast.getTopic(ROOM_ADDED_UPDATE_TOPIC_NAME);
			topic.publish(roomInfos);
		}
	}

	/**
	 * Wraps single maps so a one-room change goes out in the same collection shape the listeners
	 * read.
	 */
	private void publishEventRoomAdded(Map<String, ?>... roomInfos) {
		this.publishEventRoomAdded(Arrays.asList(roomInfos));
	}

	private void publishEventRoomRemoved(Map<String, ?>... roomInfos) {
		this.publishEventRoomRemoved(Arrays.asList(roomInfos));
	}

	private void publishEventRoomRemoved(Collection<Map<String, ?>> roomInfos) {
		if (this.hazelcast != null) {
			ITopic<Collection<Map<String, ?>>> topic = this.hazelcast.getTopic(ROOM_REMOVED_UPDATE_TOPIC_NAME);
			topic.publish(roomInfos);
		}
	}

	private void publishEventRoomUserCountUpdated(Collection<Map<String, ?>> roomInfos) {
		if (this.hazelcast != null) {
			ITopic<Collection<Map<String, ?>>> topic = this.hazelcast.getTopic(ROOM_USER_COUNT_UPDATE_TOPIC_NAME);
			topic.publish(roomInfos);
		}
	}

	private void publishEventRoomUserCountUpdated(Map<String, ?>... roomInfos) {
		this.publishEventRoomUserCountUpdated(Arrays.asList(roomInfos));
	}

	/**
	 * Returns the room info key, which is built locally from the room, so it does not depend on
	 * the Redis replies.
	 */
	public String removeRoom(final RoomInfo roomInfo) {
		return (String) this.jedisService.executeOnPipeline(new JedisPipelineRunner() {

			@Override
			public Object execute(Pipeline pipeline) {
				String result = RoomManager.this._removeRoom(roomInfo, pipeline);
				RoomManager.this.publishEventRoomRemoved(roomInfo.toMap());
				return result;
			}
		});
	}

	/**
	 * Results follow the collection's iteration order. All removed rooms go out in one message, so
	 * each node dispatches a single roomRemoved event for the batch; an empty collection still
	 * publishes an empty list.
	 */
	public String[] removeRooms(final Collection<RoomInfo> roomInfos) {
		return (String[]) this.jedisService.executeOnPipeline(new JedisPipelineRunner() {

			@Override
			public Object execute(Pipeline pipeline) {
				String[] results = new String[roomInfos.size()];
				int count = 0;
				Iterator<RoomInfo> it = roomInfos.iterator();
				List<Map<String, ?>> list = new ArrayList<>();
				while (it.hasNext()) {
					RoomInfo roomInfo = it.next();
					results[count++] = _removeRoom(roomInfo, pipeline);
					list.add(roomInfo.toMap());
				}
				RoomManager.this.publishEventRoomRemoved(list);
				return results;
			}
		});
	}

	/**
	 * Undoes _addRoom: drops the room id from its zone's room list, deletes the room hash and
	 * drops that hash key from the betting-and-game-type set, then prunes the higher indexes.
	 */
	private String _removeRoom(RoomInfo room, Pipeline pipeline) {
		String roomList = this.keyGenerator.generateKeyForRoomList(room);
		pipeline.srem(roomList, String.valueOf(room.getRoomId()));
		String key = this.keyGenerator.generateKeyForRoomInfo(room);
		pipeline.del(key);
		String roomsByBetting = this.keyGenerator.generateKeyForRoomByBettingAndGameTypeList(room);
		pipeline.srem(roomsByBetting, key);

		// The zone, the betting and the game type stay listed while other rooms still use them.
		String bettingList = this.keyGenerator.generateKeyForBettingByGameTypeList(room);
		// The three scripts cascade and must stay in this order, since pipelined commands run in
		// sequence: emptying the betting set can empty the betting list, which the last script
		// checks. Example: removing the only room of a game type at betting 100 empties its
		// betting set, so 100 leaves the betting list; if that was its only betting, the game type
		// leaves the game type list too. This call passes three keys, so the zone hash is deleted
		// as well.
		pipeline.eval(REMOVE_WHEN_EMPTY, 3, roomList, this.keyGenerator.generateKeyForZoneList(room),
				this.keyGenerator.generateKeyForZoneInfo(room), String.valueOf(room.getZoneId()));
		// Only two keys are passed, so KEYS[3] is nil in the script and nothing is deleted.
		pipeline.eval(REMOVE_WHEN_EMPTY, 2, roomsByBetting, bettingList, String.valueOf(room.getBetting()));
		pipeline.eval(REMOVE_WHEN_EMPTY, 2, bettingList, this.keyGenerator.generateKeyForGameTypeList(),
				String.valueOf(room.getGameType()));

		return key;
	}

	/**
	 * Every write is a set add or a hash set, so calling this again for the same room overwrites
	 * the hashes and leaves the sets unchanged; this is what lets add act as an upsert.
	 */
	private String _addRoom(RoomInfo room, Pipeline pipeline) {
		// add zone info
		pipeline.sadd(this.keyGenerator.generateKeyForZoneList(room), String.valueOf(room.getZoneId()));
		pipeline.hmset(this.keyGenerator.generateKeyForZoneInfo(room), new MapTuple("zoneId", String.valueOf(room.getZoneId()), "zoneName", room.getZoneName()));

		// add room info
		pipeline.sadd(this.keyGenerator.generateKeyForRoomList(room), String.valueOf(room.getRoomId()));
		String key = this.keyGenerator.generateKeyForRoomInfo(room);
		pipeline.hmset(key, room.toMap());

		pipeline.sadd(this.keyGenerator.generateKeyForGameTypeList(), String.valueOf(room.getGameType()));
		pipeline.sadd(this.keyGenerator.generateKeyForBettingByGameTypeList(room), String.valueOf(room.getBetting()));
		// This set stores the room info key, not the room id, and _removeRoom removes that same
		// key.
		pipeline.sadd(this.keyGenerator.generateKeyForRoomByBettingAndGameTypeList(room), key);

		return key;
	}

	/**
	 * Add a room to server for later retrieving, no need to check room is existing
	 * <br>
	 * since this is a upsert.
	 * 
	 * @param roomInfo
	 * @return the room info key
	 */
	public String add(final RoomInfo roomInfo) {
		return (String) this.jedisService.executeOnPipeline(new JedisPipelineRunner() {

			@Override
			public Object execute(Pipeline pipeline) {
				String result = RoomManager.this._addRoom(roomInfo, pipeline);
				// Published inside the runner once the room's commands are queued; local handlers
				// hear of it only through the room-added topic listener.
				RoomManager.this.publishEventRoomAdded(roomInfo.toMap());
				return result;
			}
		});
	}

	/**
	 * 
	 * @param roomInfos
	 * @return the room info keys
	 */
	public String[] add(RoomInfo... roomInfos) {
		// Same as the collection overload; an empty array gives an empty result and still
		// publishes an empty list.
		return (String[]) this.jedisService.executeOnPipeline(new JedisPipelineRunner() {

			@Override
			public Object execute(Pipeline pipeline) {
				String[] results = new String[roomInfos.length];
				List<Map<String, ?>> list = new ArrayList<>();
				for (int i = 0; i < roomInfos.length; i++) {
					results[i] = RoomManager.this._addRoom(roomInfos[i], pipeline);
					list.add(roomInfos[i].toMap());
				}
				RoomManager.this.publishEventRoomAdded(list);
				return results;
			}
		});
	}

	/**
	 * 
	 * @param roomInfos
	 * @return the room info keys
	 */
	public String[] add(final Collection<RoomInfo> roomInfos) {
		return (String[]) this.jedisService.executeOnPipeline(new JedisPipelineRunner() {

			@Override
			public Object execute(Pipeline pipeline) {
				String[] results = new String[roomInfos.size()];
				int count = 0;
				Iterator<RoomInfo> it = roomInfos.iterator();
				List<Map<String, ?>> list = new ArrayList<>();
				while (it.hasNext()) {
					RoomInfo roomInfo = it.next();
					results[count++] = _addRoom(roomInfo, pipeline);
					list.add(roomInfo.toMap());
				}
				RoomManager.this.publishEventRoomAdded(list);
				return results;
			}
		});
	}

	/**
	 * Every fetch overload calls the same getRoomsSHA script with no keys and passes the filter as
	 * arguments; a null game type returns null without touching Redis.
	 */
	public String fetch(String gameType) {
		if (gameType != null) {
			String sha = this.config.getConfig("getRoomsSHA");
			return (String) this.jedisService.evalsha(sha, 0, "gameType", gameType);
		}
		return null;
	}

	public String fetch(String gameType, int lowerBound) {
		if (gameType != null) {
			String sha = this.config.getConfig("getRoomsSHA");

			// The betting filter is sent as a flag followed by one bound; the script decides how
			// it is applied.
			return (String) this.jedisService.evalsha(//
					sha, //
					0, //
					"gameType", gameType, //
					"betting", "-ge", String.valueOf(lowerBound)//
					);
		}
		return null;
	}

	public String fetch(String gameType, int lowerBound, int upperBound) {
		if (gameType != null) {
			String sha = this.config.getConfig("getRoomsSHA");

			// The range filter sends both bounds after its flag, lower bound first.
			return (String) this.jedisService.evalsha(//
					sha, //
					0, //
					"gameType", gameType, //
					"betting", "-bb", String.valueOf(lowerBound), String.valueOf(upperBound)//
					);

		}
		return null;
	}

	protected Config getConfig() {
		return config;
	}

	protected void setConfig(Config config) {
		this.config = config;
	}

	public HazelcastInstance getHazelcast() {
		return hazelcast;
	}

	/**
	 * Read straight from the game type set, which _addRoom fills and _removeRoom prunes once a
	 * game type has no betting left.
	 */
	public Set<String> getAllGameTypes() {
		return this.jedisService.smembers(this.keyGenerator.generateKeyForGameTypeList());
	}

}
