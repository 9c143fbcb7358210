// Stand-in for the SmartFox server side of SFSBridgeApi's Hazelcast bridge (cashout and top-up requests).
package standin;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ITopic;

import java.util.HashMap;
import java.util.Map;

/** Answers every request on its done topic with the request's own values and success set to true. */
public class SmartFoxBridge {

	public SmartFoxBridge(HazelcastInstance hazelcast) {
		answer(hazelcast, "userCashoutTopic", "userCashoutDoneTopic");
		answer(hazelcast, "topicAccountTopic", "topicAccountDoneTopic");
	}

	private static void answer(HazelcastInstance hazelcast, String requestTopic, String doneTopic) {
		ITopic<Map<String, Object>> done = hazelcast.getTopic(doneTopic);
		hazelcast.<Map<String, Object>>getTopic(requestTopic).addMessageListener(message -> {
			Map<String, Object> reply = new HashMap<>(message.getMessageObject());
			reply.put("success", true);
			done.publish(reply);
		});
	}
}
