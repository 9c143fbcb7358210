/*
 * Handles a socket login in two stages. First, the client's version and platform are checked
 * against the version manager, and the code may reply at once with a must-update error and a
 * download URL. Otherwise, when clientId and accessToken are present, it starts an asynchronous
 * GET to the profile URL with the token appended and returns before that completes. The callback
 * asks the distributor service for the user's client id, then registers a LobbyUser and replaces
 * any existing login of the same name, or it sends a login error. No reply is sent when clientId
 * or accessToken is missing.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.exceptions.UserAlreadyLoggedInException;
import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.statics.LoginStatus;
import com.galbedex.v2.lobby.models.VersionPlatformBean;
import com.galbedex.v2.lobby.user.LobbyUser;
import com.galbedex.v2.lobby.user.User;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.Message;
import com.mario.entity.message.SocketMessage;
import com.mario.gateway.socket.SocketSession;
import com.nhb.common.BaseLoggable;
import com.nhb.common.async.Callback;
import com.nhb.common.data.PuObject;
import com.nhb.messaging.http.HttpAsyncFuture;
import com.nhb.messaging.http.HttpClientHelper;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.io.IOException;

import org.apache.http.HttpResponse;

public class Login extends BaseLoggable implements CommandProcessor {

	/**
	 * A new helper is assigned here on each login that reaches the profile request, so the field
	 * holds only the latest one.
	 */
	private HttpClientHelper helper;

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		LobbyCommandResult result = new LobbyCommandResult();
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
		GatewayType gatewayType = message.getGatewayType();
		if (gatewayType == GatewayType.SOCKET) {
			SocketMessage socketMessage = (SocketMessage) message;
			String sessionId = socketMessage.getSessionId();
			PuObject data = (PuObject) message.getData();
			String accountId = data.getString("accountId");
			String clientId = data.getString("clientId");
			String userName = data.getString("userName");
			String refreshToken = data.getString("refreshToken");
			String accessToken = data.getString("accessToken");
			// imei is optional. The final copy exists so the anonymous callback can capture it.
			String _imei = null;
			if (data.variableExists("imei")) {
				_imei = data.getString("imei");
			}
			final String imei = _imei;

			// Both ids default to 5 and are read from the request only when both keys are present.
			// A request carrying versionId but no platformId is therefore checked as version 5 on
			// platform 5.
			int versionId = 5;
			int _platformId = 5;
			if (data.variableExists("versionId") && data.variableExists("platformId")) {
				versionId = data.getInteger("versionId");
				_platformId = data.getInteger("platformId");
			}
			final int platformId = _platformId;

			VersionPlatformBean versionPlatform = lobbyHandler.getVersionManager().fetchVersionPlatform(versionId, platformId);
			boolean _isCharging = false; 
			if (versionPlatform != null) {
				getLogger().debug("version platform is not null");
				_isCharging = versionPlatform.isCharging(); 
				getLogger().debug("is must update: {}", versionPlatform.isMustUpdate() ? "true" : "false");
				// A must-update flag blocks login only when a newest version exists for the
				// platform and its id differs from the client's. For example, client version 7
				// flagged must-update with newest 9 gets the error and URL. If the newest is 7, or
				// there is no newest row, login continues.
				if (versionPlatform.isMustUpdate()) {
					VersionPlatformBean newestVersionPlatform = lobbyHandler.getVersionManager().fetchNewestVersionPlatform(platformId);
					getLogger().debug("newest version: {}", newestVersionPlatform == null ? "null" : "not null");
					if (newestVersionPlatform != null) {
						if (newestVersionPlatform.getVersionId() != versionId) {
							getLogger().debug("newest version Id: {}", newestVersionPlatform.getVersionId());
							PuObject exception = new PuObject();
							exception.set("errorCode", LoginStatus.MUST_UPDATE_GAME.getCode());
							exception.set("status", S.UNKNOWN_ERROR);
							exception.set("command", "login");
							exception.set("url", newestVersionPlatform.getUrl());
							lobbyHandler.getApi().getSocketSession(sessionId).send(exception);
							getLogger().debug("sent must update to user");
							return result;
						}
					}
				}
			} else {
				// An unknown version/platform pair does not block login; charging is then treated
				// as off.
				getLogger().warn("version object with versionId: {} & platformId: {} is null, check it!!!", versionId, platformId);
			}

			final boolean isCharging = _isCharging;
			getLogger().debug("isCharging is {}", isCharging ? "true" : "false");

			boolean isResume = false;
			if (data.variableExists("isResume")) {
				isResume = data.getBoolean("isResume");
			}
			final boolean _isResume = isResume;

			if (clientId != null && accessToken != null) {
				String url = lobbyHandler.getProfileUrl() + accessToken;

				PuObject params = new PuObject();

				helper = new HttpClientHelper();
				// params is empty, so the request carries only the access token appended to the
				// URL.
				HttpAsyncFuture future = helper.executeAsyncGet(url, params);
				future.setCallback(new Callback<HttpResponse>() {

					@Override
					public void apply(HttpResponse result) {
						String userId = null;
						PuObject respone = (PuObject) HttpClientHelper.handleResponse(result);

						getLogger().debug("get result from vgg completed {}", respone);

						// Code 0 means the profile service accepted the token. Its data field is a
						// JSON string that becomes the user info stored with the login, extended
						// with the imei when given and with the platform id.
						int code = respone.getInteger("code");
						if (code == 0) {
							PuObject userInfoData = PuObject.fromJSON(respone.getString("data"));
							
							if(imei != null) {
								userInfoData.setString("imei", imei); 
							}
							userInfoData.set("platformId", platformId);
							
							PuObject distributorRequest = new PuObject();
							distributorRequest.set("clientId", clientId);
							distributorRequest.set("userId", accountId);
							distributorRequest.set("command", "getUserClientId");

							// This is a blocking call made inside the HTTP callback. The
							// distributor maps clientId and accountId to the userClientId used as
							// the lobby user id.
							PuObject distributorResult = (PuObject) lobbyHandler.getApi().call("distributor",
									distributorRequest);
							if (distributorResult.getInteger("status") == S.OK) {
								PuObject puObject = distributorResult.getPuObject("data");
								userId = puObject.getString("userClientId");
								getLogger().debug("userid return from distributor: " + userId);

								try {
									userInfoData.setString("userId", userId);
									getLogger().debug("refresh token present: {}", refreshToken != null);
									lobbyHandler.getUserManager().add(
											new LobbyUser(userName, userId, sessionId, refreshToken, accessToken),
											_isResume, isCharging, userInfoData);

								} catch (UserAlreadyLoggedInException e) {
									getLogger().warn("**************** user already login exception....");
									User userByUserName = lobbyHandler.getUserManager().getUserByUserName(userName);
									if (userByUserName != null) {
										String oldSessionId = userByUserName.getSessionId();
										SocketSession socketSession = lobbyHandler.getApi().getSocketSession(oldSessionId);
										
										if (socketSession != null && socketSession.isActive()) {
											try {
												socketSession.close();
											} catch (IOException e1) {
												getLogger().error("error when close socket with session id: {}", oldSessionId, e1);
											}
										}

										// Removing the old entry first is what lets the second add
										// succeed where the first one threw.
										lobbyHandler.getUserManager().remove(userName);

										lobbyHandler.getUserManager().add(new LobbyUser(userName, userId, sessionId, refreshToken, accessToken),
												_isResume, isCharging, userInfoData);
									}
								}

							} else {
								PuObject response = new PuObject();
								response.set("status", S.UNKNOWN_ERROR);
								response.set("exception", "problem when connect to distributor");
								response.set("errorCode", LoginStatus.INVALID.getCode());
								response.set("command", "login");
								SocketSession socketSession = lobbyHandler.getApi().getSocketSession(sessionId);
								if (socketSession != null) {
									socketSession.send(response);
								}
							}

						} else {
							PuObject exception = new PuObject();
							
							int errorCode = LoginStatus.INVALID.getCode();
							// Profile codes map to login statuses: -102 and -103 become
							// access-token-expired, -201 becomes timeout, and any other non-zero
							// code becomes invalid.
							switch(code) {
							case -102: 
							case -103: errorCode = LoginStatus.ACESSTOKEN_EXPRIED.getCode(); break;
							case -201: errorCode = LoginStatus.TIMEOUT.getCode(); break;
							default: errorCode = LoginStatus.INVALID.getCode();
							}
							if(code == -102 || code == -103) {
								errorCode = LoginStatus.ACESSTOKEN_EXPRIED.getCode();
							}
							exception.set("errorCode", errorCode);
							exception.set("status", S.UNKNOWN_ERROR);
							exception.set("command", "login");
							SocketSession socketSession = lobbyHandler.getApi().getSocketSession(sessionId);
							if (socketSession != null) {
								socketSession.send(exception);
							}

						}
					}
				});
			}

		}
		// This returns immediately. Any login reply is sent later from the callback on the socket
		// session.
		return result;

	}

}
