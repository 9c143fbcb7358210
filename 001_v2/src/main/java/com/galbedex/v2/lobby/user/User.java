package com.galbedex.v2.lobby.user;

import java.util.Map;

/**
 * Every field crosses toMap and fromMap as a string, so numeric values such as the location have
 * to be converted on each side.
 */
public interface User {
	/**
	 * get user name
	 * 
	 * @return user name
	 */
	String getUserName();

	/**
	 * get user id
	 * 
	 * @return user id
	 */
	String getUserId();
	
	/**
	 * Convert this object to Map
	 * 
	 * @return user info in Map format
	 */
	Map<String, String> toMap();

	/**
	 * load data from Map to this object
	 * 
	 * @param data
	 *            user information to load
	 */
	void fromMap(Map<String, String> data);

	/**
	 * current memberId of this user, memberId is used for identify user in a
	 * group of user
	 * 
	 * @return memberId
	 */
	String getMemberId() ;

	/**
	 * assign this user with new memberId
	 * 
	 * @param memberId
	 *            new memberId
	 */
	void setMemberId(String memberId);

	/**
	 * get current location of this user
	 * 
	 * @return location id
	 */
	int getUserLocation();

	/**
	 * assign this user into new location
	 * 
	 * @param userLocation
	 *            new location
	 */
	void setUserLocation(int userLocation);

	/**
	 * get current sessionId
	 * 
	 * @return sessionId of this user
	 */
	String getSessionId();
	
	/**
	 * reset active time to current time, it's often used for validate timeout
	 */
	
	void resetActiveTime();
}
