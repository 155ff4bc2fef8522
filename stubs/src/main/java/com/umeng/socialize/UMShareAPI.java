/*
 * Stand-in for the Umeng social SDK entry point. get(Context) keeps the application context in
 * DeviceConfig.context. A sign-in answers, on the main thread, as the platform would once the
 * user agrees: onComplete with the open id of the setting "openid_" + platform (openid_qq,
 * openid_sina, openid_weixin in the SharedPreferences "stub_settings", default the string
 * resource "stub_" + key) under the keys "openid" and "uid"; onCancel when that setting is empty.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
	private static UMShareAPI instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private UMShareAPI() {
	}

	public static UMShareAPI get(Context context) {
		DeviceConfig.context = context.getApplicationContext();
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform,
			final UMAuthListener listener) {
		String key = "openid_" + platform.name().toLowerCase(Locale.US);
		int id = activity.getResources().getIdentifier("stub_" + key, "string", activity.getPackageName());
		final String openId = activity.getSharedPreferences("stub_settings", Context.MODE_PRIVATE)
				.getString(key, id == 0 ? "" : activity.getString(id));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (openId == null || openId.length() == 0) {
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
