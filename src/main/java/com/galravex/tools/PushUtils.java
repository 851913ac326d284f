/*
 * Holds two static helpers. One reads a named value from the application's manifest meta-data. The
 * other packs the logged-in user's identity and the device's push ids into a parameter map and
 * hands it to SendPushInfoLogic, which also receives the ids and the logout flag directly.
 */
package com.galravex.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.login.logic.SendPushInfoLogic;

import java.util.HashMap;

/**
 * Push helpers: the manifest's meta-data, and the push binding of the logged-in user on the pay
 * server.
 */
public class PushUtils {

	/**
	 * The value of the application's meta-data of that name, or null without one.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// toString covers meta-data the manifest stores as numbers or booleans, which the
				// Bundle returns as non-String objects.
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Binds the device's push ids to the user (isLogout false) or clears the binding (true).
	 */
	public static void sendPushInfo(Context context, LoginPayBean bean, String pushUserId,
			String channelId, boolean isLogout) {
		HashMap<String, String> params = new HashMap<String, String>();
		// bean must not be null, since its fields are read directly.
		params.put("userId", bean.userId);
		params.put("loginNo", bean.loginNo);
		params.put("userType", bean.userType);
		params.put("pushUserId", pushUserId);
		params.put("channelId", channelId);
		// The server receives the flag as "1" or "0" rather than as a boolean.
		params.put("isLogout", isLogout ? "1" : "0");
		new SendPushInfoLogic(context, pushUserId, channelId, isLogout).execLogic(params);
	}
}
