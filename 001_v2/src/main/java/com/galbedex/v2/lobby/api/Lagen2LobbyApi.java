/*
 * Declares the lobby operations: adding a user to a game, reading a user's assets as a map or as
 * one value, adding or removing rooms, and changing assets by recharge or by play, per user or per
 * account and merchant. Through EventDispatcher, implementations can also dispatch events.
 */
package com.galbedex.v2.lobby.api;

import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.room.RoomInfo;
import com.nhb.eventdriven.EventDispatcher;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Lagen2LobbyApi extends EventDispatcher {

    Boolean addUserToGame(String gameType, String userName);

    Map<String, Long> getUserAssets(String userName);

    RoomInfo addRoom(RoomInfo room);

    List<RoomInfo> addRooms(Collection<RoomInfo> roomInfos);

    void removeRoom(RoomInfo room);
    
    Boolean changeUserAssetsByRecharge(String userId, Collection<AssetTransaction> changedAssets);
    
    Boolean changeUserAssetsByPlaygame(String userId, Collection<AssetTransaction> changedAssets);
    
    Long changeAssetsByRecharge(String accountId, String merchantId, Collection<AssetTransaction> changedAssets);
    
    long getUserAsset(String userName, String assetName);

}
