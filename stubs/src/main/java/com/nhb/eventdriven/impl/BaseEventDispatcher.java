// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven.impl;

import com.nhb.common.BaseLoggable;
import com.nhb.eventdriven.Event;
import com.nhb.eventdriven.EventDispatcher;
import com.nhb.eventdriven.EventHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners per event type and calls them in the order they were added, on the dispatching
 * thread. A listener that throws is logged and the rest still run.
 */
public class BaseEventDispatcher extends BaseLoggable implements EventDispatcher {

	private final Map<String, List<EventHandler>> listeners = new ConcurrentHashMap<>();

	@Override
	public void addEventListener(String eventType, EventHandler handler) {
		listeners.computeIfAbsent(eventType, t -> new CopyOnWriteArrayList<>()).add(handler);
	}

	@Override
	public void removeAllEventListener() {
		listeners.clear();
	}

	@Override
	public void dispatchEvent(Event event) {
		List<EventHandler> handlers = listeners.get(event.getType());
		if (handlers != null) {
			for (EventHandler handler : handlers) {
				try {
					handler.onEvent(event);
				} catch (Exception e) {
					getLogger().error("listener of event " + event.getType() + " failed", e);
				}
			}
		}
	}

	@Override
	public void dispatchEvent(String eventType, Object... data) {
		dispatchEvent(new BaseEvent(eventType, data));
	}
}
