/*
 * Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService), which no package
 * registry serves. Page statistics are not collected: the calls only write a debug log line.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void start(Context context) {
		Log.d(TAG, "start " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}
}
