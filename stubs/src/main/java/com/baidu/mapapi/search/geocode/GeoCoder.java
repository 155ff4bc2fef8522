/*
 * Stand-in for the Baidu search SDK geocoder. A reverse geocoding answers, on the main thread,
 * with the address of the location settings (see SDKInitializer), split at its province, city
 * and district, and that place as the one nearby; with no address set it finds nothing.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {
	private static final Pattern PARTS = Pattern.compile("(.*?省|)(.*?市|)(.*?[区县]|)(.*)");
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		PoiInfo place = SDKInitializer.getSettingPlace();
		if (place.address.length() == 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
			Matcher m = PARTS.matcher(place.address);
			m.matches();
			address.province = m.group(1);
			address.city = m.group(2);
			address.district = m.group(3);
			address.street = m.group(4);
			result.addressDetail = address;
			result.poiList = new ArrayList<PoiInfo>();
			result.poiList.add(place);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
