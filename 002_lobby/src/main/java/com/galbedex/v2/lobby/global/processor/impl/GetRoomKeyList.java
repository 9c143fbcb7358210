/*
 * Builds a key string for every room held by the room manager, using a new RoomInfoKeyGenerator,
 * and returns the list with status S.OK; when there are no rooms, the list is empty.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.utils.RoomInfoKeyGenerator;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObjectRO;

import java.util.ArrayList;
import java.util.List;

public class GetRoomKeyList extends LobbyProcessor {

    @Override
    protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
        RoomInfoKeyGenerator keyGenerator = new RoomInfoKeyGenerator();
        List<String> keys = new ArrayList<>();
        // The keys keep the iteration order of the collection that fetchAll returns.
        for (RoomInfo roomInfo : handler.getRoomManager().fetchAll()) {
            keys.add(keyGenerator.generateKeyForRoomInfo(roomInfo));
        }
        return new LobbyCommandResult(S.OK, keys);
    }
}
