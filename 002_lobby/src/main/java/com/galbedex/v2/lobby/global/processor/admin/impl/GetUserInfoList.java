package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.models.UserInfoModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages user records, optionally filtered by a search term "q", and reports the overall user
 * count unless the search or the fetch fails.
 */
public class GetUserInfoList extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		PuObject data = new PuObject();
		List<PuObject> userList = new ArrayList<PuObject>();
		UserInfoModel userInfoModel = handler.getModelFactory().newModel(UserInfoModel.class);
		if (request != null) {
			int start = 0;
			int display = 10;
			// start and display are taken as given; unlike the other list commands they are not
			// clamped.
			if (request.variableExists("start")) {
				start = request.getInteger("start");
			}
			if (request.variableExists("display")) {
				display = request.getInteger("display");
			}
			List<UserInfo> users = null;
			if (request.variableExists("q")) {
				String q = request.getString("q");
				// Percent signs and quotes are removed so the term carries no wildcards of its
				// own, then it is wrapped as a contains match; e.g. "ab%c" becomes "%abc%".
				q = q.replaceAll("[%']", "");
				// A term that is empty after stripping runs no search, so the list comes back
				// empty.
				if (!q.isEmpty()) {
					q = new StringBuilder("%").append(q).append("%").toString();
					// A failed search is logged and answered with status 1 and the exception.
					try {
						users = userInfoModel.findByQuery(q, display, start);
					} catch (Exception e) {
						this.getLogger().error("error while search user by query", e);
						return new LobbyCommandResult(S.UNKNOWN_ERROR, e);
					}
				}
			} else if (request.variableExists("from") && request.variableExists("to")) {
				// date range is read but no search is done for it
				request.getLong("from");
				request.getLong("to");

			} else {
				users = userInfoModel.fetch(start, display);
				// A failed fetch, which the model answers with null, is answered with status 1.
				if (users == null) {
					return new LobbyCommandResult(S.UNKNOWN_ERROR, null);
				}
			}
			if (users != null && users.size() > 0) {
				for (UserInfo userInfo : users) {
					userList.add(userInfo.toPuObject());
				}
			}
		}
		data.set("users", userList);
		// The count covers all users, not the filtered matches, and is sent even when the request
		// is null.
		int count = userInfoModel.getTotalCount();
		data.set("count", count);
		int status = S.OK;
		return new LobbyCommandResult(status, data);
	}

}
