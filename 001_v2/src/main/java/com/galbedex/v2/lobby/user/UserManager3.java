/*
 * Tracks logged-in users in two places: a cluster-wide Hazelcast map from user name to UserInfo,
 * and two local maps pairing session ids and user names for sessions held on this node. The local
 * maps are read and written only under one lock, taken with a one-second wait, while the cluster
 * map is written outside it. add and removeByUserName dispatch loggedIn and loggedOut events with
 * the user id once their change succeeds.
 */
package com.galbedex.v2.lobby.user;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.galbedex.v2.lobby.event.UserEvent;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manage users information
 *
 */
public class UserManager3 extends BaseEventDispatcher {

	public static final String GLOBAL_USER_MAP_KEY = "lagen2:users";
	
	private HazelcastInstance hazelcast;
	private IMap<String, UserInfo> users;
	private final Lock lock = new ReentrantLock();
	/**
	 * The two maps mirror each other: a pair is in one exactly when its reverse is in the other.
	 */
	private final Map<String, String> sessionIdToUserNames = new HashMap<>();
	private final Map<String, String> userNameToSessionIds = new HashMap<>();

	public UserManager3(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
		this.init();

	}

	private void init() {
		if (this.hazelcast != null) {
			users = this.hazelcast.getMap(GLOBAL_USER_MAP_KEY);
		} else {
			throw new RuntimeException("Hazelcast cannot be null");
		}
	}

	public UserInfo getUserByUserName(String userName) {
		if (userName != null) {
			return this.users.get(userName);
		}
		return null;
	}
	
	public boolean isUserConnectToLocalNode(String userName) {
		if (userName == null) {
			return false;
		}
		try {
			// Waits at most 1 second. A timeout or an interrupt reads as not connected; an
			// interrupt stays set, so a following add fails rather than overwrite a session.
			if (lock.tryLock(1, TimeUnit.SECONDS)) {
				try {
					return this.userNameToSessionIds.containsKey(userName);
				} finally {
					lock.unlock();
				}
			} 
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return false;
	}

	/**
	 * Returns true only when this node had no session for the user name and stores both the local
	 * pair and the cluster entry; a null argument, a name already held, or a lock wait over one
	 * second returns false with no event.
	 */
	public boolean add(String sessionId, UserInfo user) {
		if(sessionId != null && user != null) {
			if(!this.isUserConnectToLocalNode(user.getUserName())) {
				boolean isOk = false;
				try {
					if (lock.tryLock(1, TimeUnit.SECONDS)) {
						boolean isNew;
						try {
							// Checked again under the lock: a concurrent add for the same name may
							// have stored its session since the check above.
							isNew = this.userNameToSessionIds.putIfAbsent(user.getUserName(), sessionId) == null;
							if (isNew) {
								this.sessionIdToUserNames.put(sessionId, user.getUserName());
							}
						} finally {
							lock.unlock();
						}
						if (isNew) {
							// The cluster put runs after the lock is released, so a concurrent
							// isUserConnectToLocalNode can see the name before the cluster map
							// holds it.
							this.users.put(user.getUserName(), user);
							isOk = true;
						}
					} 
				} catch (InterruptedException e) {
					throw new RuntimeException("Error while acquiring lock", e);
				} finally {
					if(isOk) {
						this.dispatchEvent(new UserEvent("loggedIn", user.getUserId()));
					}
				}
				return isOk;
			}
		}
		return false;
	}

	public void removeByUserName(String userName) {
		if (this.isUserConnectToLocalNode(userName)) {
			String userId = null;
			try {
				// If the lock is not obtained within one second the user stays registered and no
				// event is sent.
				if (lock.tryLock(1, TimeUnit.SECONDS)) {
					try {
						String sessionId = this.userNameToSessionIds.get(userName);
						this.sessionIdToUserNames.remove(sessionId);
						this.userNameToSessionIds.remove(userName);
					} finally {
						lock.unlock();
					}
					UserInfo user = this.users.remove(userName);
					// The cluster entry may already be gone, removed elsewhere.
					if (user != null) {
						userId = user.getUserId();
					}
				} 
			} catch (InterruptedException e) {
				throw new RuntimeException("Error while acquiring lock", e);
			} finally {
				if(userId != null) {
					this.dispatchEvent(new UserEvent("loggedOut", userId));
				}
			}
		}
	}

	/**
	 * Unlike the other lookups, a lock timeout here throws instead of returning a value; an
	 * unknown session id returns null.
	 */
	public String getUserNameBySessionId(String sessionId) {
		try {
			if (lock.tryLock(1, TimeUnit.SECONDS)) {
				try {
					return this.sessionIdToUserNames.get(sessionId);
				} finally {
					lock.unlock();
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException("Unable to aquire lock", e);
		} 
		throw new RuntimeException("Unable to aquire lock");
	}

}
