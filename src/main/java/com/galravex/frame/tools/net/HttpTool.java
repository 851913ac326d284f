/*
 * Sends HTTP requests and hands back each reply as an in-memory stream or a decoded Bitmap. The
 * three POST methods build a form body of key=value pairs and write it over an HttpURLConnection.
 * They read a 200 reply line by line into a string, then wrap that string in a
 * ByteArrayInputStream. http_get and getNetBitmap use a Commons HttpClient from getHttpClient and
 * a GetMethod from getHttpGet, both new for each attempt. They retry up to RETRY_TIME attempts
 * with a one-second pause after a thrown I/O failure. The class holds no mutable state, so its
 * static methods share nothing between calls.
 */
package com.galravex.frame.tools.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public final class HttpTool {
	/**
	 * Total number of attempts in http_get and getNetBitmap, counting the first one.
	 */
	private static final int RETRY_TIME = 3;
	/**
	 * Timeouts in milliseconds, so 60000 is one minute.
	 */
	private static final int TIMEOUT_CONNECTION = 60000;
	private static final int TIMEOUT_SOCKET = 60000;
	private static final int TIMEOUT_READ = 60000;
	/**
	 * Longer limits of 90 s, used only by httpLongTime_Post.
	 */
	private static final int TIMEOUT_CONNECTION_LONG = 90000;
	private static final int TIMEOUT_READ_LONG = 90000;

	/**
	 * Posts params as a form body of key=value pairs joined by '&', in HashMap iteration order,
	 * with each value's string form URL-encoded as UTF-8. For example {a=1, b=x} gives "a=1&b=x" or "b=x&a=1". A
	 * non-200 reply returns an empty stream rather than throwing.
	 */
	public static InputStream http_Post(String url, HashMap<String, Object> params) throws MalformedURLException, SocketTimeoutException, IOException {
		StringBuffer dataOutput = new StringBuffer();
		StringBuilder dataInput = new StringBuilder();
		if (params != null) {
			Set<?> set = params.entrySet();
			for (Iterator<?> i = set.iterator(); i.hasNext();) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) i.next();
				// A '&' goes only before pairs after the first. A null value becomes the text
				// "null" through String.valueOf.
				if (dataOutput.length() > 0) {
					dataOutput.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				} else {
					dataOutput.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		}
		
		Log.i("url===", url);
		Log.i("输出参数", dataOutput.toString());
		// The POST body is written after connect() and before the response code is read, because
		// the reply can't be read until the body is sent.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(TIMEOUT_CONNECTION);
		connection.setReadTimeout(TIMEOUT_READ);
		connection.connect();

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		// With no params the request is still sent as a POST, but its body is empty.
		if (dataOutput.length() > 0) {
			out.write(dataOutput.toString().getBytes("UTF-8"));
		}
		out.flush();

		out.close();
		// Only status 200 fills dataInput. Any other code leaves it empty.
		if (connection.getResponseCode() == 200) {

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

			String temp;
			// readLine drops line terminators, so a reply of "a\nb" is returned as "ab".
			while ((temp = reader.readLine()) != null) {
				dataInput.append(temp);
			}
		}
		Log.i("返回数据:", dataInput.toString());

		// getBytes() with no argument encodes in the platform default charset, not the UTF-8 used
		// to read the reply.
		return new ByteArrayInputStream(dataInput.toString().getBytes());
	}

	/**
	 * Same as http_Post, but each value is a JSONObject written as its URL-encoded JSON text, e.g.
	 * data={"id":1} before encoding.
	 */
	public static InputStream http_Post_JSON(String url, HashMap<String, JSONObject> params) throws MalformedURLException, SocketTimeoutException, IOException {
		StringBuffer dataOutput = new StringBuffer();
		StringBuilder dataInput = new StringBuilder();
		// A null JSONObject value is sent as the encoded text "null".
		if (params != null) {
			Set<?> set = params.entrySet();
			for (Iterator<?> i = set.iterator(); i.hasNext();) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, JSONObject> entry = (Map.Entry<String, JSONObject>) i.next();
				if (dataOutput.length() > 0) {
					dataOutput.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				} else {
					dataOutput.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		}
		
		Log.i("url===", url);
		Log.i("输出参数", dataOutput.toString());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(TIMEOUT_CONNECTION);
		connection.setReadTimeout(TIMEOUT_READ);
		connection.connect();

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		if (dataOutput.length() > 0) {
			out.write(dataOutput.toString().getBytes("UTF-8"));
		}
		out.flush();

		out.close();
		if (connection.getResponseCode() == 200) {

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

			String temp;
			while ((temp = reader.readLine()) != null) {
				dataInput.append(temp);
			}
		}
		Log.i("返回数据:", dataInput.toString());

		return new ByteArrayInputStream(dataInput.toString().getBytes());
	}

	/**
	 * Builds the body like http_Post, but each value's plain string form is appended without
	 * URL-encoding, so '&', '=' or spaces in a value go out as written. It uses the 90 s connect
	 * and read timeouts and prints the status code before reading the reply.
	 */
	public static InputStream httpLongTime_Post(String url, HashMap<String, Object> params)
			throws MalformedURLException, SocketTimeoutException, IOException {
		StringBuffer dataOutput = new StringBuffer();
		StringBuilder dataInput = new StringBuilder();
		if (params != null) {
			Set<?> set = params.entrySet();
			for (Iterator<?> i = set.iterator(); i.hasNext();) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) i.next();
				if (dataOutput.length() > 0) {
					dataOutput.append("&").append(entry.getKey()).append("=").append(entry.getValue());
				} else {
					dataOutput.append(entry.getKey()).append("=").append(entry.getValue());
				}
			}
		}
		
		Log.i("url===", url);
		Log.i("输出参数", dataOutput.toString());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(TIMEOUT_CONNECTION_LONG);
		connection.setReadTimeout(TIMEOUT_READ_LONG);
		connection.connect();

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		if (dataOutput.length() > 0) {
			out.write(dataOutput.toString().getBytes("UTF-8"));
		}
		out.flush();

		out.close();
		// The status is read and printed before the body, for every reply code.
		int code=connection.getResponseCode();
		System.out.println("返回状态码=="+code);
		if (connection.getResponseCode() == 200) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String temp;

			while ((temp = reader.readLine()) != null) {
				dataInput.append(temp);
			}
		}
		Log.i("返回数据:", dataInput.toString());

		return new ByteArrayInputStream(dataInput.toString().getBytes());
	}

	public static InputStream http_get(String url) {
		GetMethod method = null;
		String json = "";
		int i = 0;
		// each attempt uses a fresh client and request, released after the attempt
		do {
			try {
				HttpClient httpClient = getHttpClient();
				method = getHttpGet(url);
				int statusCode = httpClient.executeMethod(method);
				// Success breaks out at once, so a 200 on the first try makes exactly one request.
				if (statusCode == HttpStatus.SC_OK) {
					json = method.getResponseBodyAsString();
					break;
				}
				// a non-200 reply counts as a failed attempt
				i++;
			} catch (HttpException e) {
				// Trace with every attempt failing: i goes 1, 2, 3. There are pauses after the
				// first two failures, and the third only prints and ends the loop. All failures
				// return an empty stream.
				if (++i < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException interruptedexception) {
					}
				} else {
					System.out.println("erro2==" + e.getMessage());
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (++i < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException interruptedexception) {
					}
				} else {
					e.printStackTrace();
				}
			} finally {
				method.releaseConnection();
			}
		} while (i < RETRY_TIME);

		return new ByteArrayInputStream(json.getBytes());
	}

	/**
	 * The socket timeout is set on the method itself as well as on the client's connection
	 * manager.
	 */
	private static GetMethod getHttpGet(String url) {
		GetMethod get = new GetMethod(url);
		get.getParams().setSoTimeout(TIMEOUT_SOCKET);
		get.setRequestHeader("Connection", "Keep-Alive");
		return get;
	}

	/**
	 * Installs the library's default retry handler, so one executeMethod call may retry on its own
	 * before the outer loop counts a failure. Cookies follow the browser-compatible policy, and
	 * request content uses UTF-8.
	 */
	private static HttpClient getHttpClient() {
		HttpClient httpClient = new HttpClient();
		httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_CONNECTION);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpClient.getParams().setContentCharset("UTF-8");
		return httpClient;
	}

	public static Bitmap getNetBitmap(String url) throws Exception {
		GetMethod method = null;
		Bitmap bitmap = null;
		int i = 0;
		// each attempt uses a fresh client and request, released after the attempt
		do {
			try {
				HttpClient httpClient = getHttpClient();
				method = getHttpGet(url);
				int statusCode = httpClient.executeMethod(method);
				// This plain Exception matches neither catch clause below. After finally releases
				// the connection it leaves the method at once, so a non-200 reply is never
				// retried.
				if (statusCode != HttpStatus.SC_OK) {
					throw new Exception();
				}
				InputStream inStream = method.getResponseBodyAsStream();
				// decodeStream returns null when the bytes are not a decodable image, and that
				// null is what the method returns.
				bitmap = BitmapFactory.decodeStream(inStream);
				inStream.close();
				break;
			} catch (HttpException e) {
				if (++i < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException interruptedexception) {
					}
				} else {
					e.printStackTrace();
					// After the last attempt the failure is rethrown to the caller instead of
					// returning null.
					throw e;
				}
			} catch (IOException e) {
				if (++i < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException interruptedexception) {
					}
				} else {
					e.printStackTrace();
					throw e;
				}
			} finally {
				method.releaseConnection();
			}
		} while (i < RETRY_TIME);

		return bitmap;
	}

}
