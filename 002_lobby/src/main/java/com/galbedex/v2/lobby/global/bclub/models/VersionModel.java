/*
 * Reads version rows, one by numeric id or all of them, opening a VersionDAO per call and closing
 * it via try-with-resources. Each failure is logged as an error and returned as null, so callers
 * of either method must handle null.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.dao.VersionDAO;
import com.galbedex.v2.lobby.models.VersionBean;
import com.nhb.common.db.models.AbstractModel;

import java.util.List;

public class VersionModel extends AbstractModel {
    public VersionBean fetch(int id) {
        try {
            try (VersionDAO dao = this.openDAO(VersionDAO.class)) {
                return dao.fetch(id);
            }
        } catch (Exception e) {
            this.getLogger().error("error when fetch version by id & platform Id: ", e);
        }
        return null;
    }

    public List<VersionBean> fetchAll() {
        try {
            try (VersionDAO dao = this.openDAO(VersionDAO.class)) {
                return dao.fetchAll();
            }
        } catch (Exception e) {
            this.getLogger().error("error when fetch all version bean: ", e);
        }
        return null;
    }
}
