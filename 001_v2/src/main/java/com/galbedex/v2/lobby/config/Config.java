/*
 * Singleton that reads and writes fields of one Redis hash through a JedisService. When a field is
 * absent it falls back to ConfigUpdateManager to produce the value. init must run before getConfig
 * or saveConfig, because until then the key, the service and the update manager are all null.
 */
package com.galbedex.v2.lobby.config;

import com.nhb.common.BaseLoggable;
import com.nhb.common.cache.jedis.JedisService;

public class Config extends BaseLoggable {

    private ConfigUpdateManager updateManager;

    private String key;
    private JedisService jedisService;

    private static final Config instance = new Config();

    private Config() {
    }

    public static Config getInstance() {
        return instance;
    }

    /**
     * 
     * @param configKey
     *            config key in redis
     * @param jedisService
     *            jedis service
     */
    public void init(String configKey, JedisService jedisService) {
        this.key = configKey;
        this.jedisService = jedisService;
        updateManager = ConfigUpdateManager.getInstance(jedisService);

    }

    void updateConfig() {

    }

    /**
     * A null field returns null without touching Redis. When hget gives null and hexists confirms
     * the field is missing, the update manager is asked to create and store the value, and that
     * can still be null.
     */
    public String getConfig(String field) {
        String value = null;
        if (field != null) {
            value = jedisService.hget(key, field);
            if (value == null && !jedisService.hexists(key, field)) {
                value = updateManager.updateConfig(this, field);
            }
        }
        return value;
    }

    public String saveConfig(String field, String value) {
        jedisService.hset(key, field, value);
        return value;
    }

}
