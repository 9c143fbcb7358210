// Stand-in for the host program's message decoder: turns raw gateway input into message data.
package com.mario.entity.message.transcoder;

import com.mario.entity.message.MessageRW;

public interface MessageDecoder {

	void decode(Object data, MessageRW message);
}
