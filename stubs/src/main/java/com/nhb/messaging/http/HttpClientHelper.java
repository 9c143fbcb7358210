// Stand-in for the com.nhb http messaging library: only the members this project calls.
package com.nhb.messaging.http;

import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.util.EntityUtils;

/** Asynchronous HTTP over one client shared by all helpers, started on first use; its threads are daemons. */
public class HttpClientHelper {

	private static CloseableHttpAsyncClient client;

	private static synchronized CloseableHttpAsyncClient client() {
		if (client == null) {
			client = HttpAsyncClients.custom().setThreadFactory(task -> {
				Thread thread = new Thread(task, "http-async-client");
				thread.setDaemon(true);
				return thread;
			}).build();
			client.start();
		}
		return client;
	}

	/** GETs url with params added to its query string. */
	public HttpAsyncFuture executeAsyncGet(String url, PuObject params) {
		HttpAsyncFuture future = new HttpAsyncFuture();
		try {
			URIBuilder uri = new URIBuilder(url);
			for (Entry<String, PuValue> param : params) {
				uri.addParameter(param.getKey(), param.getValue().getString());
			}
			client().execute(new HttpGet(uri.build()), future);
		} catch (URISyntaxException e) {
			future.failed(e);
		}
		return future;
	}

	/** The JSON object in the response body, or null for no response. */
	public static PuElement handleResponse(HttpResponse response) {
		if (response == null) {
			return null;
		}
		try {
			return PuObject.fromJSON(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
