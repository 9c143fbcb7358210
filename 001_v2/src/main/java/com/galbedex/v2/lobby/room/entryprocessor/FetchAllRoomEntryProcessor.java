/*
 * Read-only Hazelcast entry processor that returns each room entry's current value unchanged.
 * Because it modifies nothing, it supplies no backup processor (null), so backups do no work.
 */
package com.galbedex.v2.lobby.room.entryprocessor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;

import java.util.Map;

public final class FetchAllRoomEntryProcessor implements EntryProcessor<String, RoomInfo> {

	private static final long serialVersionUID = -7092273311508320135L;

	@Override
	public EntryBackupProcessor<String, RoomInfo> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, RoomInfo> entry) {
		return entry.getValue();
	}
}
