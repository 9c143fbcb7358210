// Stand-in for the com.nhb common-utils library: only the members this project calls.
package com.nhb.common.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

/** UUID to and from its 16 bytes, most significant half first. */
public final class Converter {

	private Converter() {
	}

	public static byte[] uuidToBytes(UUID uuid) {
		return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
	}

	public static UUID bytesToUUID(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		return new UUID(buffer.getLong(), buffer.getLong());
	}
}
