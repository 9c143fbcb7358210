/*
 * Holds a flag and a long amount together as a plain mutable pair, with one getter and one setter
 * for each field.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

public class DefaultGoldBean {

	private boolean isDefaultGold;
	private long value;

	public boolean isDefaultGold() {
		return isDefaultGold;
	}

	public void setDefaultGold(boolean isDefaultGold) {
		this.isDefaultGold = isDefaultGold;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
	
}
