// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven;

public interface EventDispatcher {

	void addEventListener(String eventType, EventHandler handler);

	void removeAllEventListener();

	void dispatchEvent(Event event);

	/** Sends a BaseEvent of this type carrying data. */
	void dispatchEvent(String eventType, Object... data);
}
