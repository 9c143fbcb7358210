// Stand-in for the host program's scheduler, run on a ScheduledExecutorService the host gives.
package com.mario.schedule;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public class Scheduler {

	private final ScheduledExecutorService executor;

	public Scheduler(ScheduledExecutorService executor) {
		this.executor = executor;
	}

	/** Times in milliseconds; a run that throws is logged and does not stop later runs. */
	public ScheduledFuture scheduleAtFixedRate(long delay, long period, ScheduledCallback callback) {
		java.util.concurrent.ScheduledFuture<?> future = executor.scheduleAtFixedRate(() -> {
			try {
				callback.call();
			} catch (RuntimeException e) {
				LoggerFactory.getLogger(Scheduler.class).error("scheduled callback failed", e);
			}
		}, delay, period, TimeUnit.MILLISECONDS);
		return () -> future.cancel(false);
	}
}
