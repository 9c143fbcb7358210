package com.galbedex.v2.lobby.global.processor;

import com.galbedex.v2.lobby.global.processor.impl.ChangeUserAssetProcessor.Status;

/**
 * ChangeUserAssetProcessor's answer, which LobbyHandler.handle sends as status and gold.
 */
public class Result extends LobbyCommandResult {

	public Result() {
	}

	public Result(Status status) {
		super(status.getId(), null);
	}
}
