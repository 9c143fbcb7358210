/*
 * Stores and reads news items through NewsDAO, opening and closing a fresh DAO for each call.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.NewsBean;
import com.galbedex.v2.lobby.global.bclub.bean.NewsType;
import com.galbedex.v2.lobby.global.bclub.dao.NewsDAO;
import com.nhb.common.db.models.AbstractModel;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;

import java.util.List;

public class NewsModel extends AbstractModel {

	public SqlUpdateResponse insert(final NewsBean bean) {
		final SqlUpdateResponse response = new SqlUpdateResponse();
		// A null bean is rejected without touching the database; failures come back as the
		// response's exception rather than being thrown or logged.
		if (bean != null) {
			try (final NewsDAO dao = this.openDAO(NewsDAO.class)) {
				final int affectedRow = dao.insert(bean);
				response.setRowEffected(affectedRow);
				response.setSuccess(true);
			} catch (final Exception e) {
				response.setException(e);
			}
		} else {
			response.setException(new Exception("bean tobe inserted cannot be null"));
		}
		return response;
	}

	/**
	 * Passes the NewsType's numeric id to the DAO; a null type throws, as do DAO errors, since
	 * nothing here catches them.
	 */
	public List<NewsBean> fetchTopNews(final NewsType type) {
		try (final NewsDAO dao = this.openDAO(NewsDAO.class)) {
			return dao.findByType(type.getId());
		}
	}
	
	public NewsBean fetchBroadcast() {
		try (final NewsDAO dao = this.openDAO(NewsDAO.class)) {
			return dao.fetchBroadcast();
		}
	}
}
