// Stand-in for the com.nhb common-utils library: only the members this project calls.
package com.nhb.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public final class FileSystemUtils {

	private FileSystemUtils() {
	}

	/** Joins the parts with the platform's file separator. */
	public static String createPathFrom(String... parts) {
		return String.join(File.separator, parts);
	}

	public static String readFileContent(String filePath) throws IOException {
		return FileUtils.readFileToString(new File(filePath), StandardCharsets.UTF_8);
	}
}
