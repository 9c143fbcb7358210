/*
 * Reads version-per-platform rows: one version on one platform, the newest version for a platform,
 * or every row. Each call opens and closes its own VersionPlatformDAO and turns any exception into
 * a logged null.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.dao.VersionPlatformDAO;
import com.galbedex.v2.lobby.models.VersionPlatformBean;
import com.nhb.common.db.models.AbstractModel;

import java.util.List;

public class VersionPlatformModel extends AbstractModel {
    public VersionPlatformBean fetch(int versionId, int platformId) {
        try {
            try (VersionPlatformDAO dao = this.openDAO(VersionPlatformDAO.class)) {
                return dao.fetch(versionId, platformId);
            }
        } catch (Exception e) {
            // Failures here are logged at debug level, unlike the other two methods, so they may
            // not appear when logging is set higher.
            this.getLogger().debug("error when fetch versionPlatform ", e);
        }
        return null;
    }

    /**
     * Which row counts as newest is decided inside the DAO query. This method only passes
     * platformId through.
     */
    public VersionPlatformBean fetchNewestVersion(int platformId) {
        try {
            try (VersionPlatformDAO dao = this.openDAO(VersionPlatformDAO.class)) {
                return dao.fetchNewestVersion(platformId);
            }
        } catch (Exception e) {
            this.getLogger().error("error when fetch version by id & platform Id: ", e);
        }
        return null;
    }

    public List<VersionPlatformBean> fetchAll() {
        try {
            try (VersionPlatformDAO dao = this.openDAO(VersionPlatformDAO.class)) {
                return dao.fetchAll();
            }
        } catch (Exception e) {
            this.getLogger().error("error when fetch all version platform: ", e);
        }
        return null;
    }
}
