/*
 * Handles a lobby command that registers a room: the request's fields are mapped onto a RoomInfo
 * and handed to the handler's room manager, and the result reports either plain success or the
 * caught exception.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.utils.ObjectUtils;

public class AddRoom extends LobbyProcessor {

    @Override
    protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
        getLogger().debug("Adding new room: " + request);
        try {
            // Any failure in mapping the request or in adding the room is caught below and
            // returned as S.UNKNOWN_ERROR carrying the exception.
            RoomInfo roomInfo = ObjectUtils.fromMap(RoomInfo.class, request.toMap());
            handler.getRoomManager().add(roomInfo);
        } catch (Exception e) {
            getLogger().error("create roomInfo object error", e);
            return new LobbyCommandResult(S.UNKNOWN_ERROR, e);
        }
        return new LobbyCommandResult();
    }
}
