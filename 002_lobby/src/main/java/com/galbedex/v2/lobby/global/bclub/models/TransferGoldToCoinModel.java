/*
 * Records and queries gold-to-coin transfer requests through TransferGoldToCoinDAO, turning DAO
 * results and failures into plain return values. Each method opens its own DAO in a
 * try-with-resources block, so the DAO is closed even when a call throws. Exceptions are logged
 * and swallowed, and the caller gets a default instead: a response whose success was never set, a
 * null list or bean, or a count of 0.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinBean;
import com.galbedex.v2.lobby.global.bclub.dao.TransferGoldToCoinDAO;
import com.nhb.common.db.models.AbstractModel;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;

import java.util.List;

public class TransferGoldToCoinModel extends AbstractModel {

	public SqlUpdateResponse insert(TransferGoldToCoinBean goldToCoinBean) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			int row = dao.insert(goldToCoinBean);
			// Only exactly one affected row counts as success; zero rows, or more than one, leave
			// the response as created, and only this method also records the affected-row count.
			if (row == 1) {
				response.setSuccess(true);
				response.setRowEffected(1);
			}
		} catch (Exception e) {
			getLogger().error("error when insert transfer gold to coin bean: ", e);
		}
		return response;
	}
	
	public List<TransferGoldToCoinBean> fetchHistories(byte[] userId) {
		List<TransferGoldToCoinBean> list = null;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			// A null result here means the query failed or the DAO returned null, which callers
			// must tell apart from an empty history.
			list = dao.fetchHistoriesById(userId);
		} catch (Exception e) {
			getLogger().error("error when fetch trasfering gold to coin histories: ", e);
			list = null;
		}
		return list;
	}

	public List<TransferGoldToCoinBean> fetchByStatus() {
		return null;
	}
	
	public int getPendingCount() {
		int count = 0;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			// On failure the count is 0, the same value as having no pending transfers, so a
			// caller cannot tell the two apart.
			count = dao.getPendingCount();
		} catch (Exception e) {
			getLogger().error("error when get transfer gold to coin pending count: ", e);
			count = 0;
		}
		
		return count;
	}
	
	public List<TransferGoldToCoinBean> fetchPendingTransfering(int offset, int limit, int status) {
		List<TransferGoldToCoinBean> list = null;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)){
			// The status argument goes to the DAO together with the page window; the two-argument
			// overload below calls a DAO method without it.
			list = dao.fetchPendingTransfering(offset, limit, status);
		} catch (Exception e) {
			getLogger().error("error when get pending transfering gold to coin: ", e);
			list = null;
		}
		
		return list;
	}
	
	public TransferGoldToCoinBean fetchById(byte[] id) {
		TransferGoldToCoinBean bean = null;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			bean = dao.fetchById(id);
		} catch (Exception e) {
			getLogger().error("error when fetch transfer gold to coi bean: ", e);
			bean = null;
		}
		
		return bean;
	}
	
	public SqlUpdateResponse updateStatus(byte[] id, int status) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			int row = dao.update(id, status);
			// Unlike insert, a successful update does not set the affected-row count.
			if (row == 1) {
				response.setSuccess(true);
			}
		} catch (Exception e) {
			getLogger().error("error when update transfering gold to coin status: ", e);
		}
		return response;
	}
	
	public List<TransferGoldToCoinBean> fetchPendingTransfering(int offset, int limit) {
		List<TransferGoldToCoinBean> list = null;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)){
			list = dao.fetchPendingTransfering(offset, limit);
		} catch (Exception e) {
			getLogger().error("error when get pending transfering gold to coin: ", e);
			list = null;
		}
		
		return list;
	}
	
	public int getCount(int status) {
		int count = 0;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			count = dao.getCount(status);
		} catch (Exception e) {
			getLogger().error("error when count transfer gold to coin by status: ", e);
			count = 0;
		}
		return count;
	}
	
	public int getTotalCount() {
		int count = 0;
		try (TransferGoldToCoinDAO dao = this.openDAO(TransferGoldToCoinDAO.class)) {
			count = dao.getTotalCount();
		} catch (Exception e) {
			getLogger().error("error when count transfer gold to coin: ", e);
			count = 0;
		}
		return count;
	}
}
