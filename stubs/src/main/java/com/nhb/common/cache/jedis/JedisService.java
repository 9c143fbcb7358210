// Stand-in for the com.nhb common-cache library: only the members this project calls.
package com.nhb.common.cache.jedis;

import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;

/** Redis commands, each run on a connection borrowed from the pool and returned after. */
public class JedisService {

	private final JedisPool pool;

	public JedisService(JedisPool pool) {
		this.pool = pool;
	}

	public String hget(String key, String field) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hget(key, field);
		}
	}

	public boolean hexists(String key, String field) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hexists(key, field);
		}
	}

	public Long hset(String key, String field, String value) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hset(key, field, value);
		}
	}

	public Set<String> smembers(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.smembers(key);
		}
	}

	public String scriptLoad(String script) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.scriptLoad(script);
		}
	}

	public Object eval(String script) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.eval(script);
		}
	}

	public Object evalsha(String sha, int keyCount, String... params) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.evalsha(sha, keyCount, params);
		}
	}

	/** Runs the runner on one pipeline, sends the queued commands, and returns the runner's result. */
	public Object executeOnPipeline(JedisPipelineRunner runner) {
		try (Jedis jedis = pool.getResource()) {
			Pipeline pipeline = jedis.pipelined();
			Object result = runner.execute(pipeline);
			pipeline.sync();
			return result;
		}
	}
}
