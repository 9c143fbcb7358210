/*
 * Unchecked exception whose message quotes the user name in backticks; a null name appears as
 * "null".
 */
package com.galbedex.v2.lobby.exceptions;

public class UserAlreadyLoggedInException extends RuntimeException {

	private static final long serialVersionUID = -2808534279361679270L;

	public UserAlreadyLoggedInException(String userName) {
		super(new StringBuilder().append("User `").append(userName).append("` has already logged in").toString());
	}
}
