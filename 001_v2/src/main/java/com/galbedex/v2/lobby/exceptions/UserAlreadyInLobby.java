/*
 * Unchecked exception whose message wraps the user name in backticks; a null name prints as
 * "null".
 */
package com.galbedex.v2.lobby.exceptions;

public class UserAlreadyInLobby extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UserAlreadyInLobby(String userName) {
        super(new StringBuilder().append("User `").append(userName).append("` has already in lobby").toString());
    }
}
