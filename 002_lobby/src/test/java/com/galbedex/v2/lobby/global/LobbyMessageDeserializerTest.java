/*
 * Checks LobbyMessageDeserializer directly, without the host. JSON text with a command becomes the
 * message's PuObject data and sets the type to MESSAGE, while input without a command throws, both
 * as text and as serialized bytes.
 */
package com.galbedex.v2.lobby.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mario.entity.message.SocketMessage;
import com.mario.gateway.socket.SocketMessageType;
import com.nhb.common.data.PuObject;

import org.junit.jupiter.api.Test;

class LobbyMessageDeserializerTest {

	private final LobbyMessageDeserializer deserializer = new LobbyMessageDeserializer();

	@Test
	void decodesJsonIntoRequest() {
		// The message starts as OPENED, so the assertion below shows that decode switches it to
		// MESSAGE.
		SocketMessage message = new SocketMessage("s1", SocketMessageType.OPENED);
		deserializer.decode("{\"command\":\"getRoomList\",\"gameType\":\"phom\"}", message);
		PuObject data = (PuObject) message.getData();
		assertEquals(SocketMessageType.MESSAGE, message.getSocketMessageType());
		assertEquals("getRoomList", data.getString("command"));
	}

	@Test
	void refusesRequestWithoutCommand() {
		SocketMessage message = new SocketMessage("s1", SocketMessageType.MESSAGE);
		assertThrows(RuntimeException.class, () -> deserializer.decode("{\"gameType\":\"phom\"}", message));
		// The byte form of an empty PuObject is refused too.
		assertThrows(RuntimeException.class,
				() -> deserializer.decode(new PuObject().toBytes(), message));
	}
}
