// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven;

public interface EventHandler {

	void onEvent(Event event) throws Exception;
}
