/*
 * Keeps a local registry of channels by name in a concurrent map. Creation is serialized by a
 * lock, while lookups and removal go straight to the map.
 */
package com.galbedex.v2.lobby.channel;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ChannelManager {

    private Lock lock = new ReentrantLock();

    private Map<String, Channel> channels = new ConcurrentHashMap<String, Channel>();

    public Collection<Channel> getChannels() {
        return this.channels.values();
    }

    public Channel getChannel(String name) {
        return this.channels.get(name);
    }

    public Boolean contains(String name) {
        return this.channels.containsKey(name);
    }

    public Channel addChannel(String name) {
        try {
            // Waits at most two seconds for the lock; if it is not acquired, the method falls
            // through and returns null. An interrupt during the wait is rethrown unchecked.
            if (lock.tryLock(2L, TimeUnit.SECONDS)) {
                try {
                    Channel channel = new Channel(name);
                    // An existing channel with the same name is replaced by a fresh, empty one.
                    this.channels.put(name, channel);
                    return channel;
                } finally {
                    lock.unlock();
                }
            }
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
        return null;
    }

    public boolean removeChannel(String name) {
        // The null check matters because ConcurrentHashMap rejects null keys; removal itself takes
        // no lock.
        if (name != null) {
            if (channels.remove(name) != null) {
                return true;
            }
            return false;
        }
        return false;
    }

}
