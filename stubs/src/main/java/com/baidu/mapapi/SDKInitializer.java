/*
 * Stand-in for the Baidu map SDK initializer: keeps the application context. The stand-in
 * location and search classes (and the sign-in stand-in com.umeng.socialize.UMShareAPI) read their
 * settings through it, from the SharedPreferences "stub_settings" (keys location_latitude,
 * location_longitude, location_address, openid_*), with the string resources "stub_" + key as
 * defaults.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * Stand-in only: the value of a setting, or its default resource when the preference is unset.
	 */
	public static String getSetting(Context ctx, String key) {
		int id = ctx.getResources().getIdentifier("stub_" + key, "string", ctx.getPackageName());
		String def = id == 0 ? "" : ctx.getString(id);
		return ctx.getSharedPreferences("stub_settings", Context.MODE_PRIVATE).getString(key, def);
	}

	/**
	 * Stand-in only: the place of the location settings, named by its address ("" when none is set).
	 */
	public static PoiInfo getSettingPlace() {
		PoiInfo info = new PoiInfo();
		info.name = info.address = getSetting(context, "location_address");
		info.location = new LatLng(Double.parseDouble(getSetting(context, "location_latitude")),
				Double.parseDouble(getSetting(context, "location_longitude")));
		return info;
	}
}
