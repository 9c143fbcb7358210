// Stand-in for the com.nhb http messaging library: only the members this project calls.
package com.nhb.messaging.http;

import com.nhb.common.BaseLoggable;
import com.nhb.common.async.Callback;

import org.apache.http.HttpResponse;
import org.apache.http.concurrent.FutureCallback;

/**
 * The pending answer of one request. The callback gets the response once, whether it was set
 * before or after the answer came; after a failed or cancelled request it gets null.
 */
public class HttpAsyncFuture extends BaseLoggable implements FutureCallback<HttpResponse> {

	private Callback<HttpResponse> callback;
	private HttpResponse response;
	private boolean done;

	public void setCallback(Callback<HttpResponse> callback) {
		boolean answered;
		synchronized (this) {
			this.callback = callback;
			answered = done;
		}
		if (answered) {
			fire(callback, response);
		}
	}

	@Override
	public void completed(HttpResponse result) {
		finish(result);
	}

	@Override
	public void failed(Exception ex) {
		getLogger().warn("http request failed", ex);
		finish(null);
	}

	@Override
	public void cancelled() {
		finish(null);
	}

	private void finish(HttpResponse result) {
		Callback<HttpResponse> waiting;
		synchronized (this) {
			response = result;
			done = true;
			waiting = callback;
		}
		if (waiting != null) {
			fire(waiting, result);
		}
	}

	/** A failing callback is logged, so it cannot stop the client's I/O thread. */
	private void fire(Callback<HttpResponse> callback, HttpResponse result) {
		try {
			callback.apply(result);
		} catch (RuntimeException e) {
			getLogger().error("http response callback failed", e);
		}
	}
}
