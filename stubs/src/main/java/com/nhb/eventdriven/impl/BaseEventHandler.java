// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven.impl;

import com.nhb.eventdriven.Event;
import com.nhb.eventdriven.EventHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Hands each event to the public method of that name on the target, which takes one Event. */
public class BaseEventHandler implements EventHandler {

	private final Object target;
	private final String methodName;
	private volatile Method method;

	public BaseEventHandler(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	@Override
	public void onEvent(Event event) throws Exception {
		if (method == null) {
			method = target.getClass().getMethod(methodName, Event.class);
		}
		try {
			method.invoke(target, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof Exception ? (Exception) cause : e;
		}
	}
}
