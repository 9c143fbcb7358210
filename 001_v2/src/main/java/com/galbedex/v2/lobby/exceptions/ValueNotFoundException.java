/*
 * Checked exception, so callers must catch or declare it. It can be built with no message, a
 * message, or a message plus cause.
 */
package com.galbedex.v2.lobby.exceptions;

public class ValueNotFoundException extends Exception {

	private static final long serialVersionUID = 6973224036408076622L;

	public ValueNotFoundException() {
	}

	public ValueNotFoundException(String info) {
		super(info);
	}

	public ValueNotFoundException(String info, Throwable ex) {
		super(info, ex);
	}

}
