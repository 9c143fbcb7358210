package com.galbedex.v2.sfs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hazelcast.config.Config;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.SmartFoxBridge;

class SFSBridgeApiTest {

	@Test
	void cashoutAndTopupGetTheirDoneReplies() throws Exception {
		Config config = new Config();
		config.setProperty("hazelcast.logging.type", "slf4j");
		config.getNetworkConfig().getJoin().getMulticastConfig().setEnabled(false);
		config.getNetworkConfig().getJoin().getTcpIpConfig().setEnabled(true).addMember("127.0.0.1");
		config.getNetworkConfig().getInterfaces().setEnabled(true).addInterface("127.0.0.1");
		HazelcastInstance hazelcast = Hazelcast.newHazelcastInstance(config);
		try {
			new SmartFoxBridge(hazelcast);
			SFSBridgeApi api = new SFSBridgeApi(hazelcast);

			Map<String, Object> cashout = api.cashout("token", "alice", 250).get(10, TimeUnit.SECONDS);
			assertEquals("alice", cashout.get("username"));
			assertEquals(250L, cashout.get("value"));
			assertEquals(true, cashout.get("success"));

			Map<String, Object> topup = api.topup("u42", 900, "tx1").get(10, TimeUnit.SECONDS);
			assertEquals("u42", topup.get("userId"));
			assertEquals(900L, topup.get("money"));
			assertEquals("tx1", topup.get("transactionId"));
		} finally {
			hazelcast.shutdown();
		}
	}
}
