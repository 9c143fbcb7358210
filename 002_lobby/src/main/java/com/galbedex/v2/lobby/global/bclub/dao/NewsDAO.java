/*
 * Saves news items and reads them back by type.
 */
package com.galbedex.v2.lobby.global.bclub.dao;

import com.galbedex.v2.lobby.global.bclub.bean.NewsBean;
import com.galbedex.v2.lobby.global.bclub.mapper.NewsMapper;
import com.nhb.common.db.sql.daos.BaseMySqlDAO;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapper;

@RegisterMapper(NewsMapper.class)
public abstract class NewsDAO extends BaseMySqlDAO {

	@SqlUpdate("insert into news(id, `type`, title, content, created_time) values(:id, :type, :title, :content, :createdTime)")
	public abstract int insert(@BindBean NewsBean news);

	/**
	 * Returns the ten newest rows of the given type by created_time, fewer if the table holds
	 * fewer, or an empty list if there are none.
	 */
	@SqlQuery("select * from news where `type` = :type order by created_time desc limit 10")
	public abstract List<NewsBean> findByType(@Bind("type") int type);

	/**
	 * Picks one row of type 1 with no ordering, so when several exist, which one comes back is up
	 * to MySQL. Returns null when there are none.
	 */
	@SqlQuery("select * from news where `type` = 1 limit 1")
	public abstract NewsBean fetchBroadcast();
	
}
