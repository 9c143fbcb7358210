/*
 * Maps one transaction row to a TransactionBean: id as raw bytes, account id, value as a long,
 * transaction id and creation time.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.TransactionBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class TransactionBeanMapper implements ResultSetMapper<TransactionBean> {

	@Override
	public TransactionBean map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		TransactionBean transactionBean = new TransactionBean();
		transactionBean.setId(result.getBytes("id"));
		transactionBean.setAccountId(result.getString("account_id"));
		transactionBean.setValue(result.getLong("value"));
		transactionBean.setTransactionId(result.getString("transaction_id"));
		transactionBean.setCreatedTime(result.getInt("created_time"));
		// user_name is read only when the query selects it, so queries without that column still
		// map and the user name stays unset.
		if(MapperUtils.isContainColumn(result, "user_name")) {
			transactionBean.setUserName(result.getString("user_name"));
		}
		return transactionBean;
	}

}
