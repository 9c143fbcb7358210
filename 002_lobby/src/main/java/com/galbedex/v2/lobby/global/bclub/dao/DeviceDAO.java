/*
 * Stores devices keyed by imei and platform and keeps a count of the accounts made on each one.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.DeviceBean;
import com.galbedex.v2.lobby.global.bclub.mapper.DeviceMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(DeviceMapper.class)
public abstract class DeviceDAO extends BaseMySqlDAO implements Transactional {

	@SqlUpdate("insert into device (id, imei, platform_id, timestamp, account_count) values (:id, :imei, :platformId, :timestamp, :accountCount)")
	public abstract int insert(@BindBean DeviceBean device);

	/**
	 * Returns null when no device matches the imei and platform pair, and only one row if several
	 * match.
	 */
	@SqlQuery("select * from device where imei =:imei and platform_id = :platformId limit 1")
	public abstract DeviceBean fetch(@Bind("imei") String imei, @Bind("platformId") int platformId);
	
	/**
	 * Adds one to account_count inside the SQL statement, so no prior read is needed. Returns 0
	 * when the id matches no device.
	 */
	@SqlUpdate("update device set account_count = (account_count + 1) where id = :id")
	public abstract int updateAccountCount(@Bind("id") byte[] deviceId);
	
	/**
	 * The inner join with platform adds platform_name. A device whose platform_id has no platform
	 * row comes back null, the same as an unknown id.
	 */
	@SqlQuery("select d.*, p.name as platform_name from device as d, platform as p where d.id = :id and platform_id = p.id limit 1")
	public abstract DeviceBean findById(@Bind("id") byte[] id);
	
}
