/*
 * Maps one platform-version row to a VersionPlatformBean through its constructor: id, platform_id,
 * charging, version_id, must_update and url, in positional order that must match the constructor.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.models.VersionPlatformBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class VersionPlatformMapper implements ResultSetMapper<VersionPlatformBean> {

	@Override
	public VersionPlatformBean map(int index, ResultSet result, StatementContext ctx) throws SQLException {
		return new VersionPlatformBean(result.getInt("id"),
				result.getInt("platform_id"), result.getBoolean("charging"), result.getInt("version_id"),
				result.getBoolean("must_update"), result.getString("url"));
	}

}
