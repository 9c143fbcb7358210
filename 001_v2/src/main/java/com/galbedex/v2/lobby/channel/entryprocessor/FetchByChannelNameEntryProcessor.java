package com.galbedex.v2.lobby.channel.entryprocessor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.channel.Subscriber;

import java.util.Map;

/**
 * A read-only Hazelcast entry processor that returns an entry's Subscriber when its channel name
 * equals the given one, and null otherwise. ChannelManager2 runs it over every entry and keeps
 * only the non-null results.
 */
public class FetchByChannelNameEntryProcessor implements EntryProcessor<String, Subscriber> {

    private static final long serialVersionUID = -2308270797830703947L;

    String channelName;

    public FetchByChannelNameEntryProcessor(String channelName) {
        super();
        this.channelName = channelName;
    }

    @Override
    public EntryBackupProcessor<String, Subscriber> getBackupProcessor() {
        // No backup processor, because process never modifies the entry.
        return null;
    }

    @Override
    public Object process(Map.Entry<String, Subscriber> entry) {
        Subscriber subscriber = entry.getValue();
        // Exact, case-sensitive match via String.equals.
        if (subscriber.getChannelName().equals(channelName)) {
            return subscriber;
        }
        return null;
    }

}
