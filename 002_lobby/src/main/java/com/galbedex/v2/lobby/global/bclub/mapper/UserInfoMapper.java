/*
 * Maps one user row to a UserInfo with identity, contact details, level, string timestamps,
 * register and login IPs, device IMEI and status; id and device_id come back as raw bytes.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class UserInfoMapper implements ResultSetMapper<UserInfo> {
	@Override
	public UserInfo map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		UserInfo userInfo = new UserInfo();
		userInfo.setId(result.getBytes("id"));
		userInfo.setAccountId(result.getString("account_id"));
		userInfo.setUserName(result.getString("user_name"));
		userInfo.setEmail(result.getString("email"));
		userInfo.setMobile(result.getString("mobile"));
		userInfo.setLevel(result.getInt("level"));
		userInfo.setLastChange(result.getString("last_change"));
		userInfo.setCreateTime(result.getString("create_time"));
		userInfo.setFirstIpRegister(result.getString("first_ip_register"));
		userInfo.setLastIpLogin(result.getString("last_ip_login"));
		userInfo.setImei(result.getString("imei"));
		// imei_count is read only when present: a missing column throws and is swallowed, so the
		// count stays unset, and any other failure reading it is silently ignored. The value goes
		// to setAccount_count.
		try {
			userInfo.setAccount_count(result.getInt("imei_count"));	
		} catch (Exception e) {
		}
		userInfo.setStatus(result.getInt("status"));
		userInfo.setDeviceId(result.getBytes("device_id"));
		return userInfo;
	}
}
