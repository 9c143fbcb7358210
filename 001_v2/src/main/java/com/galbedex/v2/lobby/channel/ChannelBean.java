package com.galbedex.v2.lobby.channel;

import java.io.Serializable;

/**
 * Serializable holder for a channel name, a subscribers key and a member id. The constructor takes
 * them in the order name, subscribersKey, memberId, not in field order.
 */
public class ChannelBean implements Serializable {

    private static final long serialVersionUID = 5960003753751041304L;

    private String name;

    private String memberId;

    private String subscribersKey;

    public ChannelBean(String name, String subscribersKey, String memberId) {
        super();
        this.name = name;
        this.subscribersKey = subscribersKey;
        this.memberId = memberId;
    }

    /**
     * @return the memberId
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * @param memberId the memberId to set
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * @return the subscribersKey
     */
    public String getSubscribersKey() {
        return subscribersKey;
    }

    /**
     * @param subscribersKey the subscribersKey to set
     */
    public void setSubscribersKey(String subscribersKey) {
        this.subscribersKey = subscribersKey;
    }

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

}
