package com.galbedex.v2.lobby.channel.entryprocessor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.channel.Subscriber;
import com.nhb.common.BaseLoggable;

import java.util.Map;

/**
 * Removes one subscription entry inside Hazelcast and hands back the value it held.
 * ChannelManager2 runs it on a single key.
 */
public class RemoveSubscriberEntryProcessor extends BaseLoggable implements EntryProcessor<String, Subscriber> {

    private static final long serialVersionUID = 1044828327083547085L;

    @Override
    public EntryBackupProcessor<String, Subscriber> getBackupProcessor() {
        // Backups replay the same process, so replicas drop the entry too.
        return this::process;
    }

    @Override
    public Object process(Map.Entry<String, Subscriber> entry) {
        this.getLogger().debug("remove subsriber in RemoveSubscriberEntryProcessor");
        Subscriber oldValue = entry.getValue();
        // In a Hazelcast entry processor, setting the value to null deletes the entry, which
        // triggers entryRemoved on listeners. For an absent key the old value, and so the result,
        // is null.
        entry.setValue(null);
        return oldValue;
    }

}
