package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.mapper.UserInfoMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(UserInfoMapper.class)
public abstract class UserInfoDAO extends BaseMySqlDAO implements Transactional {

	@SqlUpdate("insert into user_info (id, account_id, user_name, email, mobile, level, last_change, create_time, first_ip_register, last_ip_login, imei, device_id) "
			+ "values (:id, :accountId, :userName, :email, :mobile, :level, :lastChange, :createTime, :firstIpRegister, :lastIpLogin, :imei, :deviceId)")
	public abstract int insert(@BindBean UserInfo userInfo);

	/**
	 * Inner join on device: a user whose device_id matches no device row comes back null. imei and
	 * imei_count come from the device row: its columns come first, so they win over user_info's
	 * columns of the same names.
	 */
	@SqlQuery("select device.account_count as imei_count, device.imei as imei, user_info.* from user_info, device where user_info.id =:userId and device.id = user_info.device_id limit 1")
	public abstract UserInfo fetchByUserId(@Bind("userId") byte[] userId);
	
	/**
	 * Updates every user_info row with this imei, not one user.
	 */
	@SqlUpdate("update user_info set imei_count = (imei_count +1) where imei = :imei")
	public abstract void updateImeiCount(@Bind("imei") String imei);

	@SqlUpdate("update user_info set status = :status where id = :userId")
	public abstract int updateStatus(@Bind("userId") byte[] userId, @Bind("status") int status);

	@SqlQuery("SELECT 1 FROM bclub.user_info where first_ip_register = :ip limit 0,1")
	public abstract Integer checkIpAddress(@Bind("ip") String ip);

	/**
	 * Ordered by the device's timestamp, newest first. start is the offset and display the page
	 * size. imei and imei_count come from the device row, as in fetchByUserId.
	 */
	@SqlQuery("select device.account_count as imei_count, device.imei as imei, user_info.* from user_info, device where device.id = user_info.device_id order by device.timestamp desc limit :start,:display ")
	public abstract List<UserInfo> fetchBy(@Bind("start") int start, @Bind("display") int display);
	
	@SqlQuery("select count(id) from user_info")
	public abstract int getTotalCount();
	
	@SqlQuery("select * from user_info where user_name = :username limit 1")
	public abstract UserInfo findByUserName(@Bind("username") String userName);

	/**
	 * Any % wildcards must already be in q, which is matched against name, imei and registration
	 * IP. The limit argument comes before skip.
	 */
	@SqlQuery("select * from user_info where user_name like :q or imei like :q or first_ip_register like :q limit :skip, :limit")
	public abstract List<UserInfo> findByQuery(@Bind("q") String q, @Bind("limit") int limit, @Bind("skip") int skip);

}
