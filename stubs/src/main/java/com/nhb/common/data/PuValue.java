// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

import java.lang.reflect.Array;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

import com.nhb.common.utils.ObjectUtils;
import com.nhb.common.utils.PrimitiveTypeUtils;

public class PuValue implements PuElement {

	private Object data;

	private PuValue(Object data) {
		this.data = data;
	}

	/** Wraps a value; maps become PuObject and collections or arrays (but byte[]) become PuArray. */
	public static PuValue fromObject(Object obj) {
		if (obj instanceof PuValue) {
			return (PuValue) obj;
		}
		return new PuValue(wrap(obj));
	}

	static Object wrap(Object obj) {
		if (obj instanceof Map) {
			return PuObject.fromObject(obj);
		}
		if (obj instanceof PuArray) {
			return obj;
		}
		if (obj instanceof Collection || (obj != null && obj.getClass().isArray() && !(obj instanceof byte[]))) {
			PuArrayList list = new PuArrayList();
			if (obj instanceof Collection) {
				for (Object item : (Collection<?>) obj) {
					list.addFrom(item);
				}
			} else {
				for (int i = 0; i < Array.getLength(obj); i++) {
					list.addFrom(Array.get(obj, i));
				}
			}
			return list;
		}
		return obj;
	}

	/** The plain Java form: PuObject as Map, PuArray as List; for JSON, byte[] as a Base64 string. */
	Object unwrap(boolean forJson) {
		if (this.data instanceof PuObject) {
			return ((PuObject) this.data).toMap(forJson);
		}
		if (this.data instanceof PuArrayList) {
			return ((PuArrayList) this.data).toList(forJson);
		}
		if (forJson && this.data instanceof byte[]) {
			return Base64.getEncoder().encodeToString((byte[]) this.data);
		}
		if (forJson && this.data != null
				&& !(this.data instanceof String || this.data instanceof Number || this.data instanceof Boolean)) {
			// other objects go out as their bean properties, a Throwable as its message
			return this.data instanceof Throwable ? this.data.toString()
					: PuObject.fromObject(ObjectUtils.toMap(this.data)).toMap(true);
		}
		return this.data;
	}

	public Object getData() {
		return this.data;
	}

	public String getString() {
		return PrimitiveTypeUtils.getStringValueFrom(this.data);
	}

	public PuObject getPuObject() {
		return (PuObject) this.data;
	}

	public void setType(PuDataType type) {
		this.data = type.convert(this.data);
	}
}
