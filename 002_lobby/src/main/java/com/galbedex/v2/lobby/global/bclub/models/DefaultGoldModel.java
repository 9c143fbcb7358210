/*
 * Reads the default gold setting through DefaultGoldDAO, closing the DAO after the call and
 * returning null after logging any failure.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.DefaultGoldBean;
import com.galbedex.v2.lobby.global.bclub.dao.DefaultGoldDAO;
import com.nhb.common.db.models.AbstractModel;

public class DefaultGoldModel extends AbstractModel {
	public DefaultGoldBean getDefault() {
		try (DefaultGoldDAO dao = this.openDAO(DefaultGoldDAO.class)) {
			return dao.getDefault();
		} catch (Exception e) {
			getLogger().error("error ", e);
			return null;
		}
	}
}
