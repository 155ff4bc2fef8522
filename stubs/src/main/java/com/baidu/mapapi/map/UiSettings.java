/*
 * Stand-in for the Baidu map SDK: the gestures a map accepts (the stand-in map takes only taps).
 */
package com.baidu.mapapi.map;

public final class UiSettings {

	public void setZoomGesturesEnabled(boolean enabled) {
	}
}
