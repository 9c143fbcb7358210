// Stand-in for the com.nhb common-predicate library: only the members this project calls.
package com.nhb.common.predicate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.nhb.common.utils.ObjectUtils;

/** Builder of a predicate that holds when every condition on the target's fields holds. */
public class FilteredObject {

	private final List<Predicate> conditions = new ArrayList<>();
	private String field;

	/** Picks the field the next condition applies to. */
	public FilteredObject get(String field) {
		this.field = field;
		return this;
	}

	/** Requires the picked field to equal the value; numbers compare by value. */
	public FilteredObject exactly(Object expected) {
		if (this.field == null) {
			throw new IllegalStateException("call get(field) first");
		}
		String name = this.field;
		this.conditions.add(target -> same(read(target, name), expected));
		return this;
	}

	public Predicate build() {
		List<Predicate> all = new ArrayList<>(this.conditions);
		return target -> all.stream().allMatch(condition -> condition.apply(target));
	}

	private static Object read(Object target, String name) {
		if (target == null) {
			return null;
		}
		return (target instanceof Map ? (Map<?, ?>) target : ObjectUtils.toMap(target)).get(name);
	}

	private static boolean same(Object actual, Object expected) {
		if (actual instanceof Number && expected instanceof Number) {
			return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString())) == 0;
		}
		return Objects.equals(actual, expected);
	}
}
