/*
 * Returns a page of asset-change transaction records together with the total transaction count.
 * start and display are each optional and clamped, and the model fetches the page. Each bean
 * becomes a PuObject under "transactionList", and the overall count goes under "count", with
 * status OK.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TransactionBean;
import com.galbedex.v2.lobby.global.bclub.models.ChangeAssetTransactionModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.util.ArrayList;
import java.util.List;

public class GetVggChangeAssetLog extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		ChangeAssetTransactionModel assetTransactionModel = handler.getModelFactory().
				newModel(ChangeAssetTransactionModel.class);
		
		// default values
		int display = 10;
		int start = 0;
		// A null request is accepted and yields the default first page of 10.
		if(request != null){
			// start and display are read independently, so {display: 5} alone gives 5 records from
			// 0; a negative start becomes 0 and a negative display becomes 10.
			if(request.variableExists("start")){
				start = request.getInteger("start");
				if(start < 0){
					start = 0;
				}
			}
			if(request.variableExists("display")){
				display = request.getInteger("display");
				if(display < 0){
					display = 10;
				}
			}
		}
		
		List<TransactionBean> transactions = assetTransactionModel.fetch(start, display);
		List<PuObject> transactionList = new ArrayList<>();
		// The model must return a list; an empty one gives an empty transactionList.
		if(transactions.size() > 0){
			for (TransactionBean transactionBean : transactions) {
				transactionList.add(transactionBean.toPuObject());
			}
		}

		PuObject data = new PuObject();
		data.set("transactionList", transactionList);
		// The count covers all transactions, not just this page, so a client can work out the
		// number of pages, e.g. 45 records at 10 per page is 5 pages.
		int totalTransactionCount = assetTransactionModel.getTotalTransactionCount();
		data.set("count", totalTransactionCount);
		return new LobbyCommandResult(S.OK, data);
	}

}
