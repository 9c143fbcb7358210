// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven.impl;

/** An event that carries its data as plain arguments. */
public class BaseEvent extends AbstractEvent {

	private final Object[] data;

	public BaseEvent(String type, Object... data) {
		this.setType(type);
		this.data = data;
	}
}
