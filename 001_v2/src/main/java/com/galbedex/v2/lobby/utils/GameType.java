/*
 * Maps each game to a text code and a numeric location id. fromCode and fromLocationId scan the
 * constants in declaration order and return the first match.
 */
package com.galbedex.v2.lobby.utils;

public enum GameType {
	
	DEMLASOLO("DemLaSolo", 100), PHOM("Phom", 101), DEMLA("DemLa", 102), SAM("Sam", 103),

	ShakeDisk("ShakeDisk", 104), CHINESE_SPOKER("ChinesePoker", 105), THREECARDS("ThreeCards", 106),

	TAI_XIU("TaiXiu", 107);

	private String code;

	private int locationId;

	private GameType(String code, int locationId) {
		this.code = code;
		this.locationId = locationId;
	}

	public String getCode() {
		return code;
	}

	public int getLocationId() {
		return this.locationId;
	}

	/**
	 * Matches case-sensitively; an unknown code or null returns null, since equals(null) is false.
	 */
	public static GameType fromCode(String code) {
		for (GameType g : GameType.values()) {
			if (g.getCode().equals(code)) {
				return g;
			}
		}
		return null;
	}

	public static GameType fromLocationId(int locationId) {
		for (GameType g : GameType.values()) {
			if (g.getLocationId() == locationId) {
				return g;
			}
		}
		return null;
	}

}
