/*
 * Runs ChangeAssetTransactionDAO calls for transaction records: each method opens a DAO from
 * AbstractModel, makes one call, closes it, and logs failures instead of throwing them.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.TransactionBean;
import com.galbedex.v2.lobby.global.bclub.dao.ChangeAssetTransactionDAO;
import com.nhb.common.db.models.AbstractModel;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;

import java.util.List;

public class ChangeAssetTransactionModel extends AbstractModel {
	/**
	 * Returns a response rather than throwing: on success it carries the affected row count, on
	 * failure the exception with success left unset; the finally block closes the DAO only if
	 * opening it worked.
	 */
	public SqlUpdateResponse insert(final TransactionBean transactionBean) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		ChangeAssetTransactionDAO dao = null;
		try {
			dao = this.openDAO(ChangeAssetTransactionDAO.class);
			int rows = dao.insert(transactionBean);
			response.setSuccess(true);
			response.setRowEffected(rows);
		} catch (Exception e) {
			getLogger().error("error when insert transaction bean: ", e);
			response.setException(e);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
		return response;
	}

	/**
	 * Passes start and display straight to the DAO; returns null on failure, so callers must tell
	 * a failure apart from an empty list.
	 */
	public List<TransactionBean> fetch(final int start, final int display) {
		try (final ChangeAssetTransactionDAO dao = openDAO(ChangeAssetTransactionDAO.class);) {
			return dao.fetch(start, display);
		} catch (Exception e) {
			getLogger().error("error when fetch vgg's transaction logs: ", e);
			return null;
		}
	}

	/**
	 * Returns 0 on failure, which callers cannot tell apart from having no transactions.
	 */
	public int getTotalTransactionCount() {
		try (final ChangeAssetTransactionDAO dao = openDAO(ChangeAssetTransactionDAO.class);) {
			return dao.getTotalTransactionCount();
		} catch (Exception e) {
			getLogger().error("error when get total transaction count: ", e);
			return 0;
		}
	}
}
