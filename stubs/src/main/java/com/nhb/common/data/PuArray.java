// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

public interface PuArray extends PuElement, Iterable<PuValue> {

	void addFrom(Object value);

	String toJSON();
}
