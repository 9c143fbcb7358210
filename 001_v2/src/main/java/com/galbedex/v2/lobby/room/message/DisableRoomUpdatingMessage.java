package com.galbedex.v2.lobby.room.message;

import java.io.Serializable;

/**
 * Carries a flag and a member id. A default instance means updating is not disabled and no member
 * is set.
 */
public class DisableRoomUpdatingMessage implements Serializable {
	/** to indicate to disable updating or not **/ 
	private boolean disabled = false;
	/** the member id to update **/
	private String memberId = null;
	private static final long serialVersionUID = 4904620713791968669L;
	/**
	 * default
	 */
	public DisableRoomUpdatingMessage() {
	}
	
	public DisableRoomUpdatingMessage(boolean disabled, String memberId) {
		this.disabled = disabled;
		this.memberId = memberId;
	}

	/**
	 * @return the disabled
	 */
	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * @return the memberId
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * @param memberId the memberId to set
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

}
