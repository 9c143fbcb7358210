/*
 * Hazelcast entry processor that deletes a room entry by setting its value to null. It returns the
 * value the entry held, so callers learn which room was removed.
 */
package com.galbedex.v2.lobby.room.entryprocessor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;

import java.util.Map;

/** This {@linkplain EntryProcessor} set value to null in order to remove room info **/
public final class RemoveRoomEntryProcessor implements EntryProcessor<String, RoomInfo> {

	private static final long serialVersionUID = -7092273311508320135L;

	@Override
	public Object process(Map.Entry<String, RoomInfo> entry) {
		RoomInfo oldValue = entry.getValue();
		entry.setValue(null);
		return oldValue;
	}

	@Override
	public EntryBackupProcessor<String, RoomInfo> getBackupProcessor() {
		// Backups run the same process, so the entry is removed from backup copies as well.
		return this::process;
	}
}
