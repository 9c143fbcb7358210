// Stand-in for the host program's socket message: an event or request on one socket session.
package com.mario.entity.message;

import com.mario.config.gateway.GatewayType;
import com.mario.gateway.socket.SocketMessageType;
import com.nhb.common.data.PuElement;

public class SocketMessage implements MessageRW {

	private final String sessionId;
	private SocketMessageType socketMessageType;
	private PuElement data;

	public SocketMessage(String sessionId, SocketMessageType socketMessageType) {
		this.sessionId = sessionId;
		this.socketMessageType = socketMessageType;
	}

	@Override
	public GatewayType getGatewayType() {
		return GatewayType.SOCKET;
	}

	public String getSessionId() {
		return sessionId;
	}

	public SocketMessageType getSocketMessageType() {
		return socketMessageType;
	}

	public void setSocketMessageType(SocketMessageType socketMessageType) {
		this.socketMessageType = socketMessageType;
	}

	@Override
	public PuElement getData() {
		return data;
	}

	@Override
	public void setData(PuElement data) {
		this.data = data;
	}
}
