/*
 * Checks whether a ResultSet has a column label; findColumn throws when it is absent, which is
 * reported as false.
 */
package com.galbedex.v2.lobby.global.bclub.mapper;

import java.sql.ResultSet;

public class MapperUtils {
	
	/**
	 * check if column exist into resultset
	 */
	public static boolean isContainColumn(ResultSet result, String label) {
		try {
			result.findColumn(label);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
