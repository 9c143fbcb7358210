// Stand-in for the host program's api given to handlers: named resources the host registers through the
// setters, the live socket sessions, the scheduler and calls to other handlers.
package com.mario.api;

import com.hazelcast.core.HazelcastInstance;
import com.mario.entity.impl.BaseMessageHandler;
import com.mario.gateway.socket.SocketSession;
import com.mario.schedule.Scheduler;
import com.mongodb.MongoClient;
import com.nhb.common.cache.jedis.JedisService;
import com.nhb.common.data.PuElement;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.skife.jdbi.v2.DBI;

public class MarioApi {

	/** kind + ":" + name -> resource */
	private final Map<String, Object> resources = new ConcurrentHashMap<>();
	private final Map<String, SocketSession> socketSessions = new ConcurrentHashMap<>();
	private final Map<String, BaseMessageHandler> handlers = new ConcurrentHashMap<>();
	private Scheduler scheduler;
	private String basePath;

	@SuppressWarnings("unchecked")
	private <T> T get(String kind, String name) {
		return (T) resources.get(kind + ":" + name);
	}

	public HazelcastInstance getHazelcastInstance(String name) {
		return get("hazelcast", name);
	}

	public void setHazelcastInstance(String name, HazelcastInstance instance) {
		resources.put("hazelcast:" + name, instance);
	}

	public DBI getDatabaseAdapter(String name) {
		return get("database", name);
	}

	public void setDatabaseAdapter(String name, DBI adapter) {
		resources.put("database:" + name, adapter);
	}

	public MongoClient getMongoClient(String name) {
		return get("mongodb", name);
	}

	public void setMongoClient(String name, MongoClient client) {
		resources.put("mongodb:" + name, client);
	}

	public JedisService getJedisService(String name) {
		return get("redis", name);
	}

	public void setJedisService(String name, JedisService service) {
		resources.put("redis:" + name, service);
	}

	public RabbitMQRPCProducer getProducer(String name) {
		return get("producer", name);
	}

	public void setProducer(String name, RabbitMQRPCProducer producer) {
		resources.put("producer:" + name, producer);
	}

	/** Null when no session with this id is open. */
	public SocketSession getSocketSession(String sessionId) {
		return sessionId == null ? null : socketSessions.get(sessionId);
	}

	public void addSocketSession(String sessionId, SocketSession session) {
		socketSessions.put(sessionId, session);
	}

	public void removeSocketSession(String sessionId) {
		socketSessions.remove(sessionId);
	}

	/** Hands request to the interop of the handler registered under name; null when there is none. */
	public PuElement call(String name, PuElement request) {
		BaseMessageHandler handler = handlers.get(name);
		return handler == null ? null : handler.interop(request);
	}

	public void setHandler(String name, BaseMessageHandler handler) {
		handlers.put(name, handler);
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/** Ends with a separator: callers append "extensions" to it. */
	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
}
