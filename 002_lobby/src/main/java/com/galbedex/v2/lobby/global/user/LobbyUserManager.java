/*
 * Tracks which users are connected through this cluster member and keeps the other members
 * informed over Hazelcast topics. On add, the session is recorded in two local maps, the user goes
 * into the shared user store through the parent class, and the session is registered with
 * SessionManager. A kick message is then published on a cluster topic, and every subscribed member
 * dispatches a "kickuser" event if that name has a session it holds locally. A second topic
 * carries invite messages in the same way.
 */
package com.galbedex.v2.lobby.global.user;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.MembershipListener;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.galbedex.v2.lobby.channel.ChannelManager2;
import com.galbedex.v2.lobby.event.UserEvent;
import com.galbedex.v2.lobby.global.event.InviteEvent;
import com.galbedex.v2.lobby.global.user.message.InviteUserMessage;
import com.galbedex.v2.lobby.global.user.message.KickUserMessage;
import com.galbedex.v2.lobby.session.Session;
import com.galbedex.v2.lobby.session.SessionManager;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;
import com.galbedex.v2.lobby.user.UserLocation;
import com.galbedex.v2.lobby.user.UserManager2;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuObject;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LobbyUserManager extends UserManager2<User> implements MembershipListener {

	private static final String KICK_USER_TOPIC = "lagen2:topic:kickUser";
	private static final String INVITE_USER_TOPIC = "lagen2:topic:inviteUser";
	
	/**
	 * Local map from session id to user name. It can hold several sessions for the same name,
	 * because add never removes an older session from it.
	 */
	private Map<String, String> userNameBySessionIds;
	/**
	 * Local map from user name to that user's latest session only; a later add for the same name
	 * overwrites the value.
	 */
	private Map<String, String> sessionIdByUserName;
	private SessionManager sessionManager;
	private ITopic<KickUserMessage> kickUserTopic;
	private ITopic<InviteUserMessage> inviteUserTopic;
	
	private MessageListener<KickUserMessage> kickUserMessageListener = new MessageListener<KickUserMessage>() {
		
		public void onMessage(Message<KickUserMessage> message) {
			KickUserMessage userMessage = message.getMessageObject();
			if (userMessage != null) {
				kickUser(userMessage.getUserName(),userMessage.getMemberId());
			}
		}
	};
	
	/**
	 * Runs on each member that receives a kick message, and acts only if the name has a session on
	 * this node. The event carries that local session id and the id of the member that published
	 * the message.
	 */
	private void kickUser(String userName, String memberId) {
		if (isUserConnectToLocalNode(userName)) {
			getLogger().debug("dispatch event kick user: {}", userName);
			String sessionId = this.sessionIdByUserName.get(userName);
			UserEvent userLocalEvent = new UserEvent();
			userLocalEvent.setSessionId(sessionId);
			userLocalEvent.setType("kickuser");
			userLocalEvent.setUserName(userName);
			userLocalEvent.setMemberId(memberId);
			dispatchEvent(userLocalEvent);
		}
	}
	
	/**
	 * Turns a received invite message into an InviteEvent that carries the user list and the JSON
	 * info string. An empty user list dispatches nothing.
	 */
	private MessageListener<InviteUserMessage> inviteUserMessageListener = new MessageListener<InviteUserMessage>() {
		
		public void onMessage(Message<InviteUserMessage> message) {
			InviteUserMessage inviteMessage = message.getMessageObject();
			if (inviteMessage != null) {
				List<String> users = inviteMessage.getUsers();
				if (users.size() > 0) {
					String info = inviteMessage.getInfo();
					dispatchEvent(new InviteEvent("invite_user_event", users, info));
				}
			}
		}
	};
	
	// drop every user connected through this node from the shared user map
	public void removeAllConnectingUser() {
		// Only the shared store is cleaned; both local maps keep their entries.
		if (this.userNameBySessionIds.size() > 0) {
			for (Map.Entry<String, String> entry : this.userNameBySessionIds.entrySet()) {
				String userName = entry.getValue();
				String key = this.keyGenerator.generateKeyForUser(userName);
				this.getAllUsers().remove(key);
			}
		}
	}
	
	public LobbyUserManager(String gameName, String applicationId,
			ChannelManager2 channelManager,
			RabbitMQRPCProducer lagen2AssetClient,
			RabbitMQRPCProducer lagen2ActivityClient,
			RabbitMQRPCProducer distributorClient,
			HazelcastInstance hazelcast) {
		super(gameName, applicationId, hazelcast, lagen2AssetClient,
				lagen2ActivityClient, distributorClient);
		// initHazelcast creates the maps and subscribes the listeners; until it has run, add
		// returns without recording anything.
		initSessionManager(hazelcast);
		initHazelcast();
	}

	private void initSessionManager(HazelcastInstance hazelcast) {
		setSessionManager(new SessionManager(hazelcast));
	}

	private void initHazelcast() {
		this.userNameBySessionIds = new ConcurrentHashMap<>();
		this.sessionIdByUserName = new ConcurrentHashMap<>();
		this.kickUserTopic = this.hazelcastInstance.getTopic(KICK_USER_TOPIC);
		this.kickUserTopic.addMessageListener(this.kickUserMessageListener);
		this.inviteUserTopic = this.hazelcastInstance
				.getTopic(INVITE_USER_TOPIC);
		this.inviteUserTopic.addMessageListener(this.inviteUserMessageListener);
		getLogger().debug("########## member id on lobby user manager: {}", this.getMemberId());
	}

	@Override
	public String add(User user, boolean isResume, boolean isCharging,
			PuObject userInfoData) {
		// Returns null in every case; if the user is null, or the maps do not exist yet, nothing
		// is recorded.
		if (this.userNameBySessionIds != null) {
			if (user != null) {
				LobbyUser lobbyUser = (LobbyUser) user;
				String userName = lobbyUser.getUserName();
				this.userNameBySessionIds.put(user.getSessionId(), userName);

				this.sessionIdByUserName.put(userName, user.getSessionId());
				// add to allUser on hazelcast HazelcastInstance
				super.add(user, isResume, isCharging, userInfoData);
				// Registers both the bare session id and a Session that holds the name and this
				// member's id.
				this.sessionManager.add(user.getSessionId());
				this.sessionManager.add(new Session(user.getSessionId(), userName, this.getMemberId()));
				userDidLogin(lobbyUser, isResume, isCharging, userInfoData);
			}
		}
		return null;
	}
	
	/**
	 * Publishes the kick message before the parent's login handling runs. The message names this
	 * member, so receivers can tell which node the new login came from.
	 */
	private void userDidLogin(LobbyUser user, boolean isResume,  boolean isCharging,PuObject userInfoData){
    	//tell every node that this user logged in, so sessions elsewhere get a kick USER Event 
    	this.publishKickUser(user.getUserName());
    	super.userDidLogin(user,isResume, isCharging, userInfoData);
    }
	
	private void publishKickUser(String userName) {
		if (this.kickUserTopic != null) {
			KickUserMessage message = new KickUserMessage(
					userName, this.getMemberId());
			this.kickUserTopic.publish(message);
		}
	}

	/**
	 * Looks up the name in the local map, then fetches the user from the shared store by that
	 * name. The returned user may belong to a newer session than the one asked for.
	 */
	public LobbyUser getUserBySessionId(String sessionId) {
		if (sessionId != null) {
			String userName = this.userNameBySessionIds.get(sessionId);
			return userName == null ? null : (LobbyUser) this.getUserByUserName(userName);
		} else {
			return null;
		}
	}
	
	/**
	 * Scans the whole local map, so the cost grows with the number of sessions on this node; a
	 * name with no session yields an empty list.
	 */
	public List<String> getSessionsIdByUserName(String userName) {
		List<String> result = new ArrayList<>();
		for (Map.Entry<String, String> entry : userNameBySessionIds
				.entrySet()) {
			if (entry.getValue().equals(userName)) {
				result.add(entry.getKey());
			}
		}
		return result;
	}
	
	public String getSessionIdByUserName(String userName) {
		return this.sessionIdByUserName.get(userName);
	}

	/**
	 * Example: name a logs in with s1, then with s2, giving {s1:a, s2:a} and {a:s2}. Removing s1
	 * skips super.remove because the stored user holds s2. It drops s1 from the first map and
	 * keeps a:s2, because the two-argument remove needs an exact match. Failures are logged, not
	 * thrown.
	 */
	public void removeUserBySessionId(String sessionId) {
		if (sessionId != null) {
			getLogger().debug("start remove user with sessionId: {}", sessionId);
			if (this.userNameBySessionIds != null) {
				String userName = this.userNameBySessionIds.get(sessionId);
				if (userName != null) {
					try {
						LobbyUser user = this.getUserBySessionId(sessionId);
						// The session check keeps an old session from removing a user who has
						// since logged in again.
						if (user != null && user.getSessionId().equals(sessionId)) {
							super.remove(userName);
						}
						if (this.userNameBySessionIds.containsKey(sessionId)) {
							this.userNameBySessionIds.remove(sessionId);
						}
						// only if no newer login of the name has replaced this session
						this.sessionIdByUserName.remove(userName, sessionId);
						if(this.sessionManager.getLocalSessions().containsKey(sessionId)){
							this.sessionManager.removeLocalSession(sessionId);
						}
					} catch (Exception ex) {
						getLogger().error("error while remove session: ", ex);
					}
				}
			}
		}
	}
	
	/*
	 * chỉ xoá userName ra khỏi userNameBySessionIds
	 * không xoá user khỏi bất cứ bản đồ nào khác
	 */
	public void removeSessionId(String sessionId) {
		if (sessionId != null) {
			getLogger().debug("start remove user with sessionId: {}", sessionId);
			if (this.userNameBySessionIds != null) {
				String userName = this.userNameBySessionIds.get(sessionId);
				if (userName != null) {
					try {
						if (this.userNameBySessionIds.containsKey(sessionId)) {
							this.userNameBySessionIds.remove(sessionId);
						}
					} catch (Exception ex) {
						getLogger().error("error while remove session: ", ex);
					}
				}
			}
		}
	}

	/**
	 * Checks the latest-session map, so a name counts as local while its newest session was added
	 * here and has not been removed.
	 */
	public boolean isUserConnectToLocalNode(String userName) {
		if(userName==null) return false;
		return this.sessionIdByUserName.containsKey(userName);
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void sendInviteToUser(PuObject message, PuArray users) {
		
	}
	
	/**
	 * The message is sent in its JSON form; each member's invite listener then dispatches the
	 * event.
	 */
	public void sendInviteToUserOnOtherNode(PuObject message, List<String> users) {
		InviteUserMessage msg = new InviteUserMessage(users, message.toJSON());
		publishInviteUserOnOtherNode(msg);
	}

	private void publishInviteUserOnOtherNode(InviteUserMessage msg) {
		if (this.inviteUserTopic != null) {
			this.inviteUserTopic.publish(msg);
		}
	}

	/**
	 * Builds one entry per UserLocation value, keyed by the location's name, holding the parent's
	 * count for that location.
	 */
	public Map<String, Integer> getCcuInGames() {
		Map<String, Integer> ccus = new HashMap<>();
		for(UserLocation location : UserLocation.values()){
			int ccuByLocation = this.getCcuByLocation(location);
			ccus.put(location.getName(), ccuByLocation);
		}
		return ccus;
	}
	
	public String getUserNameBySessionId(String sessionId){
		return this.userNameBySessionIds.get(sessionId);
	}
	
}
