// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

/** List of PuValue. */
public class PuArrayList extends ArrayList<PuValue> implements PuArray {

	private static final long serialVersionUID = 1L;

	public static PuArrayList fromJSON(String json) {
		try {
			Object parsed = JSONValue.parseWithException(json);
			if (!(parsed instanceof Collection)) {
				throw new IllegalArgumentException("JSON is not an array: " + json);
			}
			return (PuArrayList) PuValue.wrap(parsed);
		} catch (ParseException e) {
			throw new IllegalArgumentException("invalid JSON: " + json, e);
		}
	}

	@Override
	public void addFrom(Object value) {
		this.add(PuValue.fromObject(value));
	}

	List<Object> toList(boolean forJson) {
		List<Object> list = new ArrayList<>();
		for (PuValue value : this) {
			list.add(value.unwrap(forJson));
		}
		return list;
	}

	@Override
	public String toJSON() {
		return JSONValue.toJSONString(this.toList(true));
	}

	@Override
	public String toString() {
		return this.toJSON();
	}
}
