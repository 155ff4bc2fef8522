/*
 * Stand-in for the Baidu location SDK client. Once started it reports, on the main thread, a fix
 * at the place of the location settings (see com.baidu.mapapi.SDKInitializer: latitude, longitude
 * and address), once per start or request.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;

public final class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			PoiInfo place = SDKInitializer.getSettingPlace();
			BDLocation location = new BDLocation();
			location.latitude = place.location.latitude;
			location.longitude = place.location.longitude;
			location.addrStr = place.address;
			listener.onReceiveLocation(location);
		}
	};

	public LocationClient(Context context) {
	}

	/** Every caller asks for single fixes (a scan span under 1000 ms), which is all this client gives. */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix now, when the client is started. */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(report);
			handler.post(report);
		}
	}
}
