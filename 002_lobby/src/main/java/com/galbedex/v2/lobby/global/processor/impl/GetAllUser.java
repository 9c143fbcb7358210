/*
 * Returns every user from the user manager, each converted to a map, inside a PuObject that holds
 * "count" and "users". When the manager returns a null collection, no data is set and the status
 * stays S.UNKNOWN_ERROR.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.user.User;
import com.galbedex.v2.lobby.user.UserManager2;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.utils.ObjectUtils;

import java.util.Collection;

public class GetAllUser extends LobbyProcessor {

    @Override
    protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
        LobbyCommandResult result = new LobbyCommandResult();
        UserManager2<User> userManager = handler.getUserManager();

        Collection<User> users = userManager.fetchAll();

        int status = S.UNKNOWN_ERROR;
        if (users != null) {
            PuArrayList arrayList = new PuArrayList();
            for (User user : users) {
                arrayList.addFrom(ObjectUtils.toMap(user));
            }

            PuObject data = new PuObject();
            // The count is taken after conversion, so it equals the number of users that fetchAll
            // returned.
            data.set("count", arrayList.size());
            data.set("users", arrayList);

            result.setData(data);
            status = S.OK;
        }
        result.setStatus(status);
        return result;
    }

}
