/*
 * Stand-in for the Baidu map SDK: a view shown on a map over a point (the stand-in map shows it
 * in its middle).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
