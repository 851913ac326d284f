/*
 * Singleton over one location client. After startListener it takes a single fix, stores it in
 * static address and city and in the instance Latitude and Longitude, tells the static listener,
 * posts a JSON message to the static handler, and then stops itself. setClientOption rebuilds the
 * client options from the public fields; it runs in the constructor and again from each setter.
 * isLocated is package-visible and is also used by the other location classes in this package to
 * judge whether a fix counts.
 */
package com.galravex.frame.tools.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galravex.frame.tools.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度定位相关操作
 * 
 */
public class BaiDuLocation {

	private static BaiDuLocation mBaiduLoctionProvider;

	public static String address = "";
	public static String city = "";

	public interface BaiDuLocationListener {
		void locationFail(String result);

		void locationSuccess(BDLocation location);
	}

	public static BaiDuLocationListener locationListener = null;

	/**
	 * These fields are read only by setClientOption, so changing them directly takes effect only
	 * after the next setter call.
	 */
	public boolean openGps = true;
	public String coorType = "bd09ll";// 坐标系选择
	private String prodName = "BaiduLocation";
	public int defaultScanSpan = 8000;

	private LocationClient mLocationClient = null;

	private BaiDuLocation(Context c) {
		mLocationClient = new LocationClient(c);
		setClientOption();
	}

	private void setClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(openGps);
		option.setCoorType(coorType);
		option.setProdName(prodName);
		option.setScanSpan(defaultScanSpan);
		mLocationClient.setLocOption(option);

	}

	/**
	 * synchronized, so only one instance is created; the context is used only at creation, the
	 * listener is replaced on every call, and handler is left as it was.
	 */
	public static synchronized BaiDuLocation getInstance(Context c,
			BaiDuLocationListener listener) {
		if (mBaiduLoctionProvider == null) {
			mBaiduLoctionProvider = new BaiDuLocation(c);
		}
		locationListener = listener;
		return mBaiduLoctionProvider;
	}

	private static Handler handler;

	/**
	 * Also replaces handler, and passing null turns off the location messages.
	 */
	public static synchronized BaiDuLocation getInstance(Context c,
			Handler sourceHandler, BaiDuLocationListener listener) {
		if (mBaiduLoctionProvider == null) {
			mBaiduLoctionProvider = new BaiDuLocation(c);
		}
		handler = sourceHandler;
		locationListener = listener;
		return mBaiduLoctionProvider;

	}

	public void setClientPriority(int priority) {
		setClientOption();
	}

	public void setClientScanSpan(int scanspan) {
		// Span in milliseconds, stored first so that setClientOption picks it up.
		defaultScanSpan = scanspan;
		setClientOption();
	}

	public void startListener() {
		mLocationClient.registerLocationListener(mBdLocationListener);
		mLocationClient.start();
	}

	public void stopListener() {
		mLocationClient.unRegisterLocationListener(mBdLocationListener);
		mLocationClient.stop();
	}

	public void destroy() {
		stopListener();

	}

	public boolean isStarted() {
		return mLocationClient.isStarted();
	}

	/**
	 * Remain 0.0 until the first good fix; after a failed fix they keep the last good values.
	 */
	public double Latitude = 0.0;
	public double Longitude = 0.0;
	private BDLocationListener mBdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation nowLocation) {
			// Success path order: store the values, call the listener, then post to the handler.
			if (nowLocation != null && isLocated(nowLocation.getLocType())) {
				address = nowLocation.getAddrStr();
				Latitude = nowLocation.getLatitude();
				Longitude = nowLocation.getLongitude();
				city = nowLocation.getCity();
				MyLog.d("city===" + city);
				MyLog.d("百度地图扫描,lat=" + Latitude + ",lon=" + Longitude
						+ ",address=" + address);
				if (locationListener != null) {
					locationListener.locationSuccess(nowLocation);
				}
				sendLocationInfo(address,city, Latitude, Longitude);
			} else {
				if (locationListener != null) {
					locationListener.locationFail("定位失败");
				}
			}
			// Runs after both paths, so startListener must be called again to get another fix.
			stopListener();
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	};

	/**
	 * Only GPS, network, offline and cache result types count as a fix; any other code is treated
	 * as a failure.
	 */
	static boolean isLocated(int locType) {
		return locType == BDLocation.TypeGpsLocation
				|| locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation
				|| locType == BDLocation.TypeCacheLocation;
	}

	/**
	 * 把位置信息发给handler
	 * 
	 * @param address
	 * @param city
	 * @param latitude
	 * @param longitude
	 */
	private static void sendLocationInfo(String address,String city, double latitude, double longitude) {
		// Posted with what=1 and the JSON as obj; if handler is null the JSON is built and
		// dropped. Under org.json, a NaN or infinite coordinate makes put throw JSONException, and
		// then nothing is sent.
		org.json.JSONObject dataJSON = new org.json.JSONObject();
		try {
			dataJSON.put("address", address);
			dataJSON.put("latitude", latitude);
			dataJSON.put("longitude", longitude);
			dataJSON.put("city", city);
			if(handler!=null){
				Message msg=new Message();
				msg.what=1;
				msg.obj=dataJSON;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
