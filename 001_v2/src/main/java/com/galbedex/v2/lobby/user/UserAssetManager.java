/*
 * Keeps per-user asset amounts as Hazelcast atomic longs in the cluster, one counter per user and
 * asset. Each public method builds the counter's name from the key pattern and works on it
 * atomically. The constructor rejects a null instance so the asset methods never meet one.
 */
package com.galbedex.v2.lobby.user;

import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.map.listener.EntryAddedListener;
import com.hazelcast.map.listener.EntryRemovedListener;
import com.hazelcast.map.listener.EntryUpdatedListener;
import com.nhb.eventdriven.impl.BaseEventDispatcher;

/**
 * Manage user asset
 *
 */
public class UserAssetManager extends BaseEventDispatcher
		implements EntryAddedListener<String, Long>, EntryUpdatedListener<String, Long>, EntryRemovedListener<String, Long> {

	/**
	 * For example user u1 and asset gold give lagen2:user:u1:asset:gold.
	 */
	public static final String USER_ASSET_KEY_PATTERN = "lagen2:user:%s:asset:%s"; // userId,assetId
	private HazelcastInstance hazelcast;

	public UserAssetManager(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
		init();
	}
	
	private void init() {
		if(hazelcast == null) { throw new RuntimeException("Hazelcast instance cannot be null"); }
	}
	
	@Deprecated
	@Override
	public void entryRemoved(EntryEvent<String, Long> event) {
	}

	@Deprecated
	@Override
	public void entryUpdated(EntryEvent<String, Long> event) {
	}

	@Deprecated
	@Override
	public void entryAdded(EntryEvent<String, Long> event) {
	}


	/**
	 * Returns the value after adding, so a delta of -50 on 200 returns 150, while getAndAdd below
	 * returns 200 for the same call; a counter not yet used starts at 0.
	 */
	public long addAndGetUserAssetValue(String userId, String assetId, long deltaValue) {
		return hazelcast.getAtomicLong(String.format(USER_ASSET_KEY_PATTERN, userId, assetId)).addAndGet(deltaValue);
	}
	
	public long getAndAddUserAssetValue(String userId, String assetId, long deltaValue) {
		return hazelcast.getAtomicLong(String.format(USER_ASSET_KEY_PATTERN, userId, assetId)).getAndAdd(deltaValue);
	}
	
	public long getUserAssetValue(String userId, String assetId) {
		return hazelcast.getAtomicLong(String.format(USER_ASSET_KEY_PATTERN, userId, assetId)).get();
	}
}
