/*
 * Ties one client version to one platform, with values fixed at construction and one read-only
 * getter each: whether charging is on, whether an update is mandatory, and a url.
 */
package com.galbedex.v2.lobby.models;

import java.io.Serializable;

/**
 * A row of the version_platform table: whether a client version on a platform may charge and must
 * update.
 */
public class VersionPlatformBean implements Serializable {

	private static final long serialVersionUID = 1930470263826049532L;

	private int id;
	private int platformId;
	private boolean charging;
	private int versionId;
	private boolean mustUpdate;
	private String url;

	/**
	 * The two booleans sit among ints of the same kind, so the order matters: charging comes after
	 * platformId, and mustUpdate comes after versionId.
	 */
	public VersionPlatformBean(int id, int platformId, boolean charging, int versionId, boolean mustUpdate,
			String url) {
		this.id = id;
		this.platformId = platformId;
		this.charging = charging;
		this.versionId = versionId;
		this.mustUpdate = mustUpdate;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public int getPlatformId() {
		return platformId;
	}

	public boolean isCharging() {
		return charging;
	}

	public int getVersionId() {
		return versionId;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public String getUrl() {
		return url;
	}

}
