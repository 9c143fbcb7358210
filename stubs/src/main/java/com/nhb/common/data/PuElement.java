// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

/** Common type of the data values (PuObject, PuArray, PuValue). */
public interface PuElement {
}
