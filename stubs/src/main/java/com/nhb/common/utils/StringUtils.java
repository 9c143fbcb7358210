// Stand-in for the com.nhb common-utils library: only the members this project calls.
package com.nhb.common.utils;

public final class StringUtils {

	private StringUtils() {
	}

	/** Joins the parts' string forms with the glue between them. */
	public static String implodeWithGlue(String glue, Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(glue);
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
