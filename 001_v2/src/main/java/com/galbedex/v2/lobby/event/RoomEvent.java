/*
 * Event holding a type string and an ordered list of RoomInfo entries. Every constructor starts
 * from an empty list, then appends any rooms passed as varargs or as a collection. Callers reading
 * a single-room event use getRoomInfo, which returns the first entry.
 */
package com.galbedex.v2.lobby.event;

import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.eventdriven.impl.AbstractEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class RoomEvent extends AbstractEvent {

    public static final String ROOM_ADDED = "roomAdded";
    public static final String ROOM_REMOVED = "roomRemoved";

    public static final String UPDATE_USER_COUNT = "updateUserCount";

    private List<RoomInfo> roomInfos;

    public RoomEvent(String type) {
        super();
        this.setType(type);
        roomInfos = new ArrayList<>();
    }

    public RoomEvent(String type, RoomInfo... roomInfos) {
        this(type);
        this.addRoomInfo(roomInfos);
    }

    public RoomEvent(String type, Collection<RoomInfo> roomInfos) {
        this(type);
        this.addRoomInfo(roomInfos);
    }

    /**
     * Returns the first room, or null when no rooms were added.
     */
    public RoomInfo getRoomInfo() {
        return this.roomInfos != null && !this.roomInfos.isEmpty() ? this.roomInfos.get(0) : null;
    }

    /**
     * Returns the live list, so changes made by a caller alter the event itself.
     */
    public List<RoomInfo> getRoomInfos() {
        return roomInfos;
    }

    /**
     * Entries are appended in iteration order and duplicates are kept.
     */
    public void addRoomInfo(Collection<RoomInfo> roomInfos) {
        this.roomInfos.addAll(roomInfos);
    }

    public void addRoomInfo(RoomInfo... roomInfos) {
        this.addRoomInfo(Arrays.asList(roomInfos));
    }

}
