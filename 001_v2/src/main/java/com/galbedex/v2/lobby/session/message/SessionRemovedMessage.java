/*
 * Serializable carrier for the sessions removed at login. It is published on the sessions-removed
 * topic so that each member's listener can dispatch a removal event.
 */
package com.galbedex.v2.lobby.session.message;

import java.io.Serializable;
import java.util.Map;

/**
 * a message to publish a session removed.
 */
public class SessionRemovedMessage implements Serializable {
    private static final long serialVersionUID = -941242909400484441L;

    /**
     * Maps each session id to the removed session returned by the remove processor.
     */
    private Map<Long, Object> sessionsRemoved;

    public SessionRemovedMessage(Map<Long, Object> sessionsRemoved) {
        this.sessionsRemoved = sessionsRemoved;
    }

    public Map<Long, Object> getSessionsRemoved() {
        return sessionsRemoved;
    }

    public void setSessionsRemoved(Map<Long, Object> sessionsRemoved) {
        this.sessionsRemoved = sessionsRemoved;
    }
}
