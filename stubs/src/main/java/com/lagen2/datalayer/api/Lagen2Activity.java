// Stand-in for the lagen2 activity datalayer client: only the members this project calls.
// Works in process, not over RabbitMQ: activities live in memory, shared by the whole JVM.
package com.lagen2.datalayer.api;

import com.lagen2.common.GatewayType;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Lagen2Activity {

	/** reference id -> {code, applicationId, userId, timestamp} */
	private static final Map<String, Object[]> ACTIVITIES = new ConcurrentHashMap<>();

	public Lagen2Activity(RabbitMQRPCProducer producer, GatewayType gatewayType) {
	}

	/** Records the activity and returns its new, unique reference id. */
	public String logActivity(String code, String applicationId, String userId) {
		String referenceId = UUID.randomUUID().toString();
		ACTIVITIES.put(referenceId, new Object[] { code, applicationId, userId, System.currentTimeMillis() });
		return referenceId;
	}
}
