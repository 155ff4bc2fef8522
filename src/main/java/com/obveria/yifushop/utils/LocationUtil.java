/*
 * Caches the last known longitude, latitude and address in static fields and starts a Baidu
 * LocationClient to refresh them. getLocation hands the caller the cached values at once. A new
 * lookup runs only when isRefresh is set or either coordinate still equals ERR (0). A received fix
 * overwrites the cache and stops the client, so the current listener does not see it; the next
 * getLocation call does.
 */
package com.obveria.yifushop.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class LocationUtil {
	public final static double ERR = 0;
	private static double LNG = 0;
	private static double LAT = 0;
	private static String ADDRESS = "";

	public static void getLocation(final OnGetLocationLis lis,
			boolean isRefresh) {
		if (isRefresh || LNG == ERR || LAT == ERR) {
			if (lis != null) {
				lis.OnSuccess(LNG, LAT, ADDRESS);
			}
			final LocationClient locationClient = new LocationClient(
					BaseApplication.INSTANCE);
			LocationClientOption option = new LocationClientOption();
			// 打开gps
			option.setOpenGps(true);
			// 设置坐标类型
			option.setCoorType("bd09ll");
			// 设置定位模式
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// 设置扫描时间
			option.setScanSpan(300);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);

			locationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// On a null result the listener gets OnFail and then the unchanged cached
					// values, which are zeros if no fix has ever arrived.
					if (location == null) {
						if (lis != null) {
							lis.OnFail();
							lis.OnSuccess(LNG, LAT, ADDRESS);
						}
					} else {
						LNG = location.getLongitude();
						LAT = location.getLatitude();
						ADDRESS = location.getAddrStr();
						if (locationClient != null) {
							if (locationClient.isStarted()) {
								locationClient.stop();
							}
						}
					}
				}
			});
			locationClient.start();
			locationClient.requestLocation();

		} else {
			// Cache path: no client is created and no lookup is made.
			if (lis != null) {
				lis.OnSuccess(LNG, LAT, ADDRESS);
			}
		}
	}

	public interface OnGetLocationLis {
		void OnSuccess(double Lng, double lat, String address);

		void OnFail();
	}

}
