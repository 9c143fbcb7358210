/*
 * Hazelcast entry processor that returns each entry's value unchanged, so running it over a map
 * gathers the stored values without writing anything back.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;

import java.util.Map;

public class FetchAllUserProcessor implements EntryProcessor<Object, Object> {

	private static final long serialVersionUID = -369621665159722851L;

	public EntryBackupProcessor<Object, Object> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<Object, Object> entry) {
		return entry.getValue();
	}

}
