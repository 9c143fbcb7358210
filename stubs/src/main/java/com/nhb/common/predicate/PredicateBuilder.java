// Stand-in for the com.nhb common-predicate library: only the members this project calls.
package com.nhb.common.predicate;

public final class PredicateBuilder {

	private PredicateBuilder() {
	}

	/** Starts a predicate on the properties of a JavaBean (read by getter) or the entries of a Map. */
	public static FilteredObject newFilteredObject() {
		return new FilteredObject();
	}
}
