/*
 * Stand-in for the Umeng social SDK: the application context the SDK keeps, set by
 * UMShareAPI.get(Context).
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
	public static Context context;
}
