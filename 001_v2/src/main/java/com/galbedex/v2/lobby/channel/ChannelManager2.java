/*
 * Tracks which channel each user is subscribed to, across a Hazelcast cluster. It uses a shared
 * IMap whose key comes only from the user name, so each user holds at most one subscription. Each
 * value records user name, the adding member's uuid, channel name and user id. The manager listens
 * to that map on every member and turns added, updated and removed entries into SubscribeEvents
 * dispatched locally. Re-subscribing a user to another channel therefore overwrites the entry and
 * arrives as an update, which is also reported as "subscribed". Queries scan the map either with a
 * SQL predicate or with an entry processor filtering by channel.
 */
package com.galbedex.v2.lobby.channel;

import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.MemberAttributeEvent;
import com.hazelcast.core.MembershipEvent;
import com.hazelcast.core.MembershipListener;
import com.hazelcast.map.listener.EntryAddedListener;
import com.hazelcast.map.listener.EntryRemovedListener;
import com.hazelcast.map.listener.EntryUpdatedListener;
import com.hazelcast.query.SqlPredicate;
import com.galbedex.v2.lobby.channel.entryprocessor.FetchByChannelNameEntryProcessor;
import com.galbedex.v2.lobby.channel.entryprocessor.RemoveSubscriberEntryProcessor;
import com.galbedex.v2.lobby.event.SubscribeEvent;
import com.galbedex.v2.lobby.user.User;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChannelManager2 extends BaseEventDispatcher
        implements EntryAddedListener<String, Subscriber>, EntryRemovedListener<String, Subscriber>,
        EntryUpdatedListener<String, Subscriber>, MembershipListener {

    private static String SUBSCRIBERS_MAP_KEY = "lagen2:subscribers";

    private static String CHANNELS_MAP_KEY = "lagen2:channels";

    private IMap<String, Subscriber> subscribers;

    private String SUBSCRIBERS_SET = "lagen2:channels:%:subscribers";

    private String subscribersListenerId = null;

    private HazelcastInstance hazelcastInstance;

    private KeySubscriberGenerator keySubscriberGenerator = new KeySubscriberGenerator();

    public ChannelManager2(HazelcastInstance hazelcastInstance) {
        this.hazelcastInstance = hazelcastInstance;
        // Must run in the constructor because every other method reads the subscribers field
        // assigned there.
        this.initHazelcastListening();
    }

    private void initHazelcastListening() {
        this.subscribers = hazelcastInstance.getMap(SUBSCRIBERS_MAP_KEY);
        // includeValue is true because the entry handlers read getValue and getOldValue to build
        // events.
        this.subscribers.addEntryListener(this, true);
        // Ordered index on channelName, which serves predicate queries on that attribute.
        this.subscribers.addIndex("channelName", true);
        this.hazelcastInstance.getCluster().addMembershipListener(this);
    }

    private String getMemberId() {
        // Stored in each Subscriber so an entry records which cluster member created it.
        return this.hazelcastInstance.getCluster().getLocalMember().getUuid();
    }

    /**
     * Reduces fetch(channelName) to user names; returns an empty set when the channel has no
     * subscribers.
     */
    public Set<String> getSubscribers(String channelName) {
        Collection<Subscriber> subscribers = fetch(channelName);
        Set<String> set = new HashSet<>();
        if (subscribers.size() > 0) {
            for (Subscriber subscriber : subscribers) {
                set.add(subscriber.getUserName());
            }
            return set;
        }
        return set;
    }

    public Collection<Subscriber> fetch(String pattern, Object... args) {
        // The caller supplies a format pattern; for example fetch("channelName = '%s'", "lobby")
        // queries with "channelName = 'lobby'".
        String sql = String.format(pattern, args);
        getLogger().debug("Fetching subsribers with sql: " + sql);
        Collection<Subscriber> results = subscribers.values(new SqlPredicate(sql));
        getLogger().debug("Results size: " + results.size());
        return results;
    }

    public Collection<Subscriber> fetch(String channelName) {
        // Runs the processor on every entry in the map; non-matching entries yield null results,
        // which the loop below drops.
        Map<String, Object> map = subscribers.executeOnEntries(new FetchByChannelNameEntryProcessor(channelName));
        Collection<Subscriber> list = new ArrayList<>();
        if (map.size() > 0) {
            for (Map.Entry<String, Object> subscriber : map.entrySet()) {
                if (subscriber.getValue() != null) {
                    list.add((Subscriber) subscriber.getValue());
                }
            }
            return list;
        }
        return list;
    }

    public <T extends User> Subscriber addSubscriber(String channelName, T user) {
        String key = keySubscriberGenerator.generateKeyForUser(user);
        Subscriber subscriber = null;
        if (key != null) {
            try {
                // IMap.put returns the previous value. The result is therefore the subscription
                // this one replaced, or null for a first subscription or when the put throws and
                // is only logged.
                subscriber = subscribers
                        .put(key, new Subscriber(user.getUserName(), getMemberId(), channelName, user.getUserId()));
            } catch (Exception e) {
                getLogger().error("error when put subsribe: ", e);
            }
        }
        return subscriber;
    }

    public Subscriber removeSubscriber(String userName) {
        String key = keySubscriberGenerator.generateKeyForUser(userName);
        Subscriber removed = null;
        if (key != null) {
            // Unlike the two-argument overload, exceptions from the entry processor propagate to
            // the caller.
            removed = (Subscriber) subscribers.executeOnKey(key, new RemoveSubscriberEntryProcessor());
        }
        return removed;
    }

    /**
     * channelName does not take part; the key depends only on the user, so whatever subscription
     * the user has is removed.
     */
    public <T extends User> Subscriber removeSubscriber(String channelName, T user) {
        String key = keySubscriberGenerator.generateKeyForUser(user);
        Subscriber removed = null;
        if (key != null) {
            try {
                removed = (Subscriber) subscribers.executeOnKey(key, new RemoveSubscriberEntryProcessor());
            } catch (Exception e) {
                getLogger().error("error when remove subsribe: ", e);
            }
        }
        return removed;
    }

    @Override
    public void memberAdded(MembershipEvent membershipEvent) {

    }

    @Override
    public void memberAttributeChanged(MemberAttributeEvent memberAttributeEvent) {

    }

    @Override
    public void memberRemoved(MembershipEvent membershipEvent) {

    }

    @Override
    public void entryUpdated(EntryEvent<String, Subscriber> item) {
        getLogger().debug("entry updated in subscribers...");
        // Fired when an existing user's entry is overwritten, typically by a move to a different
        // channel; the new value supplies the channel.
        this.dispatchEvent(new SubscribeEvent("subscribed", item.getValue().getUserName(),
                item.getValue().getChannelName()));
    }

    @Override
    public void entryRemoved(EntryEvent<String, Subscriber> item) {
        getLogger().debug("entry removed in subscribers...");
        // The old value is the only source of the user and channel here, so no event is sent
        // without it.
        if (item.getOldValue() != null) {
            this.dispatchEvent(new SubscribeEvent("unsubscribed", item.getOldValue().getUserName(),
                    item.getOldValue().getChannelName()));
        }
    }

    @Override
    public void entryAdded(EntryEvent<String, Subscriber> item) {
        getLogger().debug("entry added in subscribers...");
        this.dispatchEvent(new SubscribeEvent("subscribed", item.getValue().getUserName(),
                item.getValue().getChannelName()));
    }

}
