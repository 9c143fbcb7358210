package com.galbedex.v2.lobby.global.processor;

import com.nhb.strategy.CommandResponseData;

/**
 * A processor's answer: LobbyHandler.handle sends status and data back to the caller. Status 0 is
 * success.
 */
public class LobbyCommandResult implements CommandResponseData {

	private int status;
	private Object data;

	public LobbyCommandResult() {
	}

	public LobbyCommandResult(Object data) {
		this.data = data;
	}

	public LobbyCommandResult(int status, Object data) {
		this.status = status;
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
