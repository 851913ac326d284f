/*
 * Provides static helpers that read device and app facts straight from the Android and java.net
 * APIs, with no shared state. The lookups that can throw log the exception and fall back to an
 * empty string, so callers of the IP and version-name lookups never see an exception.
 */
package com.galravex.jnkcxt.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Facts about the device and the app. com.galravex.tools.PhoneInfoGetter is the same helper.
 */
public class PhoneInfoGetter {

	/**
	 * The first IPv4 address of an interface that is up and not loopback, or "" without one.
	 */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null when the device has no interfaces, hence the
			// check in the loop condition.
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				// Skipping interfaces that are down or loopback leaves only active, non-local
				// ones.
				if (!networkInterface.isUp() || networkInterface.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are passed over, so an interface with only IPv6 yields
					// nothing and the search moves on to the next interface.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * True above Android 4.x (API 21 and up).
	 */
	public static boolean isSDKOver4() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * The versionName of the app, or "" when the package cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// The manifest may lack a versionName, in which case the field is null; it is mapped
			// to "" here.
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The Android release, e.g. "4.4.2".
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
}
