// Stand-in for the host program's gateway types: the gateway a message came in through.
package com.mario.config.gateway;

public enum GatewayType {
	SOCKET, HTTP
}
