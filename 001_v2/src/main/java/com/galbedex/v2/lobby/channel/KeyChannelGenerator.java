/*
 * Builds colon-glued key strings for channels; each channel key extends the fixed list key with
 * the channel name.
 */
package com.galbedex.v2.lobby.channel;

import com.nhb.common.utils.StringUtils;

public class KeyChannelGenerator {
    public String generateKeyForChannelList() {
        return StringUtils.implodeWithGlue(":", "lagen2", "channels", "channelName");
    }

    public String generateKeyForChannel(String channelName) {
        return StringUtils.implodeWithGlue(":", this.generateKeyForChannelList(), channelName);
    }
}
