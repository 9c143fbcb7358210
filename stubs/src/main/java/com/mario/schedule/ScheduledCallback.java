// Stand-in for the host program's scheduler callback.
package com.mario.schedule;

public interface ScheduledCallback {

	void call();
}
