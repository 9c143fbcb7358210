// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

import java.util.HashMap;

/** A map built from alternating keys and values. */
public class MapTuple<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	public MapTuple(Object... keysAndValues) {
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("keys and values must come in pairs");
		}
		for (int i = 0; i < keysAndValues.length; i += 2) {
			this.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
		}
	}
}
