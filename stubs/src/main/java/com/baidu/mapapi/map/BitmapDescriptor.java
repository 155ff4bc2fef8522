/*
 * Stand-in for the Baidu map SDK: an icon for the map, kept as its drawable resource id (the
 * stand-in map draws nothing).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
