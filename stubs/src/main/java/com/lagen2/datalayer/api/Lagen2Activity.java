// Stand-in for the lagen2 activity datalayer client: only the members this project calls.
// Works in process, not over RabbitMQ: nothing reads activities back, so none is kept.
package com.lagen2.datalayer.api;

import com.lagen2.common.GatewayType;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import java.util.UUID;

public class Lagen2Activity {

	public Lagen2Activity(RabbitMQRPCProducer producer, GatewayType gatewayType) {
	}

	/** Returns a new, unique reference id for the activity. */
	public String logActivity(String code, String applicationId, String userId) {
		return UUID.randomUUID().toString();
	}
}
