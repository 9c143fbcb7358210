// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven.impl;

import com.nhb.eventdriven.Event;

public abstract class AbstractEvent implements Event {

	private String type;

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
