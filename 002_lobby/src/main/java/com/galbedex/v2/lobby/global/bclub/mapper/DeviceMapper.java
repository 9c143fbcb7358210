/*
 * Builds a DeviceBean from one result row: id as raw bytes, then imei, account count and timestamp
 * by column label.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.DeviceBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class DeviceMapper implements ResultSetMapper<DeviceBean> {

	@Override
	public DeviceBean map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		DeviceBean deviceBean = new DeviceBean();

		deviceBean.setId(result.getBytes("id"));
		deviceBean.setImei(result.getString("imei"));
		deviceBean.setAccountCount(result.getInt("account_count"));
		deviceBean.setTimestamp(result.getInt("timestamp"));
		// platform_name is optional: if the query lacks it, the lookup throws, the setter is
		// skipped, and any other failure reading it is silently ignored too.
		try {
			deviceBean.setPlatformName(result.getString("platform_name"));
		} catch (Exception e) {
		}

		return deviceBean;
	}

}
