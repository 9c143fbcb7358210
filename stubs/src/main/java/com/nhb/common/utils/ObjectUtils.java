// Stand-in for the com.nhb common-utils library: only the members this project calls.
package com.nhb.common.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Copies between JavaBeans and maps through the beans' getters and setters. */
public final class ObjectUtils {

	private ObjectUtils() {
	}

	private static PropertyDescriptor[] properties(Class<?> type) {
		try {
			return Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException("cannot inspect " + type, e);
		}
	}

	/** Property name to getter value, for every readable property. */
	public static Map<String, Object> toMap(Object bean) {
		Map<String, Object> map = new HashMap<>();
		for (PropertyDescriptor property : properties(bean.getClass())) {
			Method getter = property.getReadMethod();
			if (getter != null) {
				try {
					map.put(property.getName(), getter.invoke(bean));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot read " + property.getName(), e);
				}
			}
		}
		return map;
	}

	/**
	 * Makes a bean with the no-arg constructor and sets each writable property found in the map,
	 * converting numbers, booleans and strings to the property's type.
	 */
	public static <T> T fromMap(Class<T> type, Map<String, ?> map) {
		try {
			T bean = type.getDeclaredConstructor().newInstance();
			for (PropertyDescriptor property : properties(type)) {
				Method setter = property.getWriteMethod();
				if (setter != null && map.containsKey(property.getName())) {
					setter.invoke(bean, convert(map.get(property.getName()), property.getPropertyType()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot make " + type.getName() + " from " + map, e);
		}
	}

	private static Object convert(Object value, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			value = PrimitiveTypeUtils.getIntegerValueFrom(value);
		} else if (type == long.class || type == Long.class) {
			value = PrimitiveTypeUtils.getLongValueFrom(value);
		} else if (type == boolean.class || type == Boolean.class) {
			value = PrimitiveTypeUtils.getBooleanValueFrom(value);
		} else if (type == String.class) {
			value = PrimitiveTypeUtils.getStringValueFrom(value);
		}
		if (value == null && type.isPrimitive()) {
			throw new IllegalArgumentException("null for a " + type + " property");
		}
		return value;
	}
}
