/*
 * Read-only processor that returns an entry's session when its user name equals the given one, and
 * null otherwise. getAllSessions collects these results over every entry.
 */
package com.galbedex.v2.lobby.session.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.session.Session;

import java.util.Map;

public class GetSessionByUserNameProcessor implements EntryProcessor<Object, Session> {
    private static final long serialVersionUID = -7445983554877884395L;

    private String userName;

    public GetSessionByUserNameProcessor(String userName) {
        this.userName = userName;
    }

    @Override
    public EntryBackupProcessor<Object, Session> getBackupProcessor() {
        // No backup processor is supplied, since the entry is left unchanged.
        return null;
    }

    @Override
    public Object process(Map.Entry<Object, Session> entry) {
        Session s = entry.getValue();
        // Entries whose value is null are skipped before the name is compared.
        if (s != null && s.getUserName().equals(this.userName)) {
            return s;
        } else {
            return null;
        }
    }
}
