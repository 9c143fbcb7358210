/*
 * Describes one game server by id, name, host and two ports, all set once by the constructor and
 * read through getters; it is serializable so it can be sent between members.
 */
package com.galbedex.v2.lobby.server;

import java.io.Serializable;

/**
 * A game server that clients connect to, as login returns it.
 */
public class ServerInfo implements Serializable {

	private static final long serialVersionUID = 4587601837744379402L;

	private int serverId;
	private String name;
	private String host;
	private int port;
	private int websocketPort;

	/**
	 * Neither port is range-checked, and port comes before websocketPort, so a call with the two
	 * swapped compiles and runs without complaint.
	 */
	public ServerInfo(int serverId, String name, String host, int port, int websocketPort) {
		this.serverId = serverId;
		this.name = name;
		this.host = host;
		this.port = port;
		this.websocketPort = websocketPort;
	}

	public int getServerId() {
		return serverId;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getWebsocketPort() {
		return websocketPort;
	}

}
