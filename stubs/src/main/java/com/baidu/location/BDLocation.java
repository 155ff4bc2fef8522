/*
 * Stand-in for the Baidu location SDK: one location fix.
 */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The settings give no accuracy radius. */
	public float getRadius() {
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
