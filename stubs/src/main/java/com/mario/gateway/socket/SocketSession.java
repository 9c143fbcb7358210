// Stand-in for the host program's socket session: one client connection, implemented by the host.
package com.mario.gateway.socket;

import com.nhb.common.data.PuElement;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface SocketSession {

	void send(PuElement message);

	void close() throws IOException;

	boolean isActive();

	InetSocketAddress getRemoteAddress();
}
