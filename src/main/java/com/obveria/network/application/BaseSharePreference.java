package com.obveria.network.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings ("base_setting" preferences): splash page and server address.
 */
public class BaseSharePreference {
	private final Context context;
	private final SharedPreferences sp;

	public BaseSharePreference(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences("base_setting", Context.MODE_PRIVATE);
	}

	/**
	 * "0" skips the splash page.
	 */
	public String readIsShowWelcome() {
		return sp.getString("is_show_welcome", "1");
	}

	public String readWelcomePath() {
		return sp.getString("welcome_path", "");
	}

	public String readSkipUrl() {
		return sp.getString("skip_url", "");
	}

	/**
	 * The server address, ending in "/": the "server_url" setting, else the app's server_url
	 * string resource.
	 */
	public String readServerUrl() {
		int id = context.getResources().getIdentifier("server_url", "string",
				context.getPackageName());
		return sp.getString("server_url", context.getString(id));
	}
}
