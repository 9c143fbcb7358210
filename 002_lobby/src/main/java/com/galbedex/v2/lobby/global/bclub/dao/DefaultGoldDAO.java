/*
 * Reads the default-gold settings row through the registered mapper.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.DefaultGoldBean;
import com.galbedex.v2.lobby.global.bclub.mapper.DefaultGoldMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@RegisterMapper(DefaultGoldMapper.class)
public abstract class DefaultGoldDAO extends BaseMySqlDAO implements Transactional {

	/**
	 * The where 1 clause matches every row, so this returns whichever row comes first, or null
	 * when the table is empty.
	 */
	@SqlQuery("select * from default_gold where 1 limit 1")
	public abstract DefaultGoldBean getDefault();

}
