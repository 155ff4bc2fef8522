/*
 * Shows a Baidu map for a place passed in the intent. onCreate reads the "lat" and "lng" string
 * extras and, only when both are non-empty, parses them, centres the map there at zoom 16 and adds
 * an icon_gcoding marker. onResume, onPause and onDestroy forward to the MapView so the map
 * follows the activity's lifecycle.
 */
package com.obveria.yifushop.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obveria.yifushop.R;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 地图位置: shows the place given by the "lat" and "lng" extras (decimal strings) with a marker.
 */
public class ShopMapActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_map);
		bindExit();
		setHeadName("位置");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		// 位置还没有加载时只显示地图
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			// Double.parseDouble throws NumberFormatException on non-numeric text, so both extras
			// must be plain decimals such as "39.9" and "116.4".
			LatLng ll = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			// setMapStatus applies the new target and zoom at once rather than animating to them.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
					new MapStatus.Builder().target(ll).zoom(16.0f).build()));
			mBaiduMap.addOverlay(new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle call is passed on to the MapView right after the activity's own, so the
		// map pauses, resumes and releases its resources along with the screen.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
