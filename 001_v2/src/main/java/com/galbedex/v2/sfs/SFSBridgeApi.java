/*
 * Request and reply over Hazelcast topics: cashout and topup publish a request map and return a
 * future. Listeners registered in the constructor complete that future when a matching message
 * arrives on the corresponding done topic. The pending futures live in two concurrent maps that
 * both the callers and the listener threads use. Each entry is removed as its reply is consumed,
 * so a repeated reply with the same key finds nothing and is dropped.
 */
package com.galbedex.v2.sfs;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.ITopic;
import com.hazelcast.core.Message;
import com.hazelcast.core.MessageListener;
import com.nhb.common.async.BaseRPCFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class SFSBridgeApi {
	
	/**
	 * The string values, not the constant names, pick the topics, so they must equal the names the
	 * other side publishes and listens on.
	 */
	private static final String USER_CASHOUT_DONE_TOPIC = "userCashoutDoneTopic";
	private static final String USER_CASHOUT_TOPIC = "userCashoutTopic";
	
	private static final String TOPUP_ACCOUNT_TOPIC = "topicAccountTopic";
	private static final String TOPUP_ACCOUNT_DONE_TOPIC = "topicAccountDoneTopic";

	private HazelcastInstance hazelcast;

	// pending cashouts keyed by the request id each sends, top-ups by transaction id, completed when
	// the matching "done" message arrives
	private Map<String, BaseRPCFuture<Map<String, Object>>> cashoutTaskMapping = new ConcurrentHashMap<>();
	private Map<String, BaseRPCFuture<Map<String, Object>>> topupTaskMapping = new ConcurrentHashMap<>();

	public SFSBridgeApi(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
		ITopic<Map<String, Object>> userCashoutDoneTopic = this.hazelcast.getTopic(SFSBridgeApi.USER_CASHOUT_DONE_TOPIC);
		userCashoutDoneTopic.addMessageListener(new MessageListener<Map<String, Object>>() {

			@Override
			public void onMessage(Message<Map<String, Object>> message) {
				Map<String, Object> result = message.getMessageObject();
				// Cashout replies are matched on the "requestId" the request carried; a reply with no
				// pending future is dropped.
				String requestId = (String) result.get("requestId");
				BaseRPCFuture<Map<String, Object>> future = SFSBridgeApi.this.cashoutTaskMapping.remove(requestId);
				if (future == null) {
					return;
				}
				future.set(result);
				future.done();
			}
		});
		
		
		ITopic<Map<String, Object>> topupAccountDoneTopic = this.hazelcast.getTopic(SFSBridgeApi.TOPUP_ACCOUNT_DONE_TOPIC);
		topupAccountDoneTopic.addMessageListener(new MessageListener<Map<String, Object>>() {

			@Override
			public void onMessage(Message<Map<String, Object>> message) {
				Map<String, Object> result = message.getMessageObject();
				// Top-up replies are matched on "transactionId", the key that topup registers under.
				String transactionId = (String) result.get("transactionId");
				BaseRPCFuture<Map<String, Object>> future = SFSBridgeApi.this.topupTaskMapping.remove(transactionId);
				if (future == null) {
					return;
				}
				future.set(result);
				future.done();
			}
		});
	}

	public final Future<Map<String, Object>> cashout(String accessToken, String username, long value) throws Exception {
		ITopic<Map<String, Object>> topic = hazelcast.getTopic(USER_CASHOUT_TOPIC);
		BaseRPCFuture<Map<String, Object>> future = new BaseRPCFuture<>();
		// A fresh random UUID for every call keeps concurrent cashouts, even for one user, from
		// sharing a key.
		String requestId = UUID.randomUUID().toString();
		// The future is registered before publishing so that a reply arriving at once still finds
		// it.
		this.cashoutTaskMapping.put(requestId, future);
		Map<String, Object> data = new HashMap<>();
		data.put("requestId", requestId);
		data.put("username", username);
		data.put("value", value);
		data.put("accessToken", accessToken);
		// The returned future completes only when the done-topic listener receives a reply
		// carrying this requestId.
		topic.publish(data);
		return future;
	}
	
	public final Future<Map<String, Object>> topup(String userId, long money, String transactionId) {
		ITopic<Map<String, Object>> topic = hazelcast.getTopic(TOPUP_ACCOUNT_TOPIC);
		BaseRPCFuture<Map<String, Object>> future = new BaseRPCFuture<>();
		// Keyed by transactionId, apart from the cashouts, so two top-ups of one user do not collide.
		this.topupTaskMapping.put(transactionId, future);
		Map<String, Object> data = new HashMap<>();
		data.put("userId", userId);
		data.put("money", money);
		data.put("transactionId", transactionId);
		// Publishing happens after the map entry exists, for the same reason as in cashout.
		topic.publish(data);
		return future;
	}
}
