/*
 * Reloads the default gold setting from its model into the lobby handler. The status is OK
 * whenever a default record exists, but the handler's value changes only when that record is
 * flagged as the default gold. With no record, the status is UNKNOWN_ERROR and nothing changes.
 * The reply data is always an empty object.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.DefaultGoldBean;
import com.galbedex.v2.lobby.global.bclub.models.DefaultGoldModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.utils.S;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class RefreshDefaultGold implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyHandler handler = (LobbyHandler) context.getEnvironment("handler");
		DefaultGoldModel defaultGoldModel = handler.getModelFactory().newModel(DefaultGoldModel.class);
		DefaultGoldBean defaultGoldBean = defaultGoldModel.getDefault();
		int status = S.UNKNOWN_ERROR;
		if (defaultGoldBean != null) {
			status = S.OK;
			if (defaultGoldBean.isDefaultGold()) {
				handler.setDefaultGold(defaultGoldBean.getValue());
			}
		}
		return new LobbyCommandResult(status, new PuObject());
	}

}
