// Stand-in for the host program's writable message, filled by a MessageDecoder.
package com.mario.entity.message;

import com.nhb.common.data.PuElement;

public interface MessageRW extends Message {

	void setData(PuElement data);
}
