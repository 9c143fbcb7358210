/*
 * Mutable record of a device, keyed by the identity it inherits from UUIDBean. It carries an imei
 * string, a platform id and name, an account count and a timestamp in whole seconds.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.db.beans.UUIDBean;

public class DeviceBean extends UUIDBean {

	private static final long serialVersionUID = 8349445218492815253L;

	private String imei;
	private int platformId;
	private int timestamp;
	private int accountCount;
	private String platformName;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getPlatformId() {
		return platformId;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getAccountCount() {
		return accountCount;
	}

	public void setAccountCount(int accountCount) {
		this.accountCount = accountCount;
	}

	/**
	 * Drops the milliseconds by integer division, so 1700000000123 ms becomes 1700000000 seconds.
	 */
	public void autoTimestamp() {
		this.timestamp = (int) (System.currentTimeMillis() / 1000);
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getPlatformName() {
		return platformName;
	}

}
