// Stand-in for the com.nhb event-driven library: only the members this project calls.
package com.nhb.eventdriven;

/** Something that happened, named by its type; listeners registered for that type receive it. */
public interface Event {

	String getType();
}
