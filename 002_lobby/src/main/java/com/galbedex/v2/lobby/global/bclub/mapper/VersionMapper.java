/*
 * Maps one version row to a VersionBean through its constructor, passing id, name and url
 * positionally, so their order must match the constructor's parameters.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.models.VersionBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class VersionMapper implements ResultSetMapper<VersionBean> {

	@Override
	public VersionBean map(int index, ResultSet result, StatementContext ctx) throws SQLException {
		return new VersionBean(result.getInt("id"), result.getString("name"), result.getString("url"));
	}
}
