// Stand-in for the com.nhb common-async library: only the members this project calls.
package com.nhb.common.async;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future completed by hand: set the value, then call done to wake the waiters. */
public class BaseRPCFuture<T> implements Future<T> {

	private final CountDownLatch latch = new CountDownLatch(1);
	private volatile T value;
	private volatile boolean cancelled;

	public void set(T value) {
		this.value = value;
	}

	public void done() {
		this.latch.countDown();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (this.isDone()) {
			return false;
		}
		this.cancelled = true;
		this.latch.countDown();
		return true;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public boolean isDone() {
		return this.latch.getCount() == 0;
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		this.latch.await();
		return this.result();
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!this.latch.await(timeout, unit)) {
			throw new TimeoutException();
		}
		return this.result();
	}

	private T result() throws ExecutionException {
		if (this.cancelled) {
			throw new ExecutionException(new IllegalStateException("cancelled"));
		}
		return this.value;
	}
}
