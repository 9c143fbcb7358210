package com.galbedex.v2.lobby.global.models;

import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuObject;

/**
 * Level and vip tables sent to a client in its login reply.
 */
public class DataLoginConfig {

	private PuArray levelData;
	private PuArray vipData;

	public void setLevelData(PuArray levelData) {
		this.levelData = levelData;
	}

	public void setVipData(PuArray vipData) {
		this.vipData = vipData;
	}

	public PuObject toPuObject() {
		PuObject puo = new PuObject();
		puo.set("levelData", levelData);
		puo.set("vipData", vipData);
		return puo;
	}
}
