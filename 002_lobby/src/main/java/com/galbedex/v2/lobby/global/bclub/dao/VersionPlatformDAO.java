/*
 * Links versions to platforms, answering which version rows apply to a given platform.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.mapper.VersionPlatformMapper;
import com.galbedex.v2.lobby.models.VersionPlatformBean;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(VersionPlatformMapper.class)
public abstract class VersionPlatformDAO extends BaseMySqlDAO implements Transactional {

	/**
	 * Returns null when the version is not listed for that platform.
	 */
	@SqlQuery("select * from version_platform where platform_id = :platformId and version_id = :versionId")
	public abstract VersionPlatformBean fetch(@Bind("versionId") int versionId, @Bind("platformId") int platformId);

	/**
	 * Treats the highest id as newest, so a platform's rows must be inserted in release order.
	 * Returns null when the platform has no rows.
	 */
	@SqlQuery("select * from version_platform where platform_id = :platformId order by id desc limit 1")
	public abstract VersionPlatformBean fetchNewestVersion(@Bind("platformId") int platformId);
	
	/**
	 * Loads the whole table without paging.
	 */
	@SqlQuery("select * from version_platform")
	public abstract List<VersionPlatformBean> fetchAll();
	
}
