/*
 * Maps one gold-to-coin transfer row to a TransferGoldToCoinBean: id and user refresh token id as
 * raw bytes, coin and gold amounts as longs, timestamp and status as ints, plus a description.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class TransferGoldToCoinMapper implements ResultSetMapper<TransferGoldToCoinBean> {

	@Override
	public TransferGoldToCoinBean map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		TransferGoldToCoinBean goldToCoinBean = new TransferGoldToCoinBean();
		goldToCoinBean.setId(result.getBytes("id"));
		goldToCoinBean.setCoin(result.getLong("coin"));
		goldToCoinBean.setGold(result.getLong("gold"));
		goldToCoinBean.setTimestamp(result.getInt("timestamp"));
		goldToCoinBean.setDescription(result.getString("description"));
		goldToCoinBean.setStatus(result.getInt("status"));
		goldToCoinBean.setUserRefreshTokenId(result.getBytes("user_refresh_token_id"));
		// user_name is optional; the column check lets queries without it still map, leaving the
		// user name unset.
		if(MapperUtils.isContainColumn(result, "user_name")) {
			goldToCoinBean.setUserName(result.getString("user_name"));
		}
		return goldToCoinBean;
	}

}
