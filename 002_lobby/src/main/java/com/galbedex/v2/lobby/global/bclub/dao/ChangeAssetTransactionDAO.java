/*
 * Records asset-change transactions and pages through them in MySQL using JDBI SQL objects, with
 * the registered mapper turning rows into TransactionBean. The Transactional mixin lets a caller
 * group several of these calls into one transaction.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.TransactionBean;
import com.galbedex.v2.lobby.global.bclub.mapper.TransactionBeanMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(TransactionBeanMapper.class)
public abstract class ChangeAssetTransactionDAO extends BaseMySqlDAO implements Transactional {

	@SqlUpdate("insert into change_asset_transaction (id, account_id, value, transaction_id, created_time) "
			+ "values (:id, :accountId, :value, :transactionId, :createdTime)")
	public abstract int insert(@BindBean TransactionBean transaction);

	/**
	 * Joins each row to user_info by account_id to add user_name, so a row with no matching user
	 * is left out. start is the offset and display the page size; for example, 20 and 10 give the
	 * 21st to 30th newest.
	 */
	@SqlQuery("SELECT c.*, u.user_name as user_name FROM bclub.change_asset_transaction as c, user_info as u where u.account_id = c.account_id order by c.created_time desc limit :start,:display;")
	public abstract List<TransactionBean> fetch(@Bind("start") final int start, @Bind("display") final int display);
	
	/**
	 * Counts every row without the join that fetch uses.
	 */
	@SqlQuery("select count(id) from change_asset_transaction")
	public abstract int getTotalTransactionCount();

}
