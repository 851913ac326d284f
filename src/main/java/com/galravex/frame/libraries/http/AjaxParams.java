/*
 * Collects text and file parameters in insertion order and turns them into a query string or a
 * request body. Text values live in urlParams and files in fileParams. getParamString uses only
 * the text values. getEntity builds a urlencoded body when no file was put, and otherwise a
 * multipart body carrying both maps.
 */
package com.galravex.frame.libraries.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters: text values, and files that turn the body into multipart/form-data.
 * A null key or value is not put.
 */
public class AjaxParams {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * A later put with the same key replaces the value but keeps the key's first position.
	 */
	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public AjaxParams(Map<String, String> source) {
		for (Map.Entry<String, String> entry : source.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Alternating keys and values, e.g. ("id", "5", "page", "1").
	 */
	public AjaxParams(Object... keysAndValues) {
		// An odd count is rejected before anything is put; ("id", "5", "page") throws.
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("Supplied arguments must be even");
		}
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object key = keysAndValues[i];
			Object value = keysAndValues[i + 1];
			// Non-string arguments are stored by toString, so the Integer 5 becomes "5".
			put(key == null ? null : key.toString(), value == null ? null : value.toString());
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (key == null || file == null) {
			return;
		}
		// Checked at put time, so a missing file or a directory fails here rather than when the
		// body is built.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	/**
	 * The text values URL-encoded in UTF-8, as a query string without the leading "?".
	 */
	public String getParamString() {
		// File parameters are left out, so a query string carries only the text values.
		return URLEncodedUtils.format(getParamsList(), UTF_8);
	}

	/**
	 * application/x-www-form-urlencoded in UTF-8, or multipart/form-data when a file was put.
	 */
	public HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Browser-compatible mode writes only the disposition and file name into each part header.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.setCharset(UTF_8);
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			// Each file is sent as application/octet-stream under its own file name.
			builder.addBinaryBody(entry.getKey(), entry.getValue(),
					ContentType.APPLICATION_OCTET_STREAM, entry.getValue().getName());
		}
		return builder.build();
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}
}
