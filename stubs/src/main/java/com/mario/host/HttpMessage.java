// Stand-in for the host program's HTTP message: a request that came in through the HTTP gateway.
package com.mario.host;

import com.mario.config.gateway.GatewayType;
import com.mario.entity.message.MessageRW;
import com.nhb.common.data.PuElement;

public class HttpMessage implements MessageRW {

	private PuElement data;

	@Override
	public GatewayType getGatewayType() {
		return GatewayType.HTTP;
	}

	@Override
	public PuElement getData() {
		return data;
	}

	@Override
	public void setData(PuElement data) {
		this.data = data;
	}
}
