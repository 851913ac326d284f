/*
 * Lazily created singleton that sets up a location client for network-first fixes with addresses
 * on a 20000 ms span. It passes each good result to one instance listener as latitude, longitude
 * and address strings. startListener registers myListener and starts the client. A good fix stores
 * address (static) and the coordinates (instance fields), notifies the listener and stops the
 * client.
 */
package com.galravex.frame.tools.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位相关操作
 * 
 */
public class NewBaiDuLocation {

	private static NewBaiDuLocation instance = null;
	public static double EFFECTIVE_RANGE = 1000;

	public interface MyBaiDuLocationListener {
		/**
		 * 定位失败
		 * 
		 * @param result
		 */
		void locationFail(String result);

		/**
		 * 
		 * @param latitude
		 * @param longitude
		 * @param address
		 */
		void locationGetData(String latitude, String longitude, String address);
	}

	/**
	 * The first caller's context builds the client, and later contexts are ignored.
	 */
	public static NewBaiDuLocation getInstance(final Context context) {
		if (instance == null) {
			instance = new NewBaiDuLocation(context);
		}
		return instance;
	}

	public static String address = "";
	public static String city = "";
	public String longitude = "";
	public String latitude = "";
	LocationClient mLocClient;

	private NewBaiDuLocation(Context context) {
		// 初始化百度地图
		mLocClient = new LocationClient(context);
		initLocation();
	}

	public void startListener() {
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	public void stopListener() {
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
	}

	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * An inner, non-static class, so it can read myLocLister and write the enclosing instance's
	 * latitude and longitude.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null or failed result returns before stopListener, so the client keeps running on
			// its 20000 ms span.
			if (location == null || !BaiDuLocation.isLocated(location.getLocType())) {
				if (myLocLister != null) {
					myLocLister.locationFail("定位失败!");
				}
				return;
			}
			// Exceptions thrown by the listener are printed, and stopListener still runs
			// afterwards.
			try {
				address = location.getAddrStr();
				// Normalised so that locationGetData never receives a null address.
				if (address == null) {
					address = "";
				}
				// String.valueOf gives the plain text of the double, for example 39.915 becomes
				// "39.915".
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());

				if (myLocLister != null) {
					myLocLister.locationGetData(latitude, longitude, address);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			stopListener();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * With null, results are dropped but the client still stops after a good fix.
	 */
	public MyBaiDuLocationListener myLocLister = null;

	public void setLocationListener(MyBaiDuLocationListener myLocLister) {
		this.myLocLister = myLocLister;
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 百度经纬度坐标
		option.setScanSpan(20000);
		// all 地址+POI
		// poi 只有poi
		// 其他addr care,nopoi... noaddr...
		option.setAddrType("all");// 默认 无address
		option.setPriority(LocationClientOption.NetWorkFirst);// 网络优先
		option.setOpenGps(true);
		option.setLocationNotify(true);

		mLocClient.setLocOption(option);
	}
}
