/*
 * Keeps gold-to-coin transfer requests and their status, linking each one to a user through
 * user_refresh_token. The registered mapper turns rows into TransferGoldToCoinBean. The listing
 * queries add user_name by joining user_refresh_token to user_info. The paged lists pair with the
 * count queries, and those count transfer rows without the joins.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinBean;
import com.galbedex.v2.lobby.global.bclub.mapper.TransferGoldToCoinMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(TransferGoldToCoinMapper.class)
public abstract class TransferGoldToCoinDAO extends BaseMySqlDAO implements Transactional {

	@SqlUpdate("insert into transfer_gold_to_coin (id, gold, coin, timestamp, description, status, user_refresh_token_id) "
			+ "values (:id, :gold, :coin,:timestamp, :description, :status, :userRefreshTokenId)")
	public abstract int insert(@BindBean TransferGoldToCoinBean transfer);

	/**
	 * Selects every column of both joined tables for all of the user's token rows, newest first,
	 * with no paging.
	 */
	@SqlQuery("select * from transfer_gold_to_coin as t, user_refresh_token as u where u.user_id = :userId and u.id = t.user_refresh_token_id order by timestamp desc")
	public abstract List<TransferGoldToCoinBean> fetchHistoriesById(@Bind("userId") byte[] userId);
	
	/**
	 * Counts rows whose status is 1, giving the same result as getCount(1).
	 */
	@SqlQuery("select count(id) from transfer_gold_to_coin where status = 1")
	public abstract int getPendingCount();

	/**
	 * transferingStatus filters on the status. Paging is a start offset plus a display page
	 * size, for example 0 and 20 for the first page.
	 */
	@SqlQuery("SELECT t.*, u.user_name as user_name FROM transfer_gold_to_coin as t, user_info as u, user_refresh_token as r where  t.user_refresh_token_id = r.id and u.id=r.user_id and t.status= :transferingStatus order by t.timestamp desc limit :start,:display")
	public abstract List<TransferGoldToCoinBean> fetchPendingTransfering(@Bind("start") int start, @Bind("display") int display, @Bind("transferingStatus") int transferingStatus);
	
	@SqlQuery("select * from transfer_gold_to_coin where id = :id limit 1")
	public abstract TransferGoldToCoinBean fetchById(@Bind("id") byte[] transactionId);
	
	/**
	 * Sets the status of one transfer and returns the number of rows changed, which is 0 for an
	 * unknown id.
	 */
	@SqlUpdate("update transfer_gold_to_coin set status = :status where id = :id")
	public abstract int update(@Bind("id") byte[] id, @Bind("status") int status);

	/**
	 * Works like the three-argument overload but without the status filter, so it pages through
	 * transfers of every status. Its matching total is getTotalCount.
	 */
	@SqlQuery("SELECT t.*, u.user_name as user_name FROM transfer_gold_to_coin as t, user_info as u, user_refresh_token as r where  t.user_refresh_token_id = r.id and u.id=r.user_id order by t.timestamp desc limit :start,:display")
	public abstract List<TransferGoldToCoinBean> fetchPendingTransfering(@Bind("start") int start, @Bind("display") int display);

	@SqlQuery("select count(id) from transfer_gold_to_coin where status = :transferingStatus")
	public abstract int getCount(@Bind("transferingStatus") int status);

	@SqlQuery("select count(id) from transfer_gold_to_coin")
	public abstract int getTotalCount();
	
}
