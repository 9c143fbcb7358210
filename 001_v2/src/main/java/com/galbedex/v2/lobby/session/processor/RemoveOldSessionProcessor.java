/*
 * Processor run only on the keys of a user's older sessions. It deletes each entry by setting its
 * value to null and returns the removed session; the resulting id-to-session map is then published
 * to other members.
 */
package com.galbedex.v2.lobby.session.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.session.Session;
import com.nhb.common.BaseLoggable;

import java.util.Map;

/**
 * a processor for removing old session if new session create
 */
public class RemoveOldSessionProcessor extends BaseLoggable implements EntryProcessor<Object, Session> {
    private static final long serialVersionUID = 7304670540811553746L;

    private Session newSession;

    public RemoveOldSessionProcessor() {
    }

    @Override
    public Object process(Map.Entry<Object, Session> entry) {
        Session s = entry.getValue();
        this.getLogger().debug("remove session: {}", s.getSessionId());
        // Setting the value to null removes the entry from the map rather than storing a null.
        entry.setValue(null);
        return s;
    }

    @Override
    public EntryBackupProcessor<Object, Session> getBackupProcessor() {
        // Backups repeat the same removal so that backup copies match the primary.
        return this::process;
    }

    /**
     * @return the newSession
     */
    public Session getNewSession() {
        return newSession;
    }

    /**
     * @param newSession the newSession to set
     */
    public void setNewSession(Session newSession) {
        this.newSession = newSession;
    }
}
