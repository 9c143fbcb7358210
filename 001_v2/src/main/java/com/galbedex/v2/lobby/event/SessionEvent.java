/*
 * Event carrying a map of removed sessions keyed by long ids, with SESSION_REMOVED as its defined
 * type.
 */
package com.galbedex.v2.lobby.event;

import com.nhb.eventdriven.impl.AbstractEvent;

import java.util.HashMap;
import java.util.Map;

public class SessionEvent extends AbstractEvent {

    public static final String SESSION_REMOVED = "session_is_removed";

    private Map<Long, Object> removedSessions;

    public SessionEvent(String type) {
        super();
        this.setType(type);
        this.removedSessions = new HashMap<>();
    }

    public SessionEvent(String type, Map<Long, Object> sessionsRemoved) {
        this(type);
        // Stores the caller's map itself, replacing the empty map made by the other constructor,
        // so later changes by the caller show through the event.
        this.removedSessions = sessionsRemoved;
    }

    public Map<Long, Object> getRemovedSessions() {
        return removedSessions;
    }

    public void setRemovedSessions(Map<Long, Object> removedSessions) {
        this.removedSessions = removedSessions;
    }

}
