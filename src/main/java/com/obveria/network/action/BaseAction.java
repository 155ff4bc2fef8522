package com.obveria.network.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.BaseHttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns an endpoint key into its URL, or a setting key into its value. The key table comes from
 * the server once (api/url_list under the server address setting) and is kept while that
 * setting stays the same. Answers arrive on
 * the main thread, asynchronously, in call order.
 */
public class BaseAction {
	private static BaseAction instance;

	private final ExecutorService lookups = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Map<String, String> table;
	private String tableServer;

	public static synchronized BaseAction getInstance() {
		if (instance == null) {
			instance = new BaseAction();
		}
		return instance;
	}

	public void getRequestUrl(Context context, final String key, final OnGetRequestUrl lis) {
		lookups.execute(new Runnable() {
			@Override
			public void run() {
				String value = null;
				Throwable error = null;
				try {
					value = loadTable().get(key);
				} catch (Exception e) {
					error = e;
				}
				final String url = value;
				final Throwable reason = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url != null) {
							lis.onSuccess(url);
						} else if (reason != null) {
							lis.onFail(reason, "网络连接失败");
						} else {
							lis.onFail(null, "未知的请求: " + key);
						}
					}
				});
			}
		});
	}

	/**
	 * With DataFormType.HTTP the key is looked up as in the three-argument form.
	 */
	public void getRequestUrl(Context context, String key, DataFormType from,
			HttpResponseHandler lis, OnGetRequestUrl urlLis) {
		getRequestUrl(context, key, urlLis);
	}

	private synchronized Map<String, String> loadTable() throws Exception {
		String server = BaseApplication.BASE_SHAREPREFERENCE.readServerUrl();
		if (table == null || !server.equals(tableServer)) {
			String body = BaseHttpUtil.postForm(server + "api/url_list", null);
			JSONObject obj = JSON.parseObject(body).getJSONObject("obj");
			Map<String, String> map = new HashMap<String, String>();
			for (String k : obj.keySet()) {
				map.put(k, obj.getString(k));
			}
			table = map;
			tableServer = server;
		}
		return table;
	}
}
