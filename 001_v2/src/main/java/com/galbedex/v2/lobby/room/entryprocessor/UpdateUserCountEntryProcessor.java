package com.galbedex.v2.lobby.room.entryprocessor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.common.BaseLoggable;

import java.util.Map;

public final class UpdateUserCountEntryProcessor extends BaseLoggable implements EntryProcessor<String, RoomInfo> {

	private static final long serialVersionUID = -5788535792251062491L;
	
	private final Map<String, Integer> toupdate;
	
	public UpdateUserCountEntryProcessor(Map<String, Integer> toupdate) {
		this.toupdate = toupdate;
	}

	@Override
	public EntryBackupProcessor<String, RoomInfo> getBackupProcessor() {
		return this::process;
	}

	/**
	 * The new count is looked up in toupdate by the same key as the entry being processed. A key
	 * with no room, such as one just removed, is left absent.
	 */
	@Override
	public Object process(Map.Entry<String, RoomInfo> entry) {
		RoomInfo room = entry.getValue();
		if (room == null)
			return null;
		room.setUserCount(toupdate.get(entry.getKey()));
		// Changes to the value are only stored through setValue.
		entry.setValue(room);
		// Returns the key rather than the room.
		return entry.getKey();
	}
	

}
