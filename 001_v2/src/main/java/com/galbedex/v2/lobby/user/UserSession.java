package com.galbedex.v2.lobby.user;

import java.io.Serializable;

/**
 * A user's session entry, keyed by session id.
 */
public class UserSession implements Serializable {

	private static final long serialVersionUID = 8797950786155061553L;

}
