/*
 * Creates config values that Config could not find in Redis. For the two field names it
 * recognizes, it reads a Lua script from the classpath, registers it with scriptLoad, saves the
 * returned SHA back through Config under the same field, and returns it. Any other name dispatches
 * a CONFIG_NOT_FOUND event to listeners and returns null. One shared instance holds the
 * JedisService used for every script load.
 */
package com.galbedex.v2.lobby.config;

import com.nhb.common.cache.jedis.JedisService;
import com.nhb.eventdriven.impl.BaseEvent;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

class ConfigUpdateManager extends BaseEventDispatcher {

    public static final String CONFIG_NOT_FOUND = "configNotFount";
    private JedisService jedisService;

    private ConfigUpdateManager() {
    }

    private static ConfigUpdateManager instance = new ConfigUpdateManager();

    /**
     * The service is assigned only while the stored one is still null. The first non-null service
     * passed in therefore stays for the life of the singleton, and later arguments are ignored.
     */
    static ConfigUpdateManager getInstance(JedisService jedisService) {
        if (instance.jedisService == null) {
            instance.jedisService = jedisService;
        }
        return instance;
    }

    /**
     * Reads the whole classpath resource into a string. A missing resource or read failure is
     * caught, logged at debug level and returned as null, which updateConfig treats as nothing to
     * load.
     */
    private String getResourceAsText(String resource) {
        String text = null;
        StringWriter sw = new StringWriter();
        try (InputStream io = this.getClass().getResourceAsStream(resource)) {
            IOUtils.copy(io, sw);
            text = sw.toString();
        } catch (Exception ex) {
            this.getLogger().debug("unable to read get_rooms.lua file");
        }
        return text;
    }

    /**
     * Example: "getRoomsSHA" reads /get_rooms.lua, loads it, saves the SHA through Config and
     * returns it. A null name skips every branch and returns null without dispatching any event.
     */
    String updateConfig(Config config, String configName) {
        String result = null;
        String fileContent;
        if (configName != null) {
            if (configName.equals("getRoomsSHA")) {
                fileContent = getResourceAsText("/get_rooms.lua");
                if (fileContent != null) {
                    result = jedisService.scriptLoad(fileContent);
                    config.saveConfig("getRoomsSHA", result);
                    getLogger().debug(new StringBuilder("getRoomsSHA saved with value ").append(result).toString());
                }
            } else if (configName.equals("updateRoomUserCountSHA")) {
                fileContent = getResourceAsText("/update_room_user_count.lua");
                if (fileContent != null) {
                    result = jedisService.scriptLoad(fileContent);
                    config.saveConfig("updateRoomUserCountSHA", result);
                    getLogger().debug(
                            new StringBuilder("updateRoomUserCountSHA saved with value ").append(result).toString());
                }
            } else {
                // The event is typed "config" and carries the unknown name as its only argument,
                // so listeners can tell which field was requested.
                this.dispatchEvent(CONFIG_NOT_FOUND, new BaseEvent("config", new Object[] { configName }));
            }
        }
        return result;
    }
}
