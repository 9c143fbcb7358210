package com.galbedex.v2.lobby.global.processor;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObjectRO;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

/**
 * Base of the processors that need only the handler, the gateway and the request data. A failure
 * in _execute is answered with status 1 and the exception.
 */
public abstract class LobbyProcessor extends BaseLoggable implements CommandProcessor {

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		Message message = (Message) request;
		try {
			return _execute((LobbyHandler) context.getEnvironment("handler"), message.getGatewayType(),
					(PuObjectRO) message.getData());
		} catch (Exception e) {
			getLogger().error("error while executing " + getClass().getSimpleName(), e);
			return new LobbyCommandResult(S.UNKNOWN_ERROR, e);
		}
	}

	protected abstract LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request);
}
