/*
 * Stand-in for the Baidu map SDK: how a map shows the device position (the stand-in map does not
 * show it).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		NORMAL
	}
}
