/*
 * Four news kinds, each with a fixed numeric id that fromId maps back to the constant.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

public enum NewsType {

	BROADCAST(1), NOTIFICATION(2), EVENT(3), MESSAGE(4);

	private int id;

	NewsType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static NewsType fromId(int id) {
		for (NewsType type : NewsType.values()) {
			if (type.getId() == id)
				return type;
		}
		// Any id outside 1 to 4 gives null instead of an exception, so callers must check.
		return null;
	}

}
