/*
 * Pages through stored timely CCU records for an admin reply. start and display from the request
 * pick the slice, and the model's find returns the beans. Each bean becomes a PuObject in
 * "ccuList", and the nested enum gives the reply's status code.
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TimelyCCUBean;
import com.galbedex.v2.lobby.global.bclub.models.TimelyCcuModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.util.ArrayList;
import java.util.List;

public class GetTotalCcuList extends LobbyProcessor {


	/**
	 * Reply codes: SUCCESS once a page is fetched, MISSING_PARAMS when start is absent, UNKNOWN
	 * for a null request.
	 */
	enum CcuListStatus {
		SUCCESS(0),
		UNKNOWN(1),
		INVALID(3),
		MISSING_PARAMS(2)
		;

		private int code;

		private CcuListStatus(int code) {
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
		int status = CcuListStatus.UNKNOWN.getCode();
		PuObject data = new PuObject();
		if(request != null){
			// Default value
			int start = 0;
			// The default page size is 20, but a negative display given in the request is replaced
			// by 10, not 20.
			int display = 20;
			TimelyCcuModel timelyCcuModel = handler.getModelFactory().newModel(TimelyCcuModel.class);
			if(request.variableExists("start")){
				start = request.getInteger("start");
				if(start < 0){
					start = 0;
				}
				// display is only read when start is present, e.g. {start: 40} yields 20 rows from
				// 40 and {start: -3, display: -1} yields 10 rows from 0.
				if(request.variableExists("display")){
					display = request.getInteger("display");
					if(display < 0){
						display = 10;
					}
				}
				List<TimelyCCUBean> ccuBeans = timelyCcuModel.find(start, display);
				List<PuObject> puObjects = new ArrayList<>();
				// An empty page still succeeds with an empty ccuList; the model must return a
				// list, not null.
				if(ccuBeans.size() > 0){
					for (TimelyCCUBean ccuBean : ccuBeans) {
						puObjects.add(ccuBean.toPuObject());
					}
				}
				status = CcuListStatus.SUCCESS.getCode();
				data.set("ccuList", puObjects);
			}else{
				// No model query is made here, and data goes back with no ccuList.
				status = CcuListStatus.MISSING_PARAMS.getCode();
			}
		}
		return new LobbyCommandResult(status, data);
	}

}
