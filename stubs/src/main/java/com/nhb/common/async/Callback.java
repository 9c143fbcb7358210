// Stand-in for the com.nhb common-async library: only the members this project calls.
package com.nhb.common.async;

public interface Callback<T> {

	void apply(T result);
}
