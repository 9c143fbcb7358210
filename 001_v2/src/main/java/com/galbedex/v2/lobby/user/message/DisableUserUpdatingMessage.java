/*
 * Serializable carrier that pairs a disabled flag with a member id string. The no-argument
 * constructor leaves the flag false and the id null, and the setters let either field be filled in
 * afterwards.
 */
package com.galbedex.v2.lobby.user.message;

import java.io.Serializable;

public class DisableUserUpdatingMessage implements Serializable {

	private static final long serialVersionUID = -3853341144673090375L;

	private boolean disabled = false;

	private String memberId = null;

	public DisableUserUpdatingMessage() {
	}

	public DisableUserUpdatingMessage(boolean disabled, String memberId) {
		this.disabled = disabled;
		this.memberId = memberId;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
