/*
 * Static wrappers over android.util.Log that supply a fixed tag and print null messages.
 */
package com.galravex.frame.tools.log;

import android.util.Log;

/**
 * Logging of the app through android.util.Log, under one tag unless a tag is given.
 */
public final class MyLog {

	private static final String TAG = "jnsmart";

	private MyLog() {
	}

	public static void d(String msg) {
		// String.valueOf logs a null msg as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * Logs an error of the given class with its stack trace; msg may be null.
	 */
	public static void log(Class<?> cls, Throwable t, String msg) {
		// A null class falls back to the shared tag; otherwise the simple class name is the tag,
		// as in CrashExceptionHandler.
		Log.e(cls == null ? TAG : cls.getSimpleName(), String.valueOf(msg), t);
	}
}
