/*
 * Builds map keys for subscriptions from the user name alone, prefixed by the list key. Null input
 * yields null, which ChannelManager2 checks before touching the map.
 */
package com.galbedex.v2.lobby.channel;

import com.galbedex.v2.lobby.user.User;
import com.nhb.common.utils.StringUtils;

public class KeySubscriberGenerator {

    public String generateKeyForSubscriberList() {
        return StringUtils.implodeWithGlue(":", "subscriber");
    }

    /**
     * Two users with the same user name map to the same key.
     */
    public <T extends User> String generateKeyForUser(T user) {
        if (user != null) {
            return StringUtils.implodeWithGlue(":", this.generateKeyForSubscriberList(), user.getUserName());
        }
        return null;
    }

    public String generateKeyForUser(String userName) {
        if (userName != null) {
            return StringUtils.implodeWithGlue(":", this.generateKeyForSubscriberList(), userName);
        }
        return null;
    }
}
