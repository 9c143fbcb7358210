// Stand-in for the com.nhb common-utils library: only the members this project calls.
package com.nhb.common.utils;

/** Converts loosely typed values (numbers, strings, booleans) to a wanted type; null stays null. */
public final class PrimitiveTypeUtils {

	private PrimitiveTypeUtils() {
	}

	public static String getStringValueFrom(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	public static Integer getIntegerValueFrom(Object value) {
		if (value == null || value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		return (int) Double.parseDouble(value.toString().trim());
	}

	public static Long getLongValueFrom(Object value) {
		if (value == null || value instanceof Long) {
			return (Long) value;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1L : 0L;
		}
		String text = value.toString().trim();
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(text);
		}
	}

	public static Boolean getBooleanValueFrom(Object value) {
		if (value == null || value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		String text = value.toString().trim();
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}
}
