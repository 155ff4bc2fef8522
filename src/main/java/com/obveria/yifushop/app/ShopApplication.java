package com.obveria.yifushop.app;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveria.network.application.BaseApplication;

/**
 * The application: the user's stored data and the image loader every screen uses.
 */
public class ShopApplication extends BaseApplication {
	public static UserPF UserPF;

	@Override
	public void onCreate() {
		super.onCreate();
		UserPF = new UserPF(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
