/*
 * Hazelcast entry processor that merges a new location, and when asked a new room info, into an
 * existing last-session record. It never creates a record where none exists. The carried record is
 * only read; the stored one is changed and written back, and the stored value afterwards is
 * returned.
 */
package com.galbedex.v2.lobby.user.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.user.LastSessionInfo;
import com.nhb.common.BaseLoggable;

import java.util.Map;

public class UpdateLastSessionInfoProcessor extends BaseLoggable
		implements EntryProcessor<String, LastSessionInfo> {

	private static final long serialVersionUID = -6889479570698227466L;

	/**
	 * Source of the new values. Only its user location and room info are read.
	 */
	private LastSessionInfo lastSessionInfo;
	/**
	 * Decides whether room info is copied as well as the location.
	 */
	private boolean isUpdateRoom;

	public UpdateLastSessionInfoProcessor(LastSessionInfo lastSessionInfo, boolean isUpdateRoom) {
		this.lastSessionInfo = lastSessionInfo;
		this.isUpdateRoom = isUpdateRoom;
	}

	public EntryBackupProcessor<String, LastSessionInfo> getBackupProcessor() {
		return null;
	}

	@Override
	public Object process(Map.Entry<String, LastSessionInfo> entry) {
		// The template record is dereferenced before the stored value is checked, so a null
		// template throws even when the entry is empty.
		getLogger().debug("room info is {}", this.lastSessionInfo.getRoomInfo() == null ? "null" : "not null");
		getLogger().debug("updated last session info of {} with location: {}", entry.getKey(),
				this.lastSessionInfo.getUserLocation());
		LastSessionInfo oldValue = entry.getValue();
		// With no existing record nothing is written, and the method returns null.
		if (oldValue != null) {
			// The location is always copied, even when it is the same as before.
			oldValue.setUserLocation(lastSessionInfo.getUserLocation());
			// When false, the stored room info is kept, so a location-only update does not wipe
			// it.
			if (this.isUpdateRoom)
				oldValue.setRoomInfo(this.lastSessionInfo.getRoomInfo());
			entry.setValue(oldValue);
		}
		// The value is read back after the write, so the caller receives the merged record, or
		// null for an absent key.
		return entry.getValue();
	}

	public boolean isUpdateRoom() {
		return isUpdateRoom;
	}

	public void setUpdateRoom(boolean isUpdateRoom) {
		this.isUpdateRoom = isUpdateRoom;
	}

}
