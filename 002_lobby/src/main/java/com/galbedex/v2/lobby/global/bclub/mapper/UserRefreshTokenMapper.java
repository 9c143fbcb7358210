/*
 * Maps one refresh-token row to a UserRefreshTokenBean holding its own id and the user's id, both
 * as raw bytes, plus the refresh and access token strings.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.UserRefreshTokenBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class UserRefreshTokenMapper implements ResultSetMapper<UserRefreshTokenBean>{

	@Override
	public UserRefreshTokenBean map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		UserRefreshTokenBean refreshTokenBean = new UserRefreshTokenBean();
		refreshTokenBean.setId(result.getBytes("id"));
		// getBytes returns null for SQL NULL, so a row without a user leaves userId null.
		refreshTokenBean.setUserId(result.getBytes("user_id"));
		refreshTokenBean.setRefreshToken(result.getString("refresh_token"));
		refreshTokenBean.setAccessToken(result.getString("access_token"));
		return refreshTokenBean;
	}

}
