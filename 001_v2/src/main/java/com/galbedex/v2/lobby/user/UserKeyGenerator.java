package com.galbedex.v2.lobby.user;

import com.nhb.common.utils.StringUtils;

/**
 * Generate hazelcast key for user and user list
 */


public class UserKeyGenerator<UserClass extends User> {
	
	
	/**
	 * get key for user list
	 * 
	 * @return key
	 */
	public String generateKeyForUserList() {
		// The prefix that every user key is built on, joined with ':'.
		return StringUtils.implodeWithGlue(":", "userName");
	}
	
	/**
	 * get key for target user
	 * 
	 * @param user
	 *            target user
	 * @return the user key
	 */
	public String generateKeyForUser(UserClass user) {
		// A null user gives a null key rather than a bare prefix.
		if (user != null)
			return StringUtils.implodeWithGlue(":", this.generateKeyForUserList(), user.getUserName());
		return null;
	}
	
	/**
	 * get key for user with target userName
	 * 
	 * @param userName
	 *            target user's userName
	 * @return the user key
	 */
	public String generateKeyForUser(String userName) {
		// A null userName gives a null key.
		if (userName != null)
			return StringUtils.implodeWithGlue(":", this.generateKeyForUserList(), userName);
		return null;
	}
	
}
