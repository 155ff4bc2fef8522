/*
 * Stand-in for the Baidu map SDK: the gestures a map accepts.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
