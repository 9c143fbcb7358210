package com.galbedex.v2.lobby.user.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Published on "lagen2:user:update". It is a map, because Lagen2LobbyApiIplm reads the same topic
 * as Map with the keys userId, assets, requestId and result, while UserManager2 reads the getters
 * below, which are views of those keys.
 */
public class UserInfoUpdatedMessage extends HashMap<String, Object> {

	private static final long serialVersionUID = -2530420587722880367L;

	public UserInfoUpdatedMessage() {
	}

	public UserInfoUpdatedMessage(String userId, Map<String, Object> updatedFields, String memberId) {
		setUserId(userId);
		setUpdatedFields(updatedFields);
		setMemberId(memberId);
	}

	public String getUserId() {
		return (String) get("userId");
	}

	public void setUserId(String userId) {
		put("userId", userId);
	}

	public String getUserName() {
		return (String) get("userName");
	}

	public Object getUpdatedFields() {
		return get("assets");
	}

	public void setUpdatedFields(Map<String, Object> updatedFields) {
		put("assets", updatedFields);
	}

	public String getMemberId() {
		return (String) get("memberId");
	}

	public void setMemberId(String memberId) {
		put("memberId", memberId);
	}

}
