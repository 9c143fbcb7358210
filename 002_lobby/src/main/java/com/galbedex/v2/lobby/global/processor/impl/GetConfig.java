/*
 * Looks up one configuration value by the request's "config" key in the handler's config and sends
 * it back as a config/value pair; whatever getConfig returns for an unknown key is passed through
 * unchanged.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.MapTuple;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class GetConfig extends LobbyProcessor {

    @Override
    protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
        String configKey = request.getString("config");
        String configValue = handler.getConfig().getConfig(configKey);
        return new LobbyCommandResult(PuObject.fromObject(new MapTuple("config", configKey, "value", configValue)));
    }
}
