/*
 * Stand-in for the Baidu Location SDK's listener interface (com.baidu.location.BDLocationListener),
 * which no package registry serves.
 */
package com.baidu.location;

public interface BDLocationListener {

	/**
	 * A location result; the stand-in LocationClient passes null (no fix).
	 */
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
