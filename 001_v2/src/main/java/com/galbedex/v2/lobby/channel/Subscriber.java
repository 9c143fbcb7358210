/*
 * Holds one user's subscription to one channel as four strings fixed at construction; only the
 * user name and the channel name can be read back.
 */
package com.galbedex.v2.lobby.channel;

import java.io.Serializable;

/**
 * One user's subscription to a channel, stored in the subscribers map by ChannelManager2.
 */
public class Subscriber implements Serializable {

    private static final long serialVersionUID = 2215488370964510587L;

    private String userName;
    private String memberId;
    private String channelName;
    private String userId;

    /**
     * All four arguments are strings, so the order user name, member id, channel name, user id
     * must be kept: a swapped call still compiles.
     */
    public Subscriber(String userName, String memberId, String channelName, String userId) {
        this.userName = userName;
        this.memberId = memberId;
        this.channelName = channelName;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getChannelName() {
        return channelName;
    }

}
