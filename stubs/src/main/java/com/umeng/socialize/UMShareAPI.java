/*
 * Stand-in for the Umeng social SDK entry point. get(Context) keeps the application context in
 * DeviceConfig.context. A sign-in answers, on the main thread, as the platform would once the
 * user agrees: onComplete with the open id of the setting "openid_" + platform (openid_qq,
 * openid_sina, openid_weixin, read through com.baidu.mapapi.SDKInitializer.getSetting) under the
 * keys "openid" and "uid"; onCancel when that setting is empty.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

	public static UMShareAPI get(Context context) {
		DeviceConfig.context = context.getApplicationContext();
		return new UMShareAPI();
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform,
			final UMAuthListener listener) {
		final String openId = SDKInitializer.getSetting(activity,
				"openid_" + platform.name().toLowerCase(Locale.US));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId.length() == 0) {
					listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
				} else {
					Map<String, String> data = new HashMap<String, String>();
					data.put("openid", openId);
					data.put("uid", openId);
					listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
				}
			}
		});
	}

	/** No platform screen is opened, so no result is waited for here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
