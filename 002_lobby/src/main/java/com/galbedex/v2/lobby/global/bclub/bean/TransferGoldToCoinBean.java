/*
 * Captures a gold-to-coin conversion: both amounts, a status code, an optional description and
 * user name, a refresh-token id held as raw bytes, and the creation time in seconds. The full
 * constructor stamps the id and timestamp. toPuObject renders the byte id as a UUID string through
 * Converter, and writes the other fields under their own names.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.data.PuObject;
import com.nhb.common.db.beans.UUIDBean;
import com.nhb.common.utils.Converter;

public class TransferGoldToCoinBean extends UUIDBean {

	private static final long serialVersionUID = -7467511600831045618L;
	private long gold;
	private long coin;
	private int timestamp;
	private String description;
	private int status;
	/**
	 * Kept as raw bytes and turned into UUID text only on export.
	 */
	private byte[] userRefreshTokenId;


	private String userName;

	public PuObject toPuObject() {
		PuObject obj = new PuObject();
		obj.set("gold",gold);
		obj.set("coin",coin);
		obj.set("timestamp",timestamp);
		if(description!=null) {
			obj.set("description",description);
		}
		if(userName!=null) {
			obj.set("userName",userName);
		}
		obj.set("status",status);
		// After the no-arg constructor this field stays null unless setUserRefreshTokenId is
		// called, and that null is what this conversion receives.
		obj.set("userRefreshTokenId", Converter.bytesToUUID(userRefreshTokenId).toString());
		obj.set("id",getUuidString());
		return obj ;
	}

	/**
	 * Calls autoId and autoTimestamp before assigning fields. userName is not a parameter and must
	 * be set separately if it should be exported.
	 */
	public TransferGoldToCoinBean(long gold, long coin, String description, int status, byte[] userRefreshTokenId) {
		super();
		this.autoId();
		this.autoTimestamp();
		this.gold = gold;
		this.coin = coin;
		// A null description leaves the field null, so toPuObject then skips the "description"
		// key.
		if(description!=null) {
			this.description=description;
		}
		this.status=status;
		this.userRefreshTokenId = userRefreshTokenId;
	}

	public TransferGoldToCoinBean() {
		super();
	}

	public void autoTimestamp() {
		this.timestamp=(int)(System.currentTimeMillis()/1000);
	}

	public long getGold() {
		return gold;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public byte[] getUserRefreshTokenId() {
		return userRefreshTokenId;
	}

	public void setUserRefreshTokenId(byte[] userRefreshTokenId) {
		this.userRefreshTokenId = userRefreshTokenId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
