// Stand-in for the host program's message: a request that came in through a gateway.
package com.mario.entity.message;

import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.PuElement;
import com.nhb.strategy.CommandRequestParameters;

public interface Message extends CommandRequestParameters {

	GatewayType getGatewayType();

	PuElement getData();
}
