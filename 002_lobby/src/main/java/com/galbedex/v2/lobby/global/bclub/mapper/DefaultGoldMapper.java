/*
 * Turns one JDBI result row into a DefaultGoldBean holding the is_default flag and the numeric
 * value.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.DefaultGoldBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class DefaultGoldMapper implements ResultSetMapper<DefaultGoldBean> {

	@Override
	public DefaultGoldBean map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		DefaultGoldBean defaultGoldBean = new DefaultGoldBean();
		// getBoolean reads SQL NULL as false and getLong reads it as 0, so a null value maps to
		// zero.
		defaultGoldBean.setDefaultGold(result.getBoolean("is_default"));
		defaultGoldBean.setValue(result.getLong("value"));
		return defaultGoldBean;
	}

}
