// Stand-in for the com.nhb common-predicate library: only the members this project calls.
package com.nhb.common.predicate;

public interface Predicate {

	boolean apply(Object target);
}
