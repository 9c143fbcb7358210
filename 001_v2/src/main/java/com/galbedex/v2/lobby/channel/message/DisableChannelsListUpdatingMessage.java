/*
 * Serializable message that pairs a disabled flag with a member id. The no-argument constructor
 * leaves the flag false and the id null, and setters can fill them in afterwards.
 */
package com.galbedex.v2.lobby.channel.message;

import java.io.Serializable;

public class DisableChannelsListUpdatingMessage implements Serializable {

    /**
     * A fixed serial version keeps already-serialized instances readable as long as the two fields
     * stay compatible.
     */
    private static final long serialVersionUID = 3534201727663240173L;

    private boolean disabled = false;
    private String memberId = null;

    public DisableChannelsListUpdatingMessage() {
		super();
	}

    public DisableChannelsListUpdatingMessage(boolean disabled, String memberId) {
		super();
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
