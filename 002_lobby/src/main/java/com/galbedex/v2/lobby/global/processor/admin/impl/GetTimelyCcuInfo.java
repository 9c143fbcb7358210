/*
 * Returns the CCU readings recorded between two instants. The request's from and to are taken as
 * epoch milliseconds through java.util.Date and passed to the timely CCU model's date-range query.
 * Only the ccu value of each bean is kept, in the order the model returns them, under "ccuList".
 */
package com.galbedex.v2.lobby.global.processor.admin.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TimelyCCUBean;
import com.galbedex.v2.lobby.global.bclub.models.TimelyCcuModel;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.galbedex.v2.lobby.utils.S;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.data.PuValue;

import java.util.Date;
import java.util.List;

public class GetTimelyCcuInfo extends LobbyProcessor {

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {
		TimelyCcuModel timelyCcuModel = handler.getModelFactory().newModel(TimelyCcuModel.class);
		// Stays UNKNOWN_ERROR, with an empty data object, when either from or to is missing.
		int status = S.UNKNOWN_ERROR;
		PuObject data = new PuObject();
		if (request.variableExists("from") && request.variableExists("to")) {
			long from = request.getLong("from");
			long to = request.getLong("to");
			Date fromDate = new Date(from);
			this.getLogger().debug("from date: {}", fromDate.toString());
			Date toDate = new Date(to);
			this.getLogger().debug("to date: {}", toDate.toString());
			this.getLogger().debug("from {}", fromDate.toString());
			this.getLogger().debug("to date {}", toDate.toString());
			// The loop below needs a list from the model, which may be empty but not null.
			List<TimelyCCUBean> beans = timelyCcuModel.findByDateRange(fromDate, toDate);
			status = S.OK;
			PuArrayList ccus = new PuArrayList();
			for (TimelyCCUBean bean : beans) {
				// Each reading is wrapped as a PuValue, so the array holds bare values rather than
				// whole bean objects.
				ccus.addFrom(PuValue.fromObject(bean.getCcu()));
			}
			data.set("ccuList", ccus);
		}
		return new LobbyCommandResult(status, data);
	}

}
