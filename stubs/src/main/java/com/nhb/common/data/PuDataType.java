// Stand-in for the com.nhb common-data library: only the members this project calls.
package com.nhb.common.data;

import com.nhb.common.utils.PrimitiveTypeUtils;

public enum PuDataType {

	STRING;

	Object convert(Object value) {
		return PrimitiveTypeUtils.getStringValueFrom(value);
	}
}
