/*
 * Result status codes: OK is zero, UNKNOWN_ERROR is one.
 */
package com.galbedex.v2.lobby.utils;

public class S {
	
	public static final int OK = 0;
	
	public static final int UNKNOWN_ERROR = 1;

}
