package com.galbedex.v2.lobby.session;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IAtomicLong;
import com.hazelcast.core.IMap;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.galbedex.v2.lobby.event.SessionEvent;
import com.galbedex.v2.lobby.session.message.SessionRemovedMessage;
import com.galbedex.v2.lobby.session.processor.FetchSessionByUserName;
import com.galbedex.v2.lobby.session.processor.GetSessionByUserNameProcessor;
import com.galbedex.v2.lobby.session.processor.RemoveOldSessionProcessor;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the cluster-wide session map and id counter, plus this member's own session ids mapped to
 * their last-touch time in milliseconds.
 */
public class SessionManager extends BaseEventDispatcher {

	private static final String SESSION_MAP_KEY = "lagen2:sessions";
	private static final String SESSION_ID = "sessionId";

	private static final String SESSIONS_REMOVED_TOPIC = "topic:sessionsRemoved";

	private IMap<Long, Session> sessions;
	private ConcurrentHashMap<String, Long> localSessions;
	private IAtomicLong id;
	private HazelcastInstance hazelcastInstance;

	/**
	 * the listener will be called if old session will be removed from another servers
	 **/
	private MessageListener<SessionRemovedMessage> sessionsRemovedListener = new MessageListener<SessionRemovedMessage>() {
		// Dispatches session_is_removed only for a non-null message with at least one removed
		// session. Empty batches raise no event.
		@Override
		public void onMessage(Message<SessionRemovedMessage> receivedMessage) {
			SessionRemovedMessage message = receivedMessage.getMessageObject();
			if (message != null) {
				Map<Long, Object> sessionsRemoved = message.getSessionsRemoved();
				if (sessionsRemoved.size() > 0) {
					getLogger().debug("recieved message in removed sessions listener, dispatch event SESSION_REMOVED");
					dispatchEvent(new SessionEvent("session_is_removed", sessionsRemoved));
				}
			}
		}
	};
	/**
	 * the topic is used to publish messages containing got removed sessions, in order for other's servers to recognise something had just happened.
	 **/
	private ITopic<SessionRemovedMessage> sessionsRemovedTopic;
	
	/**
	 * Only refreshes ids already tracked here. Unknown or null ids are not added.
	 */
	public void resetLocalSessionTime(String sessionId) {
		if(sessionId!= null && localSessions.containsKey(sessionId)) {
			localSessions.replace(sessionId, System.currentTimeMillis());
		}
	}
	

	/**
	 * init runs first, so a null instance throws before the local map is created.
	 */
	public SessionManager(HazelcastInstance hazelcastInstance) {
		this.init(hazelcastInstance);
		setLocalSessions(new ConcurrentHashMap<>());
	}

	private void init(HazelcastInstance hazelcastInstance) {
		if (hazelcastInstance == null) {
			throw new NullPointerException("hazelcast cant not be null");
		}
		this.hazelcastInstance = hazelcastInstance;
		this.id = this.hazelcastInstance.getAtomicLong(SESSION_ID);
		this.sessions = this.hazelcastInstance.getMap(SESSION_MAP_KEY);
		this.sessionsRemovedTopic = this.hazelcastInstance.getTopic(SESSIONS_REMOVED_TOPIC);
		// Every member that builds a manager registers here, this one included, so its own
		// publishes also raise the event.
		this.sessionsRemovedTopic.addMessageListener(this.sessionsRemovedListener);
		// Unordered index on userName, suited to equality lookups by user name.
		this.sessions.addIndex("userName", false);
	}
	
	/**
	 * Adding an id that is already tracked overwrites its time.
	 */
	public void add(String sessionId) {
		this.localSessions.put(sessionId , System.currentTimeMillis());
	}
	
	/**
	 * Puts a logged-in session into the cluster session map and removes the same user's older
	 * sessions, which every member is told of by the sessions-removed topic.
	 */
	public void add(Session session) {
		long newId = this.id.incrementAndGet();
		this.sessions.put(newId, session);
		Map<Long, Object> oldSessions = this.fetchAllOldSession(session, newId);
		oldSessions.values().removeIf(value -> value == null);
		if (oldSessions.size() > 0) {
			this.publishRemovedSessions(this.sessions.executeOnKeys(oldSessions.keySet(), new RemoveOldSessionProcessor()));
		}
	}

	/**
	 * Returns the given id whether or not it was tracked.
	 */
	public String removeLocalSession(String sessionId) {
		if(sessionId != null && this.localSessions.containsKey(sessionId)) {
			this.localSessions.remove(sessionId);
		}
		return sessionId;
	}

	private void publishRemovedSessions(Map<Long, Object> removedSessions) {
		if (this.sessionsRemovedTopic != null) {
			this.getLogger().debug("publish removed sessions");
			SessionRemovedMessage message = new SessionRemovedMessage(removedSessions);
			this.sessionsRemovedTopic.publish(message);
		}
	}

	/* fetch all other sessions with the same username as the new session */
	private Map<Long, Object> fetchAllOldSession(Session newSession, long newId) {
		return this.sessions.executeOnEntries(new FetchSessionByUserName(newSession.getUserName(), newId));
	}

	/**
	 * getting all sessions of a user, with the given userName.
	 *
	 * @param userName the user name to look up
	 * @return collection of the processor results for the user's sessions
	 */
	public Collection<Object> getAllSessions(String userName) {
		return this.fetch(userName);
	}

	@SuppressWarnings("unchecked")
	private Collection<Object> fetch(String userName) {
		// Only the processor results are returned; the session keys are dropped.
		return this.sessions.executeOnEntries(new GetSessionByUserNameProcessor(userName)).values();
	}

	public ConcurrentHashMap<String, Long> getLocalSessions() {
		return localSessions;
	}

	public void setLocalSessions(ConcurrentHashMap<String, Long> localSessions) {
		this.localSessions = localSessions;
	}

}
