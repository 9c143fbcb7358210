// Stand-in for the com.nhb common library's logging base class: only the members this project calls.
package com.nhb.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Gives subclasses a logger named after their class; no field, so serializable subclasses stay so. */
public abstract class BaseLoggable {

	public Logger getLogger() {
		return LoggerFactory.getLogger(this.getClass());
	}
}
