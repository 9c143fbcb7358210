/*
 * Copies every version and version-platform row from the two models into two Hazelcast maps keyed
 * by row id, then answers version lookups by running entry processors over the platform map
 * instead of querying the database. loadVersionData must run before the fetch methods can find
 * anything, and refreshData empties both maps and loads them again. Because the maps are fetched
 * by fixed names from the Hazelcast instance, every member that uses the same names reads and
 * writes the same entries.
 */
package com.galbedex.v2.lobby.global.bclub.version;

import com.galbedex.v2.lobby.global.bclub.models.VersionModel;
import com.galbedex.v2.lobby.global.bclub.models.VersionPlatformModel;
import com.galbedex.v2.lobby.models.VersionBean;
import com.galbedex.v2.lobby.models.VersionPlatformBean;
import com.galbedex.v2.lobby.version.processor.FetchVersionPlatformByPlatfromId;
import com.galbedex.v2.lobby.version.processor.FetchVersionPlatfrom;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.nhb.common.BaseLoggable;

import java.util.List;

/**
 * Keeps the version and version_platform tables in Hazelcast maps keyed by row id, so every member
 * answers login version checks from memory.
 */
public class VersionManager extends BaseLoggable {

	/**
	 * Fixed map names: any member that opens maps with these names shares their contents.
	 */
	private static final String VERSION_MAP_KEY = "lagen2:versions";
	private static final String VERSION_PLATFORM_MAP_KEY = "lagen2:versionPlatforms";

	private IMap<Object, Object> versions;
	private IMap<Object, Object> versionPlatforms;
	private VersionModel versionModel;
	private VersionPlatformModel versionPlatformModel;

	public VersionManager(HazelcastInstance hazelcast, VersionModel versionModel,
			VersionPlatformModel versionPlatformModel) {
		this.versions = hazelcast.getMap(VERSION_MAP_KEY);
		this.versionPlatforms = hazelcast.getMap(VERSION_PLATFORM_MAP_KEY);
		this.versionModel = versionModel;
		this.versionPlatformModel = versionPlatformModel;
	}

	public void loadVersionData() {
		// A null list from a model is skipped and leaves that map as it was; put overwrites an
		// entry with the same id, so loading again without clearing keeps rows that the database
		// no longer has.
		List<VersionBean> versionBeans = versionModel.fetchAll();
		if (versionBeans != null) {
			for (VersionBean bean : versionBeans) {
				versions.put(bean.getId(), bean);
			}
		}
		List<VersionPlatformBean> versionPlatformBeans = versionPlatformModel.fetchAll();
		if (versionPlatformBeans != null) {
			for (VersionPlatformBean bean : versionPlatformBeans) {
				versionPlatforms.put(bean.getId(), bean);
			}
		}
		getLogger().debug("loaded {} versions, {} version platforms", versions.size(), versionPlatforms.size());
	}

	public void refreshData() {
		// Between these clears and the reload, lookups on any member see empty maps and return
		// null.
		versions.clear();
		versionPlatforms.clear();
		loadVersionData();
	}

	public VersionPlatformBean fetchVersionPlatform(int versionId, int platformId) {
		// executeOnEntries gives one result per entry; null results are skipped and the first
		// non-null one is returned, so if several rows match, the winner depends on the result
		// map's iteration order.
		for (Object value : versionPlatforms.executeOnEntries(new FetchVersionPlatfrom(versionId, platformId)).values()) {
			if (value != null) {
				return (VersionPlatformBean) value;
			}
		}
		return null;
	}

	/**
	 * The highest id of the platform is the newest, as in VersionPlatformDAO.fetchNewestVersion.
	 */
	public VersionPlatformBean fetchNewestVersionPlatform(int platformId) {
		VersionPlatformBean newest = null;
		// Keeps the non-null bean with the highest id: results with ids 3, 9 and 5 give 9, and no
		// match gives null.
		for (Object value : versionPlatforms.executeOnEntries(new FetchVersionPlatformByPlatfromId(platformId)).values()) {
			VersionPlatformBean bean = (VersionPlatformBean) value;
			if (bean != null && (newest == null || bean.getId() > newest.getId())) {
				newest = bean;
			}
		}
		return newest;
	}
}
