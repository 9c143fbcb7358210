/*
 * Unchecked exception whose message puts the user name in backticks; a null name prints as "null".
 */
package com.galbedex.v2.lobby.exceptions;

public class UserAlreadyInGame extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UserAlreadyInGame(String userName) {
        super(new StringBuilder().append("User `").append(userName).append("` has already in game").toString());
    }
}
