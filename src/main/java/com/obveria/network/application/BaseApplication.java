package com.obveria.network.application;

import android.app.Application;

/**
 * Application base of the network library: the application instance and the library's settings.
 */
public class BaseApplication extends Application {
	public static BaseApplication INSTANCE;
	public static BaseSharePreference BASE_SHAREPREFERENCE;

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		BASE_SHAREPREFERENCE = new BaseSharePreference(this);
	}
}
