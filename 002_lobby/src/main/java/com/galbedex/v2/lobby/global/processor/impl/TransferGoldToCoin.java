/*
 * Converts a user's gold into coin for a socket request. It checks the requested amount against
 * the user's gold asset, deducts the gold, stores a pending transfer row, and replies on the
 * sender's socket session. Each rejection or failure replies with status UNKNOWN_ERROR plus a
 * TopupStatus code, while success replies with status OK and the gold, coin and pending message.
 * Gold is deducted before the row is inserted, and a failed insert credits the same gold back.
 * Requests from other gateways, or without a "value" field, get no reply.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.lagen2assets.beans.UserGameAsset;
import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinBean;
import com.galbedex.v2.lobby.global.bclub.bean.UserRefreshTokenBean;
import com.galbedex.v2.lobby.global.bclub.models.TransferGoldToCoinModel;
import com.galbedex.v2.lobby.global.bclub.models.UserRefreshTokenModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.statics.TopupStatus;
import com.galbedex.v2.lobby.global.statics.TopupTranferStatus;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.utils.AssetType;
import com.galbedex.v2.lobby.utils.S;
import com.galbedex.v2.lobby.utils.TransactionType;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.ArrayList;

public class TransferGoldToCoin extends BaseLoggable implements CommandProcessor {
	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
		var transferGoldToCoinModel = lobbyHandler.getModelFactory()
				.newModel(TransferGoldToCoinModel.class);
		var userRefreshTokenModel = lobbyHandler.getModelFactory()
				.newModel(UserRefreshTokenModel.class);

		GatewayType gatewayType = message.getGatewayType();

		if (gatewayType == GatewayType.SOCKET) {
			PuObject data = (PuObject) message.getData();
			// Without a "value" field the request is dropped silently and nothing is sent back.
			if (data.variableExists("value")) {
				SocketMessage socketMessage = (SocketMessage) message;
				String sessionId = socketMessage.getSessionId();

				LobbyUser user = lobbyHandler.getUserManager().getUserBySessionId(sessionId);

				// One reply object is shared by every outcome, so every reply carries the command
				// name "transferGoldToCoin".
				PuObject resData = new PuObject();
				resData.set("command", "transferGoldToCoin");
				if (user != null) {
					UserGameAsset userGoldAsset = lobbyHandler.getUserManager().getUserAsset(user.getUserId(),
							"gold");
					if (userGoldAsset != null) {

						long value = data.getLong("value");
						long userGoldValue = userGoldAsset.getValue();

						// Amounts under 10,000 are rejected before the balance is looked at, so a
						// value of 9,999 fails here even when the user holds plenty of gold.
						if (value < 10_000) {
							int errorCode = TopupStatus.VALUE_LESS_THAN_10K.getCode();
							resData.set("errorCode", errorCode);
							resData.set("status", S.UNKNOWN_ERROR);

							lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
							return result;
						}

						// The transfer must leave at least 50,000 gold. With 100,000 gold, a value
						// of 60,000 leaves 40,000 and is rejected, while 30,000 leaves 70,000 and
						// passes.
						if (value <= userGoldValue && userGoldValue - value < 50_000) {
							int errorCode = TopupStatus.LESS_THAN_50K.getCode();
							resData.set("errorCode", errorCode);
							resData.set("status", S.UNKNOWN_ERROR);

							lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
							return result;
						}

						// Unlike the earlier rejections this branch has no early return and falls
						// through to the final return.
						if (value > userGoldValue) {
							int errorCode = TopupStatus.LESS_THAN_GOLD_VALUE.getCode();
							resData.set("errorCode", errorCode);
							resData.set("status", S.UNKNOWN_ERROR);

							lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
						} else {
							try {
								int status = TopupTranferStatus.PENDING.getStatus();

								long gold = value;

								// Integer division at 1,000 gold per coin drops the remainder. A
								// request for 25,500 gold gives 25 coin, yet all 25,500 gold is
								// deducted.
								long coin = value / 1_000;

								String description = "đổi gold sang bcoin";

								TransferGoldToCoinBean transferGoldToCoinBean = new TransferGoldToCoinBean();
								transferGoldToCoinBean.autoId();
								transferGoldToCoinBean.setCoin(coin);
								transferGoldToCoinBean.setGold(gold);
								transferGoldToCoinBean.setDescription(description);
								transferGoldToCoinBean.autoTimestamp();
								getLogger().debug("timesctamp: {}", transferGoldToCoinBean.getTimestamp());

								transferGoldToCoinBean.setStatus(status);

								UserRefreshTokenBean userRefreshToken = userRefreshTokenModel
										.fetchByUserId(user.getUserId());
								// With no refresh token on file, the row is still inserted, only
								// without a token id.
								if (userRefreshToken != null) {
									transferGoldToCoinBean.setUserRefreshTokenId(userRefreshToken.getId());
								}

								// The deduction is a single negative GOLD entry of type TRANSFER,
								// for example -25,500 for a request of 25,500.
								var changedValues = new ArrayList<AssetTransaction>();
								changedValues.add(
										new AssetTransaction(TransactionType.TRANSFER, AssetType.GOLD.getCode(),
												gold * -1));
								Boolean goldDeducted = lobbyHandler.getUserManager()
										.changeUserAssetsByTransfer(user.getUserId(), changedValues);

								getLogger().debug("change asset by transfer gold to coin: {}",
										goldDeducted ? "successful" : "failed");

								// Only TRUE counts as a successful deduction. Otherwise no row is
								// inserted and the client gets INVALID.
								if (!Boolean.TRUE.equals(goldDeducted)) {
									resData.set("status", S.UNKNOWN_ERROR);
									resData.set("errorCode", TopupStatus.INVALID.getCode());

									lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
									return result;
								}

								// The insert runs only after the gold is gone, so a failed insert
								// has to undo the deduction in the else branch.
								SqlUpdateResponse insertResponse = transferGoldToCoinModel
										.insert(transferGoldToCoinBean);
								if (insertResponse.isSuccess()) {
									resData.set("status", S.OK);

									PuObject returnData = new PuObject();
									returnData.set("gold", gold);
									returnData.set("coin", coin);
									returnData.set("message", TopupTranferStatus.PENDING.getMessage());
									resData.set("data", returnData);

									lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
								} else {
									// Compensates for the earlier deduction by crediting the same
									// gold amount back as a positive TRANSFER entry, then reports
									// INVALID.
									lobbyHandler.getUserManager().changeUserAssetsByTransfer(user.getUserId(),
											new AssetTransaction(TransactionType.TRANSFER, AssetType.GOLD.getCode(), gold));
									resData.set("status", S.UNKNOWN_ERROR);
									resData.set("errorCode", TopupStatus.INVALID.getCode());

									lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
								}
							} catch (Exception e) {
								// Any exception in these steps ends in an INVALID reply, and its
								// stack trace is printed rather than logged.
								resData.set("status", S.UNKNOWN_ERROR);
								resData.set("errorCode", TopupStatus.INVALID.getCode());

								lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
								e.printStackTrace();
							}
						}
					} else {
						// A user with no gold asset is answered with ASSET_NOT_FOUND.
						resData.set("errorCode", TopupStatus.ASSET_NOT_FOUND.getCode());
						resData.set("status", S.UNKNOWN_ERROR);

						lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
					}
				} else {
					// A session that has no lobby user is reported as USER_LOGGED_OUT.
					int errorCode = TopupStatus.USER_LOGGED_OUT.getCode();
					resData.set("status", S.UNKNOWN_ERROR);
					resData.set("errorCode", errorCode);

					lobbyHandler.getApi().getSocketSession(sessionId).send(resData);
				}
			}
		}

		// The real answer goes out over the socket session, and this result is always the
		// default-constructed one.
		return result;
	}
}
