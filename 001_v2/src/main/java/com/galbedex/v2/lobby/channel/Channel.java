/*
 * A channel keeps its subscribers in two places: a set of user names and a map from user name to
 * user. The overloads that take a User update both and dispatch a SubscribeEvent through the
 * inherited event dispatcher. The overloads that take a bare name touch only the name set and send
 * no event. Listeners registered on the channel therefore hear about User-based changes only.
 */
package com.galbedex.v2.lobby.channel;

import com.galbedex.v2.lobby.event.SubscribeEvent;
import com.galbedex.v2.lobby.user.User;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Channel extends BaseEventDispatcher implements Serializable {

    private static final long serialVersionUID = -2805880025144221828L;

    private String name;

    /**
     * Plain HashSet, so duplicates are collapsed by user name, and the add and remove results
     * below report whether the name set changed.
     */
    private Set<String> subscribers = new HashSet<>();

    private Map<String, User> usersInGame = new ConcurrentHashMap<String, User>();

    private Map<String, User> usersInChannel = new ConcurrentHashMap<String, User>();

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public Channel(String name) {
        super();
        this.setName(name);
    }

    public Set<String> getSubscribers() {
        return subscribers;
    }

    /**
     * Returns false if the name was already present, yet the map entry is still overwritten and
     * "subscribed" is dispatched either way.
     */
    public <T extends User> boolean addSubscriber(T user) {
        boolean success = this.subscribers.add(user.getUserName());
        this.getUsersInChannel().put(user.getUserName(), user);
        this.dispatchEvent(new SubscribeEvent("subscribed", user.getUserName(), null));
        return success;
    }

    /**
     * The map entry is removed regardless, but "unsubscribed" fires only when the name was
     * actually in the set.
     */
    public <T extends User> boolean removeSubscriber(T user) {
        boolean success = this.subscribers.remove(user.getUserName());
        this.getUsersInChannel().remove(user.getUserName());
        if (success) {
            this.dispatchEvent(new SubscribeEvent("unsubscribed", user.getUserName(), null));
        }
        return success;
    }

    /**
     * Name-only variant: usersInChannel and listeners are left untouched.
     */
    public boolean removeSubscriber(String userName) {
        return this.subscribers.remove(userName);
    }

    public boolean addSubscriber(String userName) {
        return this.subscribers.add(userName);
    }

    /**
     * @return the usersInChannel
     */
    public Map<String, User> getUsersInChannel() {
        return usersInChannel;
    }

    /**
     * @param usersInChannel the usersInChannel to set
     */
    public void setUsersInChannel(Map<String, User> usersInChannel) {
        this.usersInChannel = usersInChannel;
    }

}
