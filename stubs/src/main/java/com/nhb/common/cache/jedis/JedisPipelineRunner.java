// Stand-in for the com.nhb common-cache library: only the members this project calls.
package com.nhb.common.cache.jedis;

import redis.clients.jedis.Pipeline;

/** Queues commands on a pipeline; what it returns is handed back after the pipeline is synced. */
public interface JedisPipelineRunner {

	Object execute(Pipeline pipeline);
}
