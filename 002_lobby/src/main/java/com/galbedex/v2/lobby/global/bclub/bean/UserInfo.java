/*
 * Holds a user profile on top of an inherited UUID id and maps it between two PuObject layouts.
 * fromPuObject reads keys such as "Id", "Name" and "Create". toPuObject writes different keys such
 * as "accountId", "userName" and "createTime", so a round trip does not reproduce the input keys.
 * deviceId and platformId are touched by neither method and are reachable only through their
 * setters.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.data.PuObject;
import com.nhb.common.db.beans.UUIDBean;
import com.nhb.common.utils.Converter;

import java.util.UUID;

public class UserInfo extends UUIDBean {

	private static final long serialVersionUID = -2310322303634009060L;

	private String accountId;
	private String userName;
	private String email;
	private String mobile;
	private int level;
	private String lastChange;
	private String createTime;
	private String firstIpRegister;
	private String lastIpLogin;
	private String imei;
	private byte[] deviceId;
	private int account_count;
	private int status;
	private int platformId;

	public String getAccountId() {
		return accountId;
	}

	/**
	 * Exports a subset of the fields: mobile, level, lastIpLogin, deviceId and platformId are left
	 * out.
	 */
	public PuObject toPuObject() {
		PuObject object=new PuObject();
		object.set("accountId", this.accountId);
		object.set("userName",this.userName);
		// "Email" keeps the capital letter of the input key, while the other keys written here
		// start lowercase. A reader of this object must use the same casing.
		object.set("Email", this.email);
		object.set("lastChange",this.lastChange);
		object.set("createTime", this.createTime);
		object.set("firstIpRegister", this.firstIpRegister);
		object.set("imei", this.imei);
		// fromPuObject never sets account_count, so this key carries 0 unless setAccount_count was
		// called.
		object.set("accountCount", this.account_count);
		object.set("status", this.status);
		// The id comes from the inherited UUID, which fromPuObject fills from the input key
		// "userId".
		object.set("id",this.getUuidString());
		return object;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLastChange() {
		return lastChange;
	}

	public void setLastChange(String lastChange) {
		this.lastChange = lastChange;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFirstIpRegister() {
		return firstIpRegister;
	}

	public void setFirstIpRegister(String firstIpRegister) {
		this.firstIpRegister = firstIpRegister;
	}

	public String getLastIpLogin() {
		return lastIpLogin;
	}

	public void setLastIpLogin(String lastIpLogin) {
		this.lastIpLogin = lastIpLogin;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Copies each key only when it is present and leaves defaults otherwise. For example, input
	 * with only "Name" gives a bean with userName set, level 0 and the other String fields null.
	 */
	public static UserInfo fromPuObject(PuObject userInfoData) {
		UserInfo userInfo = new UserInfo();
		// The value must be a UUID in its standard text form. UUID.fromString throws
		// IllegalArgumentException on other text, which aborts the whole conversion.
		if (userInfoData.variableExists("userId")) {
			userInfo.setId(Converter.uuidToBytes(UUID.fromString(userInfoData.getString("userId"))));
		}

		// "Id" feeds accountId, not the UUID id, which comes only from "userId".
		if (userInfoData.variableExists("Id")) {
			userInfo.setAccountId(userInfoData.getString("Id"));
		}

		if (userInfoData.variableExists("Name")) {
			userInfo.setUserName(userInfoData.getString("Name"));
		}

		if (userInfoData.variableExists("Email")) {
			userInfo.setEmail(userInfoData.getString("Email"));
		}

		if (userInfoData.variableExists("Mobile")) {
			userInfo.setMobile(userInfoData.getString("Mobile"));
		}

		if (userInfoData.variableExists("Level")) {
			userInfo.setLevel(userInfoData.getInteger("Level"));
		}

		if (userInfoData.variableExists("LastChange")) {
			userInfo.setLastChange(userInfoData.getString("LastChange"));
		}

		// "Create" is stored as the raw string without any parsing.
		if (userInfoData.variableExists("Create")) {
			userInfo.setCreateTime(userInfoData.getString("Create"));
		}

		// These last three keys match the field names in lower camel case, unlike the capitalised
		// keys above.
		if (userInfoData.variableExists("firstIpRegister")) {
			userInfo.setFirstIpRegister(userInfoData.getString("firstIpRegister"));
		}

		if (userInfoData.variableExists("lastIpLogin")) {
			userInfo.setLastIpLogin(userInfoData.getString("lastIpLogin"));
		}

		if (userInfoData.variableExists("imei")) {
			userInfo.setImei(userInfoData.getString("imei"));
		}
		return userInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public byte[] getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(byte[] deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The accessors follow the underscored field name, while toPuObject emits the value under
	 * "accountCount".
	 */
	public int getAccount_count() {
		return account_count;
	}

	public void setAccount_count(int account_count) {
		this.account_count = account_count;
	}

	public int getPlatformId() {
		return platformId;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

}
