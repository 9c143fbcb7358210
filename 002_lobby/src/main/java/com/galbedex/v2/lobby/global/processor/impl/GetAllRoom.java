/*
 * Lists every room known to the room manager as a JSON array built from each RoomInfo's PuObject
 * form, with status S.OK; if the manager returns null, no data is set and the status stays
 * S.UNKNOWN_ERROR.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.galbedex.v2.lobby.room.RoomManager2;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObjectRO;

import java.util.Collection;

public class GetAllRoom extends LobbyProcessor {
    
    @Override
    protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
        LobbyCommandResult result = new LobbyCommandResult();
        RoomManager2 roomManager = handler.getRoomManager();
        Collection<RoomInfo> rooms =  roomManager.fetchAll();
        int status = S.UNKNOWN_ERROR;
		if(rooms != null) {
        	PuArrayList arrayList = new PuArrayList();
	        for(RoomInfo room: rooms) {
        		arrayList.addFrom(room.toPuObject());
			}
			// The data set here is the JSON text of the array, not the PuArrayList object.
			result.setData(arrayList.toJSON());
			status = S.OK;
		}
		result.setStatus(status);
		return result;
	}

}
