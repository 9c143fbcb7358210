/*
 * Answers an admin query for a page of gold-to-coin transfer records, by default those in pending
 * status, together with a matching record count. The request's start, display and status fields
 * choose the page and the filter. The model supplies both the page and the count, and each bean is
 * turned into a PuObject for the reply. The status code in the reply comes from the nested enum.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinBean;
import com.galbedex.v2.lobby.global.bclub.models.TransferGoldToCoinModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.global.statics.TopupTranferStatus;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.util.ArrayList;
import java.util.List;

public class GetAllPedingTransferingGoldToCoin extends LobbyProcessor {
	
	/**
	 * Reply status codes: SUCCESS only once the model returns a list, MISSING_PARAMS when start is
	 * absent, UNKNOWN otherwise.
	 */
	enum PendingStatus {
		SUCCESS(0),
		UNKNOWN(1),
		MISSING_PARAMS(2)
		;
		
		private int code;
		
		private PendingStatus(int code) {
			this.setCode(code);
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}
	}
	

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		// Starts as UNKNOWN so a null request, or a null list from the model, is reported as a
		// failure.
		int status = PendingStatus.UNKNOWN.getCode();
		TransferGoldToCoinModel goldToCoinModel = handler.getModelFactory()
				.newModel(TransferGoldToCoinModel.class);
		int count = 0;
		PuObject data = new PuObject();
		if(request != null){
			int start = 0;
			int display = 10;
			int transferingStatus = TopupTranferStatus.PENDING.getStatus();
			if(request.variableExists("start")){
				start = request.getInteger("start");
				if(start < 0){
					start = 0;
				}
				// display and status are only read when start is present; a negative display falls
				// back to 10, e.g. start=-5, display=-1 becomes a page of 10 from 0.
				if(request.variableExists("display")){
					display = request.getInteger("display");
					if(display < 0){
						display = 10;
					}
				}
				
				if(request.variableExists("status")){
					transferingStatus = request.getInteger("status");
				}

				List<PuObject> listPuo = new ArrayList<>();
				List<TransferGoldToCoinBean> pendingTransferings = null;
				// status -1 means all transfers regardless of status
				if(transferingStatus == -1){
					pendingTransferings = goldToCoinModel.fetchPendingTransfering(start, display);
					count = goldToCoinModel.getTotalCount();
				}else{
					pendingTransferings = goldToCoinModel.fetchPendingTransfering(start, display,transferingStatus);
					// The count uses the same filter as the page, so it counts only records in the
					// requested status, not the whole table.
					count = goldToCoinModel.getCount(transferingStatus);
				}
				if(pendingTransferings != null){
					for (TransferGoldToCoinBean transferGoldToCoinBean : pendingTransferings) {
						listPuo.add(transferGoldToCoinBean.toPuObject());
					}
					status = PendingStatus.SUCCESS.getCode();
					data.set("topupList", listPuo);
				}
				
			}else{
				status = PendingStatus.MISSING_PARAMS.getCode();
			}
		}
		// count is set on every path and stays 0 when the request is null or start is missing.
		data.set("count", count);
		return new LobbyCommandResult(status, data);
	}

}
