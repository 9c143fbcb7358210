package com.galbedex.v2.lobby.utils;

/**
 * The activities an asset change is logged under; the code names the activity in the activity log.
 */
public enum ActivityType {

	RECHARGE("recharge"), PLAY_GAME("play_game"), TRANSFER("transfer_gold_to_coin"), VGG_CHANGE_ASSET(
			"vgg_change_asset"), ADMIN_CHANGE_GOLD("admin_change_gold"), DEV_TEST("dev_test");

	private String code;

	private ActivityType(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

}
