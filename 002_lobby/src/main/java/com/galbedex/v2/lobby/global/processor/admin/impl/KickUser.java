/*
 * Disconnects each open socket of one user, found from the request's userId. The user manager maps
 * the id to a user name, and its session manager lists that name's sessions. Each session's id is
 * looked up in the handler's API to close the matching socket session. The reply is an empty
 * object with a status from the nested enum.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.session.Session;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.io.IOException;
import java.util.Collection;

public class KickUser extends LobbyProcessor {

	enum KickUserStatus{
		SUCCESS(0),
		UNKNOWN(1),
		MISSING_PARAMS(2)
		;
		private int code;
		private KickUserStatus (int code){
			this.setCode(code);
		}
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
	}
	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		// Stays UNKNOWN when the user has no open socket or every close throws.
		int status = KickUserStatus.UNKNOWN.getCode();
		if(request != null){
			if(request.variableExists("userId")){
				String userId = request.getString("userId");
				String userName = handler.getUserManager().getUserNameFromUserId(userId);
				Collection<Object> sessions = handler.getUserManager().getSessionManager().getAllSessions(userName);
				for(Object object : sessions){
					Session session = (Session)object;
					String sessionId = session.getSessionId();
					// The socket session is looked up twice; a session with no id or no live
					// socket is skipped.
					if(sessionId != null && handler.getApi().getSocketSession(sessionId) != null){
						try {
							handler.getApi().getSocketSession(sessionId).close();
							// One successful close is enough for SUCCESS, even if closing another
							// of the user's sockets later throws.
							status = KickUserStatus.SUCCESS.getCode();
						} catch (IOException e) {
							this.getLogger().error("error when close socket: ", e);
						}
					}
				}
			}else{
				status = KickUserStatus.MISSING_PARAMS.getCode();
			}
		}
		return new LobbyCommandResult(status, new PuObject());
	}

}
