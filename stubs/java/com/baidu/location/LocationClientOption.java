/*
 * Stand-in for the Baidu Location SDK's request options (com.baidu.location.LocationClientOption),
 * which no package registry serves. It keeps what it is given; the stand-in client reads none of it.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	private boolean openGps;
	private String coorType;
	private int scanSpan;
	private String prodName;
	private String addrType;
	private int priority;
	private boolean locationNotify;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}
}
