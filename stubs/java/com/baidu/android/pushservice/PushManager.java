/*
 * Stand-in for the Baidu Push SDK's PushManager (com.baidu.android.pushservice.PushManager), which
 * no package registry serves. There is no push service here: startWork only remembers that push
 * was started (and with which key), stopWork that it was stopped, and setNotificationBuilder the
 * builder given for an id. No device ids are ever bound, so no bind callback follows.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

	private static boolean started = false;

	private static String apiKey = null;

	private static final Map<Integer, CustomPushNotificationBuilder> builders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * loginType 0 means login with the API key given as loginValue.
	 */
	public static void startWork(Context context, int loginType, String loginValue) {
		started = true;
		apiKey = loginValue;
		Log.d("PushManager", "startWork type=" + loginType + " key=" + loginValue);
	}

	public static void stopWork(Context context) {
		started = false;
		Log.d("PushManager", "stopWork");
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
