/*
 * Sends GET and POST requests off the main thread and reports each outcome through AjaxCallBack on
 * the main thread. The public methods only build an HttpGet or HttpPost. sendRequest then merges
 * the default headers, sets the timeouts, reports onStart and submits the exchange to a shared
 * pool of daemon threads. Each pool task builds its own single-connection client, reads the whole
 * body and posts success or failure back through a main-looper Handler. An instance holds only
 * headers and a timeout; the pool and the socket registry are shared by all instances.
 */
package com.galravex.frame.libraries;

import android.os.Handler;
import android.os.Looper;

import com.galravex.frame.libraries.http.AjaxCallBack;
import com.galravex.frame.libraries.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP over Apache HttpClient. Each request runs on a background thread; its
 * AjaxCallBack is called on the main thread: onStart, then onSuccess with the response body
 * (UTF-8 unless the reply names a charset; "" without a body) or onFailure (a non-2xx status
 * gives its reason phrase). Replies sent gzip-encoded are unpacked.
 */
public class JNSmartHttp {

	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	/**
	 * The app's servers are plain http. Android's runtime holds older org.apache.http.conn.ssl classes
	 * of the same names as HttpClient's, so HttpClient's own TLS socket factory can't load beside them.
	 */
	private static final Registry<ConnectionSocketFactory> HTTP_ONLY = RegistryBuilder
			.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build();

	/**
	 * A cached pool reuses idle threads and otherwise makes new ones, so there is no cap on
	 * requests running at once. Its daemon threads do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		// Guarded by the synchronized newThread and used only for thread names, so the third
		// thread made is named "JNSmartHttp #3".
		private int count = 0;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "JNSmartHttp #" + (++count));
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Keeps insertion order; a second addHeader with the same name replaces the value.
	 */
	private final Map<String, String> clientHeaderMap = new LinkedHashMap<String, String>();

	private int timeout = DEFAULT_TIMEOUT;

	public JNSmartHttp() {
	}

	/**
	 * Connect, read and connection-wait timeout in milliseconds.
	 */
	public void configTimeout(int timeout) {
		// Read in sendRequest, so a change applies to requests sent afterwards, not to ones
		// already under way.
		this.timeout = timeout;
	}

	/**
	 * Sent with every request of this client.
	 */
	public void addHeader(String header, String value) {
		clientHeaderMap.put(header, value);
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, (AjaxParams) null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		// GET parameters go only into the query string; no body is set.
		sendRequest(new HttpGet(getUrlWithQueryString(url, params)), callBack);
	}

	public void post(String url, AjaxCallBack<? extends Object> callBack) {
		post(url, (AjaxParams) null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			// The body is urlencoded or multipart, as AjaxParams decides.
			request.setEntity(params.getEntity());
		}
		sendRequest(request, callBack);
	}

	/**
	 * headers may be null; a non-null contentType is sent as the Content-Type header.
	 */
	public void post(String url, Header[] headers, AjaxParams params, String contentType,
			AjaxCallBack<? extends Object> callBack) {
		HttpPost request = new HttpPost(url);
		if (headers != null) {
			// setHeaders replaces any headers already on the request. Client defaults are added
			// later only for names not present here.
			request.setHeaders(headers);
		}
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		if (contentType != null) {
			request.setHeader("Content-Type", contentType);
		}
		sendRequest(request, callBack);
	}

	/**
	 * The url with the parameters appended as a query string.
	 */
	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params != null) {
			String paramString = params.getParamString();
			// An empty parameter set leaves the url unchanged; "/a" with id=5 gives "/a?id=5".
			if (paramString.length() > 0) {
				url += "?" + paramString;
			}
		}
		return url;
	}

	private void sendRequest(final HttpRequestBase request, AjaxCallBack<? extends Object> callBack) {
		@SuppressWarnings("unchecked")
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		// Bound to the main looper, so every callback runs on the UI thread, whichever thread sent
		// the request.
		final Handler handler = new Handler(Looper.getMainLooper());
		for (Map.Entry<String, String> header : clientHeaderMap.entrySet()) {
			// A per-request header wins: a client default is added only when the request has no
			// header of that name.
			if (!request.containsHeader(header.getKey())) {
				request.addHeader(header.getKey(), header.getValue());
			}
		}
		request.setConfig(RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build());
		// onStart is delivered before the task is submitted. Called from the main thread it runs
		// inline, so it always comes before the result.
		deliver(handler, new Runnable() {
			@Override
			public void run() {
				if (cb != null) {
					cb.onStart();
				}
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// A new client and connection for each request, closed in the finally block;
				// nothing is kept between requests.
				CloseableHttpClient client = HttpClientBuilder.create().setConnectionManager(
						new BasicHttpClientConnectionManager(HTTP_ONLY)).build();
				try {
					HttpResponse response = client.execute(request);
					StatusLine status = response.getStatusLine();
					HttpEntity entity = response.getEntity();
					final String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
					// Any status of 300 or above fails. A 404, for example, calls onFailure with
					// HttpResponseException(404) and the server's reason phrase; the body already
					// read is dropped.
					if (status.getStatusCode() >= 300) {
						failure(handler, cb, new HttpResponseException(status.getStatusCode(),
								status.getReasonPhrase()), status.getReasonPhrase());
					} else {
						deliver(handler, new Runnable() {
							@Override
							public void run() {
								if (cb != null) {
									cb.onSuccess(body);
								}
							}
						});
					}
				} catch (Exception e) {
					// Connection, timeout and read errors land here. The text falls back to
					// toString when the exception has no message, so strMsg is never null.
					failure(handler, cb, e, e.getMessage() != null ? e.getMessage() : e.toString());
				} finally {
					try {
						// A close error is dropped, because the outcome has already been handed to
						// the callback.
						client.close();
					} catch (Exception e) {
						// nothing left to do
					}
				}
			}
		});
	}

	private static void failure(Handler handler, final AjaxCallBack<Object> cb, final Throwable t,
			final String msg) {
		deliver(handler, new Runnable() {
			@Override
			public void run() {
				if (cb != null) {
					cb.onFailure(t, msg);
				}
			}
		});
	}

	/**
	 * Runs at once when already on the main thread, otherwise posts to it.
	 */
	private static void deliver(Handler handler, Runnable runnable) {
		// Compares loopers, so a call made on the main thread runs synchronously instead of
		// waiting for the next message.
		if (Looper.myLooper() == handler.getLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
}
