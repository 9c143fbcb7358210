// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

import java.util.Map;

/** Read side of a PuObject; typed getters convert the stored value. */
public interface PuObjectRO extends PuElement {

	boolean variableExists(String key);

	String getString(String key);

	Integer getInteger(String key);

	Long getLong(String key);

	PuObject getPuObject(String key);

	Map<String, Object> toMap();
}
