/*
 * Maps each place a user can be, the lobby, a game's channel or a game itself, to an integer code
 * and a name, and converts between these, game type codes and GameType location ids. Lobby and
 * channel codes are fixed here and game codes come from GameType. Lookups scan values() in
 * declaration order and return null when nothing matches.
 */
package com.galbedex.v2.lobby.user;

import com.galbedex.v2.lobby.utils.GameType;

import java.util.ArrayList;
import java.util.List;

public enum UserLocation {
	LOBBY(0, "lobby"),
	IN_DEMLASOLO_CHANNEL(2, "DemLaSoLoChannel"),
	IN_DEMLASOLO(GameType.DEMLASOLO.getLocationId(), GameType.DEMLASOLO.getCode()),
	IN_PHOM_CHANNEL(3, "PhomChannel"),
	IN_PHOM(GameType.PHOM.getLocationId(), GameType.PHOM.getCode()),

	IN_DEMLA_CHANNEL(4, "DemlaChannel"),
	IN_DEMLA(GameType.DEMLA.getLocationId(), GameType.DEMLA.getCode()),
	
	IN_SAM_CHANNEL(5, "SamChannel"),
	IN_SAM(GameType.SAM.getLocationId(), GameType.SAM.getCode()),
	
	IN_SHAKEDISK_CHANNEL(6, "ShakediskChannel"),
	IN_SHAKE_DISK(GameType.ShakeDisk.getLocationId(), GameType.ShakeDisk.getCode()),
	
	IN_CHINESE_SPOKER_CHANNEL(7, "ChineseSpokerChannel"),
	IN_CHINESE_SPOKER(GameType.CHINESE_SPOKER.getLocationId(), GameType.CHINESE_SPOKER.getCode()),

	IN_THREECARDS_CHANNEL(8, "ThreeCardsChannel"),
	IN_THREECARDS(GameType.THREECARDS.getLocationId(), GameType.THREECARDS.getCode()),

	IN_TAIXIU_CHANNEL(9, "TaiXiuChannel"),
	IN_TAIXIU(GameType.TAI_XIU.getLocationId(), GameType.TAI_XIU.getCode());
	

	private int code;

	private String name;

	private UserLocation(int code, String name) {
		this.code = code;
		this.setName(name);
	}

	public int getCode() {
		return code;
	}

	/**
	 * A null name matches no constant, since equals(null) is false, and gives null.
	 */
	public static UserLocation fromName(String name) {

		for (UserLocation each : UserLocation.values()) {
			if (each.getName().equals(name))
				return each;
		}
		return null;
	}

	public static UserLocation fromCode(int code) {
		for (UserLocation each : UserLocation.values()) {
			if (each.getCode() == code)
				return each;
		}
		return null;
	}

	/**
	 * Goes from a game type code to that game's location, then to its channel; for example the
	 * code of GameType.SAM gives IN_SAM, then IN_SAM_CHANNEL. Unknown codes, and locations that
	 * are not one of the listed games, give null.
	 */
	public static UserLocation getChannelLocationId(String gameType) {

		UserLocation userLocation = fromGameType(gameType);
		if (userLocation == null) {
			return null;
		}
		
		switch (userLocation) {
		case IN_DEMLASOLO: return UserLocation.IN_DEMLASOLO_CHANNEL;
		case IN_PHOM: return UserLocation.IN_PHOM_CHANNEL;
		case IN_DEMLA: return UserLocation.IN_DEMLA_CHANNEL;
		case IN_SAM: return UserLocation.IN_SAM_CHANNEL;
		case IN_SHAKE_DISK: return UserLocation.IN_SHAKEDISK_CHANNEL;
		case IN_CHINESE_SPOKER: return UserLocation.IN_CHINESE_SPOKER_CHANNEL;
		case IN_THREECARDS: return UserLocation.IN_THREECARDS_CHANNEL;
		case IN_TAIXIU: return UserLocation.IN_TAIXIU_CHANNEL;
		
		default:
			break;
		}
		return null;
	}
	

	
	public static String fromCodeToGameType(int locationId) {
		GameType gameType = GameType.fromLocationId(locationId);
		if(gameType != null) { 
			return gameType.getCode(); 
		}
		return null;		
	}
	
	/**
	 * Null when GameType knows no such code or when no constant has that game's location id.
	 */
	public static UserLocation fromGameType(String gameType) {
		GameType type = GameType.fromCode(gameType);
		if(type != null) {			
			return fromCode(type.getLocationId());
		}
		return null;
	}

	/**
	 * Keeps constants whose code is at least 100, which excludes the lobby and channel codes 0 and
	 * 2 to 9; a new list is built on each call.
	 */
	public static List<UserLocation> getAllLocationInGame() {
		List<UserLocation> allLocationInGame = new ArrayList<UserLocation>();
		for(UserLocation each : UserLocation.values()) {
			if(each.getCode() >= 100) {
				allLocationInGame.add(each);
			}
		}
		return allLocationInGame;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
