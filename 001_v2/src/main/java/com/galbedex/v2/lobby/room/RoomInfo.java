/*
 * Describes one lobby room (server, zone, game type, bet, money floor, capacity, occupancy and
 * password flag) and moves it between object, PuObject and string-map forms. toBasicMap builds the
 * subset without server and zone fields, and toMap adds those on top. fromMap reads back exactly
 * the keys toMap writes. cloneFrom overwrites this instance with another room's values. The active
 * flag, memberId and description stay out of every conversion.
 */
package com.galbedex.v2.lobby.room;

import static com.nhb.common.utils.PrimitiveTypeUtils.getBooleanValueFrom;
import static com.nhb.common.utils.PrimitiveTypeUtils.getIntegerValueFrom;
import static com.nhb.common.utils.PrimitiveTypeUtils.getLongValueFrom;
import static com.nhb.common.utils.PrimitiveTypeUtils.getStringValueFrom;

import com.nhb.common.data.PuObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoomInfo implements Serializable {

	private static final long serialVersionUID = 1068386494418076976L;

	/**
	 * Field-name keys; GAME_TYPE is the same string fromMap uses for the game type, and predicates
	 * can use it to name that field.
	 */
	public static final String GAME_TYPE = "gameType";
	public static final String MEMBER_ID = "memberId";
	public static final String SERVER_ID = "serverId";

	/**
	 * Rooms start active unless cleared with setActive; no conversion below writes or reads this
	 * flag.
	 */
	private boolean active = true;
	private String memberId;
	private int serverId;
	private int roomId;
	private String zoneName;
	private String gameType;
	private long betting;
	private long minMoney;
	private int zoneId;
	private String roomName;
	private String description;
	private boolean hasPassword;
	private int maxUser;
	private int userCount;

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * Boxes the int field; the Integer form lets toBasicMap and toMap call toString on it.
	 */
	public Integer getZoneId() {
		return zoneId;
	}

	/**
	 * Unboxes into an int field, so passing null throws NullPointerException.
	 */
	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	public Integer getRoomId() {
		return roomId;
	}

	/**
	 * As with setZoneId, a null argument fails on unboxing.
	 */
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public int getMaxUser() {
		return maxUser;
	}

	public void setMaxUser(int maxUser) {
		this.maxUser = maxUser;
	}

	public long getBetting() {
		return betting;
	}

	public void setBetting(long betting) {
		this.betting = betting;
	}

	public long getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(long minMoney) {
		this.minMoney = minMoney;
	}

	/**
	 * Uses typed setters, so counts stay integers, amounts stay longs and hasPassword stays
	 * boolean, unlike in the all-string maps below.
	 */
	public PuObject toPuObject() {
		final PuObject puo = new PuObject();
		puo.setInteger("serverId", this.getServerId());
		puo.setString("zoneName", this.getZoneName());
		puo.setString("roomName", this.getRoomName());
		puo.setInteger("zoneId", this.getZoneId());
		puo.setInteger("roomId", this.getRoomId());
		puo.setInteger("userCount", this.getUserCount());
		puo.setString("gameType", this.getGameType());
		puo.setInteger("maxUser", this.getMaxUser());
		puo.setLong("betting", this.getBetting());
		puo.setLong("minMoney", this.getMinMoney());
		puo.setBoolean("hasPassword", this.isHasPassword());
		return puo;
	}

	/**
	 * Every value is turned into a string: for example, betting 1000 becomes "1000" and
	 * hasPassword false becomes "false". roomName and gameType are stored as they are and may be
	 * null.
	 */
	public Map<String, String> toBasicMap() {
		Map<String, String> map = new HashMap<>();
		map.put("roomName", this.getRoomName());
		map.put("roomId", this.getRoomId().toString());
		map.put("userCount", String.valueOf(this.getUserCount()));
		map.put("gameType", this.getGameType());
		map.put("maxUser", String.valueOf(this.getMaxUser()));
		map.put("betting", String.valueOf(this.getBetting()));
		map.put("minMoney", String.valueOf(this.getMinMoney()));
		map.put("hasPassword", String.valueOf(this.isHasPassword()));
		return map;
	}

	public Map<String, String> toMap() {
		// Starts from the basic map and adds the server and zone entries, so both maps share their
		// keys and value formats.
		Map<String, String> map = this.toBasicMap();
		map.put("serverId", String.valueOf(this.getServerId()));
		map.put("zoneName", this.getZoneName());
		map.put("zoneId", this.getZoneId().toString());
		return map;
	}

	/**
	 * Returns null for a null map; otherwise each key that toMap writes is read back through a
	 * PrimitiveTypeUtils converter, while active, memberId and description keep their defaults.
	 */
	public static RoomInfo fromMap(Map<String, ?> map) {
		if (map != null) {
			RoomInfo result = new RoomInfo();
			result.setServerId(getIntegerValueFrom(map.get("serverId")));
			result.setZoneName(getStringValueFrom(map.get("zoneName")));
			result.setRoomName(getStringValueFrom(map.get("roomName")));
			result.setZoneId(getIntegerValueFrom(map.get("zoneId")));
			result.setRoomId(getIntegerValueFrom(map.get("roomId")));
			result.setUserCount(getIntegerValueFrom(map.get("userCount")));
			result.setGameType(getStringValueFrom(map.get(GAME_TYPE)));
			result.setMaxUser(getIntegerValueFrom(map.get("maxUser")));
			result.setBetting(getLongValueFrom(map.get("betting")));
			result.setMinMoney(getLongValueFrom(map.get("minMoney")));
			result.setHasPassword(getBooleanValueFrom(map.get("hasPassword")));
			return result;
		}
		return null;
	}

	/**
	 * A null source leaves this room unchanged. Only the ten fields below are copied; active,
	 * hasPassword, description and memberId keep this instance's values.
	 */
	public void cloneFrom(RoomInfo other) {
		if (other == null) {
			return;
		}

		this.setServerId(other.getServerId());
		this.setZoneName(other.getZoneName());
		this.setRoomName(other.getRoomName());
		this.setZoneId(other.getZoneId());
		this.setRoomId(other.getRoomId());
		this.setUserCount(other.getUserCount());
		this.setGameType(other.getGameType());
		this.setMaxUser(other.getMaxUser());
		this.setBetting(other.getBetting());
		this.setMinMoney(other.getMinMoney());
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
