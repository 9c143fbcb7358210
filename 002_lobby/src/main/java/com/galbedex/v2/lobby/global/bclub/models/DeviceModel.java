/*
 * Runs DeviceDAO calls for device records: insert, lookup by IMEI and platform, account-count
 * update and lookup by id, with a fresh DAO opened and closed for each call.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.DeviceBean;
import com.galbedex.v2.lobby.global.bclub.dao.DeviceDAO;
import com.nhb.common.db.models.AbstractModel;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;

public class DeviceModel extends AbstractModel {
	public SqlUpdateResponse insert(final DeviceBean deviceBean) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		try (final DeviceDAO dao = openDAO(DeviceDAO.class)) {
			int rows = dao.insert(deviceBean);
			// Success is set only when exactly one row changed; zero rows or an exception leave
			// the response unsuccessful, and the exception is logged but not stored in the
			// response.
			if (rows == 1) {
				response.setSuccess(true);
			}
		} catch (Exception e) {
			this.getLogger().error("error when insert device bean: ", e);
		}
		return response;
	}

	/**
	 * A logged failure also yields null, the same as a lookup that finds nothing.
	 */
	public DeviceBean fetch(String imei, int platformId) {
		try (final DeviceDAO dao = openDAO(DeviceDAO.class)) {
			return dao.fetch(imei, platformId);
		} catch (Exception e) {
			this.getLogger().error("error when fetch device bean: ", e);
		}
		return null;
	}

	public SqlUpdateResponse updateAccountCount(final byte[] id) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		try (final DeviceDAO dao = openDAO(DeviceDAO.class)) {
			int rows = dao.updateAccountCount(id);
			// As with insert, success means exactly one row updated, so an id that matches no row
			// gives an unsuccessful response.
			if (rows == 1) {
				response.setSuccess(true);
			}
		} catch (Exception e) {
			this.getLogger().error("error when update account count in device table: ", e);
		}
		return response;
	}
	
	/**
	 * Exceptions are not caught here; they reach the caller after the DAO is closed.
	 */
	public DeviceBean findById(final byte[] deviceId) {
		try (final DeviceDAO deviceDAO = this.openDAO(DeviceDAO.class);) {
			return deviceDAO.findById(deviceId);
		}
	}
}
