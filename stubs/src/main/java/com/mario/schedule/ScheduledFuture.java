// Stand-in for the host program's handle on a scheduled task.
package com.mario.schedule;

public interface ScheduledFuture {

	void cancel();
}
