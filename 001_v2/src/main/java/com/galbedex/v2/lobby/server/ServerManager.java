/*
 * Keeps a cluster-wide registry of servers in a Hazelcast map keyed by the decimal string of each
 * server id, so every member that builds one sees the same entries. The constructor rejects a null
 * instance, and all later calls read or write that single map.
 */
package com.galbedex.v2.lobby.server;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.nhb.common.BaseLoggable;

import java.util.Collection;

public class ServerManager extends BaseLoggable {

	/**
	 * Every member must use this name to reach the same map; a different name gives a separate,
	 * empty registry.
	 */
	private static String SERVER_MAP_KEY = "lagen2:servers";

	private IMap<String, ServerInfo> servers;
	private HazelcastInstance hazelcastInstance;

	public ServerManager(HazelcastInstance hazelcastInstance) {
		initHazelcast(hazelcastInstance);
	}

	private void initHazelcast(HazelcastInstance hazelcastInstance) {
		if (hazelcastInstance == null) {
			throw new NullPointerException("hazelcast instance cant be null");
		} else {
			this.hazelcastInstance = hazelcastInstance;
			this.servers = this.hazelcastInstance.getMap(SERVER_MAP_KEY);
		}
	}

	public ServerInfo addServer(int id, String name, String host, int port, int websocketPort) {
		ServerInfo serverBean = new ServerInfo(id, name, host, port, websocketPort);
		// The key is String.valueOf(id), e.g. id 7 is stored under "7", which is what
		// getServerInfo(int) looks up. An existing server with that id is replaced.
		this.servers.put(String.valueOf(id), serverBean);
		return serverBean;
	}

	public void clear() {
		this.servers.clear();
	}

	public ServerInfo addServer(ServerInfo serverInfo) {
		// A null argument writes nothing and returns null.
		if (serverInfo != null) {
			servers.put(String.valueOf(serverInfo.getServerId()), serverInfo);
			return serverInfo;
		}
		return null;
	}

	public Collection<String> getAllServers() {
		return this.servers.keySet();
	}

	public ServerInfo getServerInfo(String key) {
		try {
			// Any failure is logged and turned into null, the same result as a missing key.
			return this.servers.get(key);
		} catch (Exception e) {
			this.getLogger().error("Error while getting server info: ", e);
			return null;
		}
	}

	public ServerInfo getServerInfo(int serverId) {
		return this.getServerInfo(String.valueOf(serverId));
	}

	public Collection<ServerInfo> getServerInfos() {
		return this.servers.values();
	}

	@SuppressWarnings("unused")
	private boolean removeServer(int id) {
		// Returns true only when an entry existed under that id.
		ServerInfo server = this.servers.remove(String.valueOf(id));
		return server != null;
	}

}
