// Stand-in for the host program's socket message kinds.
package com.mario.gateway.socket;

public enum SocketMessageType {
	OPENED, MESSAGE, CLOSED
}
