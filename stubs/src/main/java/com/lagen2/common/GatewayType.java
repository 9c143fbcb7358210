// Stand-in for the lagen2 common library: only the members this project calls.
package com.lagen2.common;

public enum GatewayType {
	RABBITMQ
}
