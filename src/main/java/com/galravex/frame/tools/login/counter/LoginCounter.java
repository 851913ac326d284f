/*
 * Gathers a snapshot of the device and app into a JSON object and posts it, wrapped under the key
 * "loginStatistics", to a caller-given URL on a new background thread. Each of the two overload
 * pairs links one initParams to one postLoginData: the first reads the app version name from the
 * package manager, and the second takes it as an argument. initParams calls getIpAddress for the
 * wifi IPv4 text. postLoginData does nothing unless needCount is true. Every failure is printed
 * and swallowed, so callers never get an exception or a result.
 */
package com.galravex.frame.tools.login.counter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.net.HttpTool;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginCounter {
	/**
	 * 初始化参数
	 * 
	 * @param userAccount
	 *            账号
	 * @param appId
	 *            应用ID
	 * @param clientTypeCode
	 *            客户端类型编码(0:IOS,1:Android,2:Web)
	 * @return
	 */
	private static JSONObject initParams(Context context, String userAccount,
			String appId, String clientTypeCode, String location,
			String longitude, String latitude) {
		JSONObject json = new JSONObject();
		// Any exception in this block is caught below, so the returned object may be partial: keys
		// put before the failure stay and later keys are missing.
		try {
			json.put("userAccount", userAccount);// 用户账号
			json.put("appId", appId);// 应用Id
			// Version name is read from this app's own package info, fetched with flags 0.
			json.put("appVersion",
					context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName);// app版本号
			json.put("ipAddress", getIpAddress(context));// IP地址
			json.put("location", location);// 所在地区
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			json.put("clientTypeCode", clientTypeCode);// 客户端类型编码
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Starts empty so the "imei" key is still present when getDeviceId returns null;
			// getDeviceId is called once for the null check and once more for the value.
			String imei = "";
			if (telephonyManager.getDeviceId() != null) {
				imei += telephonyManager.getDeviceId();
			}
			json.put("imei", imei);
			json.put("typeDesignation", android.os.Build.MODEL);// 型号
			json.put("systemOperation", "Android "
					+ android.os.Build.VERSION.RELEASE);// 操作系统版本
			MyLog.d("params" + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null: at worst an empty or partly filled object is returned.
		return json;

	}

	/**
	 * 获取本地ip地址
	 */
	public static String getIpAddress(Context context) {
		// Stays empty unless the wifi NetworkInfo reports isAvailable, so callers get "" rather
		// than null.
		String ipaddress = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// 获取32位整型IP地址
		int ipAddress = wifiInfo.getIpAddress();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info.isAvailable()) {
			// 返回整型地址转换成“*.*.*.*”地址
			ipaddress = (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF)
					+ "." + (ipAddress >> 16 & 0xFF) + "."
					+ (ipAddress >> 24 & 0xFF);
		}

		return ipaddress;
	}

	/**
	 * 发送统计数据
	 * @param context 上下文
	 * @param userAccount 用户账号
	 * @param appId 应用ID
	 * @param clientTypeCode 客户端类型编码(0:IOS,1:Android,2:Web)
	 * @param location 所在地区
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param needCount 是否需要统计
     * @param url 统计的链接
     */
	public static void postLoginData(final Context context,
			final String userAccount, final String appId,
			final String clientTypeCode, final String location,
			final String longitude, final String latitude,boolean needCount,
			final String url) {
		try {
			MyLog.e("needCount="+needCount);
			// When needCount is false no JSON is built and no thread is started.
			if (needCount) {
				// final so the anonymous thread can capture it; the JSON is built on the calling
				// thread before the thread starts, so every Context access happens on the caller's
				// thread.
				final HashMap<String, JSONObject> params = new HashMap<String, JSONObject>();
				params.put(
						"loginStatistics",
						initParams(context, userAccount, appId, clientTypeCode,
								location, longitude, latitude));
				// A new unpooled thread is made for each call, and the outcome of the post is
				// never reported back.
				new Thread() {
					public void run() {
						try {
							// url is passed on unchanged, and any exception stays inside this
							// thread.
							HttpTool.http_Post_JSON(url, params);
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		} catch (Exception e) {
			// Covers only the synchronous part: building the map and starting the thread.
			e.printStackTrace();
		}

	}
	/**
	 * 初始化参数
	 *
	 * @param userAccount
	 *            账号
	 * @param appId
	 *            应用ID
	 * @param clientTypeCode
	 *            客户端类型编码(0:IOS,1:Android,2:Web)
	 * @param appVersion
	 *            版本号
	 * @return
	 */
	private static JSONObject initParams(Context context, String userAccount,
										 String appId, String clientTypeCode, String location,
										 String longitude, String latitude,String appVersion) {
		JSONObject json = new JSONObject();
		// Same keys as the other overload, but appVersion comes from the argument; under org.json
		// put semantics a null argument leaves its key out instead of storing null.
		try {
			json.put("userAccount", userAccount);// 用户账号
			json.put("appId", appId);// 应用Id
			json.put("appVersion",appVersion);// app版本号
			json.put("ipAddress", getIpAddress(context));// IP地址
			json.put("location", location);// 所在地区
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			json.put("clientTypeCode", clientTypeCode);// 客户端类型编码
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = "";
			if (telephonyManager.getDeviceId() != null) {
				imei += telephonyManager.getDeviceId();
			}
			json.put("imei", imei);
			json.put("typeDesignation", android.os.Build.MODEL);// 型号
			json.put("systemOperation", "Android "
					+ android.os.Build.VERSION.RELEASE);// 操作系统版本
			MyLog.d("params" + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * 发送统计数据
	 * @param context 上下文
	 * @param userAccount 用户账号
	 * @param appId 应用ID
	 * @param clientTypeCode 客户端类型编码(0:IOS,1:Android,2:Web)
	 * @param location 所在地区
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param needCount 是否需要统计
	 * @param url 统计的链接
	 * @param appVersion 版本号
     */
	public static void postLoginData(final Context context,
									 final String userAccount, final String appId,
									 final String clientTypeCode, final String location,
									 final String longitude, final String latitude,boolean needCount,
									 final String url,final String appVersion) {

		try {
			MyLog.e("needCount="+needCount);
			// Same flow as the first overload, except appVersion is forwarded to the initParams
			// overload that takes it.
			if (needCount) {
				final HashMap<String, JSONObject> params = new HashMap<String, JSONObject>();
				params.put(
						"loginStatistics",
						initParams(context, userAccount, appId, clientTypeCode,
								location, longitude, latitude,appVersion));
				// As in the other overload, one thread is made per call and its failures are only
				// printed.
				new Thread() {
					public void run() {
						try {
							HttpTool.http_Post_JSON(url, params);
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
