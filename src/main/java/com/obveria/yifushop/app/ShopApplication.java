package com.obveria.yifushop.app;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveria.network.application.BaseApplication;
import com.umeng.socialize.UMShareAPI;

/**
 * The application: the user's stored data, the image loader every screen uses, and the map and
 * share services.
 */
public class ShopApplication extends BaseApplication {
	public static UserPF UserPF;

	@Override
	public void onCreate() {
		super.onCreate();
		UserPF = new UserPF(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SDKInitializer.initialize(this);
		UMShareAPI.get(this);
	}
}
