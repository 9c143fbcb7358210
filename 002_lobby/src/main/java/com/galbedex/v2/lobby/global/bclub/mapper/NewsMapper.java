/*
 * Maps one news row to a NewsBean, copying id, content, title, creation time and type.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import com.galbedex.v2.lobby.global.bclub.bean.NewsBean;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class NewsMapper implements ResultSetMapper<NewsBean>{

	@Override
	public NewsBean map(int index, ResultSet result, StatementContext ctx)
			throws SQLException {
		
		NewsBean bean = new NewsBean();
		bean.setId(result.getInt("id"));
		bean.setContent(result.getString("content"));
		bean.setTitle(result.getString("title"));
		bean.setCreatedTime(result.getInt("created_time"));
		// getInt reads SQL NULL as 0 in each int column, so an unset type or time maps to 0.
		bean.setType(result.getInt("type"));
		
		return bean;
	}

}
