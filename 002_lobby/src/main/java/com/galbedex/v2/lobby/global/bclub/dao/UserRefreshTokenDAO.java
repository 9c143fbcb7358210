/*
 * Holds each user's access and refresh token pair, written once on insert and replaced on refresh.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.UserRefreshTokenBean;
import com.galbedex.v2.lobby.global.bclub.mapper.UserRefreshTokenMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(UserRefreshTokenMapper.class)
public abstract class UserRefreshTokenDAO extends BaseMySqlDAO implements Transactional {

	@SqlUpdate("insert into user_refresh_token (id, user_id, refresh_token, access_token) values (:id, :userId, :refreshToken, :accessToken)")
	public abstract int insert(@BindBean UserRefreshTokenBean userRefreshToken);

	/**
	 * Returns one row even if a user has several, and null when the user has none.
	 */
	@SqlQuery("select * from user_refresh_token where user_id = :userId limit 1")
	public abstract UserRefreshTokenBean fetchByUserId(@Bind("userId") byte[] userId);

	/**
	 * Overwrites both tokens on every row of the user and returns the changed count. When the user
	 * has no row yet this returns 0 and stores nothing. Parameters bind by name, so their order
	 * need not match the SQL.
	 */
	@SqlUpdate("update user_refresh_token set refresh_token = :refreshToken, access_token = :accessToken where user_id = :userId")
	public abstract int updateRefreshToken(@Bind("accessToken") String accessToken, @Bind("refreshToken") String refreshToken, @Bind("userId") byte[] userId);

	/**
	 * Looks up a row by its own id, which is the key that transfer rows store in
	 * user_refresh_token_id.
	 */
	@SqlQuery("select * from user_refresh_token where id = :id limit 1")
	public abstract UserRefreshTokenBean fetch(@Bind("id") byte[] id);
	
}
