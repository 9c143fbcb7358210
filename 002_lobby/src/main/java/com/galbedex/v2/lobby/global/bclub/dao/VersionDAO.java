/*
 * Reads app version rows through the registered mapper, either one by id or all of them.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.mapper.VersionMapper;
import com.galbedex.v2.lobby.models.VersionBean;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(VersionMapper.class)
public abstract class VersionDAO extends BaseMySqlDAO implements Transactional {

	/**
	 * No limit is set, so JDBI maps the first row returned, or gives null for an unknown id.
	 */
	@SqlQuery("select * from version where version.id = :id")
	public abstract VersionBean fetch(@Bind("id") final int id);
	
	@SqlQuery("select * from version")
	public abstract List<VersionBean> fetchAll();
	
}
