// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import com.nhb.common.utils.PrimitiveTypeUtils;

import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

/** Ordered key to value map; its byte form is UTF-8 JSON. */
public class PuObject implements PuObjectRO, Iterable<Entry<String, PuValue>> {

	private final Map<String, PuValue> values = new LinkedHashMap<>();

	/** Accepts a Map, or the bytes made by toBytes (byte[] values come back as Base64 strings). */
	public static PuObject fromObject(Object obj) {
		if (obj instanceof byte[]) {
			return fromJSON(new String((byte[]) obj, StandardCharsets.UTF_8));
		}
		if (obj instanceof Map) {
			PuObject puo = new PuObject();
			for (Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
				puo.set(String.valueOf(entry.getKey()), entry.getValue());
			}
			return puo;
		}
		throw new IllegalArgumentException("cannot make a PuObject from " + (obj == null ? null : obj.getClass()));
	}

	public static PuObject fromJSON(String json) {
		try {
			Object parsed = JSONValue.parseWithException(json);
			if (!(parsed instanceof Map)) {
				throw new IllegalArgumentException("JSON is not an object: " + json);
			}
			return fromObject(parsed);
		} catch (ParseException e) {
			throw new IllegalArgumentException("invalid JSON: " + json, e);
		}
	}

	public void set(String key, Object value) {
		this.values.put(key, PuValue.fromObject(value));
	}

	public void setString(String key, String value) {
		this.set(key, value);
	}

	public void setInteger(String key, int value) {
		this.set(key, value);
	}

	public void setLong(String key, long value) {
		this.set(key, value);
	}

	public void setBoolean(String key, boolean value) {
		this.set(key, value);
	}

	public void setPuArray(String key, PuArray value) {
		this.set(key, value);
	}

	/** Converts the value stored under key, if any, to the given type. */
	public void setType(String key, PuDataType type) {
		PuValue value = this.values.get(key);
		if (value != null) {
			value.setType(type);
		}
	}

	/** The stored value as is, or null. */
	public Object get(String key) {
		PuValue value = this.values.get(key);
		return value == null ? null : value.getData();
	}

	@Override
	public boolean variableExists(String key) {
		return this.values.containsKey(key);
	}

	@Override
	public String getString(String key) {
		return PrimitiveTypeUtils.getStringValueFrom(this.get(key));
	}

	@Override
	public Integer getInteger(String key) {
		return PrimitiveTypeUtils.getIntegerValueFrom(this.get(key));
	}

	@Override
	public Long getLong(String key) {
		return PrimitiveTypeUtils.getLongValueFrom(this.get(key));
	}

	public Boolean getBoolean(String key) {
		return PrimitiveTypeUtils.getBooleanValueFrom(this.get(key));
	}

	@Override
	public PuObject getPuObject(String key) {
		return (PuObject) this.get(key);
	}

	public PuArray getPuArray(String key) {
		return (PuArray) this.get(key);
	}

	@Override
	public Iterator<Entry<String, PuValue>> iterator() {
		return this.values.entrySet().iterator();
	}

	/** Plain Java form: nested PuObject become Map and PuArray become List. */
	@Override
	public Map<String, Object> toMap() {
		return this.toMap(false);
	}

	Map<String, Object> toMap(boolean forJson) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Entry<String, PuValue> entry : this.values.entrySet()) {
			map.put(entry.getKey(), entry.getValue().unwrap(forJson));
		}
		return map;
	}

	public String toJSON() {
		return JSONValue.toJSONString(this.toMap(true));
	}

	public byte[] toBytes() {
		return this.toJSON().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return this.toJSON();
	}
}
