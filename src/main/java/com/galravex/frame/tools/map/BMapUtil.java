/*
 * Keeps one location client in a lazily created singleton and adds great-circle distance and
 * view-to-bitmap helpers. Callers either pass their own listener to location, or call
 * startNewLocation so that defaultListener hands the first fix to the static locListener and then
 * stops the client through stopLocation. The static listeners are replaced by each three-argument
 * getInstance call, so the most recent caller's listeners are the ones used. isInEffectRange
 * compares getDistanceByLongLat against the static EFFECTIVE_RANGE.
 */
package com.galravex.frame.tools.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BMapUtil {

	/**
	 * Distances come out in the unit of this radius, metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;// 地球半径

	public interface BaiDuLocationListener {
		void locationFail(String result);

		void locationSuccess(BDLocation location);
	}

	public interface BaiDuAddressListener {
		void getAddressFail(String result);

		void getAddressSuccess(String result);
	}

	private LocationClient mLocClient;

	private static BMapUtil bdMapUtil = null;

	/**
	 * The first caller's context builds the client; later calls return that instance and ignore
	 * their context.
	 */
	public static BMapUtil getInstance(final Context context) {
		if (bdMapUtil == null) {
			bdMapUtil = new BMapUtil(context);
		}
		return bdMapUtil;
	}

	public static BaiDuLocationListener locListener = null;
	public static BaiDuAddressListener addressListener = null;

	/**
	 * 实例化此类
	 * 
	 * @param context
	 * @param listener
	 * @return
	 */
	public static BMapUtil getInstance(final Context context,
			final BaiDuLocationListener listener,
			BaiDuAddressListener addressListener) {
		// Both listeners are overwritten on every call, even with null, so a later caller can
		// clear an earlier caller's listeners.
		if (bdMapUtil == null) {
			bdMapUtil = new BMapUtil(context);
		}
		locListener = listener;
		BMapUtil.addressListener = addressListener;
		return bdMapUtil;
	}

	private BMapUtil(Context context) {
		// 初始化百度地图
		mLocClient = new LocationClient(context);
		initEngineManager(context);
	}

	/**
	 * 初始化地图参数
	 */
	private void initEngineManager(Context context) {

	}

	/**
	 * 如果没有addressListener请用这个
	 * 
	 * @param listener
	 */
	public void location(BDLocationListener listener) {
		// Removing defaultListener first keeps a run started by startNewLocation from also
		// reporting to locListener. bnListener is stored so that stopNewLocation can unregister
		// it.
		mLocClient.unRegisterLocationListener(defaultListener);
		mLocClient.registerLocationListener(listener);
		bnListener = listener;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 5000 ms span asks for repeated fixes, and nothing here stops a listener passed to this
		// method, so the caller must call stopNewLocation.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		// A failure to start is printed and swallowed, so the caller gets no signal.
		try {
			mLocClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化定位参数
	 */
	private void init() {
		// Same options as location(), applied before each startNewLocation.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
	}

	public BDLocationListener bnListener = null;
	/**
	 * 开始定位
	 */
	public void startNewLocation() {
		init();
		// bnListener is not unregistered here, so a listener passed to location() and not yet
		// stopped also receives these fixes.
		mLocClient.registerLocationListener(defaultListener);
		try {
			mLocClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位
	 */
	public void stopNewLocation() {
		Log.e("","stopNewLocation");
		if (mLocClient != null) {
			// Only bnListener is unregistered here; defaultListener, if registered, stays on the
			// client.
			if(bnListener!=null){
				mLocClient.unRegisterLocationListener(bnListener);
			}
			mLocClient.stop();
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		if (defaultListener != null) {
			if (defaultListener != null) {
				// Called from defaultListener after each result, so a startNewLocation run ends
				// after its first fix.
				mLocClient.unRegisterLocationListener(defaultListener);
			}
			mLocClient.stop();
		}
	}

	/**
	 * 监听器
	 */
	public BDLocationListener defaultListener = new BDLocationListener() {

		/**
		 * 接收定位到的结果
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null or failed result is reported as failure. Both paths then stop the client.
			if (location != null && BaiDuLocation.isLocated(location.getLocType())) {
				if (locListener != null) {
					locListener.locationSuccess(location);
				}
			} else {
				if (locListener != null) {
					locListener.locationFail("定位失败");
				}
			}
			stopLocation();
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	};

	/**
	 * 计算两点间的距离
	 * 
	 * @param longitude1
	 *            第一点经度
	 * @param latitude1
	 *            第一点纬度
	 * @param longitude2
	 *            第二点经度
	 * @param latitude2
	 *            第二点纬度
	 * @return
	 */
	public double getDistanceByLongLat(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// Haversine on a sphere: two points on the equator one degree of longitude apart give
		// sin²(0.008727)≈7.6e-5, sqrt≈0.008727, times 2 gives 0.017453 rad, and times 6378137
		// gives about 111319 m.
		double latitude1Radian = rad(latitude1);// 纬度转换成弧度
		double latitude2Radian = rad(latitude2);// 纬度转换成弧度
		double diffLatitudeRadian = latitude1Radian - latitude2Radian;
		double diffLongitudeRadian = rad(longitude1) - rad(longitude2);
		double newDistance = 2 * Math.asin(Math
				.sqrt(Math.pow(
						Math.sin(diffLatitudeRadian / 2), 2)
						+ Math.cos(latitude1Radian)
						* Math.cos(latitude2Radian)
						* Math.pow(
								Math.sin(diffLongitudeRadian / 2), 2)));

		return newDistance * EARTH_RADIUS;

	}

	/**
	 * Public, static and mutable, so a change affects every caller; its unit is the distance unit,
	 * metres.
	 */
	public static double EFFECTIVE_RANGE = 1000;

	/**
	 * 判断两点的距离是否在设置的有效范围之内
	 * 
	 * @param longitude1
	 *            第一点经度
	 * @param latitude1
	 *            第一点纬度
	 * @param longitude2
	 *            第二点经度
	 * @param latitude2
	 *            第二点纬度
	 * @return
	 */
	public boolean isInEffectRange(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		boolean isIntEffectRange = false;
		double distanceByJWD = getDistanceByLongLat(longitude1, latitude1,
				longitude2, latitude2);
		// Strict less-than: a distance of exactly EFFECTIVE_RANGE counts as out of range.
		if (distanceByJWD < EFFECTIVE_RANGE) {
			isIntEffectRange = true;
		}
		return isIntEffectRange;
	}

	public double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 把布局中的元素变成图片
	 * 
	 * @param view
	 *            单个元素或容器
	 * @return
	 */
	public static Bitmap getBitmapFromView(View view) {
		// The old cache is discarded first. Measuring with UNSPECIFIED lets the view take its own
		// wanted size, and layout must follow measure so that getMeasuredWidth and
		// getMeasuredHeight are set before the cache is drawn. The returned bitmap is the view's
		// own drawing cache.
		view.destroyDrawingCache();
		view.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

}
