/*
 * Read-only processor run over the whole session map that returns each session of the given user
 * except the one just stored under newId. Other entries yield null, which the caller filters out
 * before removing the matches.
 */
package com.galbedex.v2.lobby.session.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.session.Session;

import java.util.Map;

/**
 * the processor to fetch all old sessions on other member, for remove, if new session had been created.
 */
public class FetchSessionByUserName implements EntryProcessor<Object , Session> {
    private static final long serialVersionUID = -3650303611582839309L;

    private String userName;
    private long newId;

    public FetchSessionByUserName(String userName, long newId) {
        this.userName = userName;
        this.newId = newId;
    }

    @Override
    public Session process(Map.Entry<Object, Session> entry) {
        Session s = entry.getValue();
        // The key is cast to long because the session map uses Long ids. E.g. with newId 42, a
        // same-user session under 17 is returned and the one under 42 is not.
        if (s != null && ((long) entry.getKey()) != this.newId && s.getUserName().equals(this.userName)) {
            return s;
        } else {
            return null;
        }
    }

    @Override
    public EntryBackupProcessor<Object, Session> getBackupProcessor() {
        // Nothing is changed, so backups need no processing.
        return null;
    }
}
