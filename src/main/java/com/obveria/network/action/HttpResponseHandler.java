package com.obveria.network.action;

import android.util.Log;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * Callbacks of one request, all on the main thread. Codes 200 and 350 reach onResponeseSucess, any
 * other code onResponeseFail(BaseJsonEntity), a transport error onResponeseFail(Throwable, String).
 * After each request both onResponesefinish and onFinish run.
 */
public abstract class HttpResponseHandler {
	public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

	public void onResponeseFail(Throwable reason, String e) {
		Log.w("HttpResponseHandler", e, reason);
	}

	/**
	 * The server refused the request: by default its message goes on to the other fail method.
	 */
	public void onResponeseFail(BaseJsonEntity baseJson) {
		onResponeseFail(null, baseJson.getMessage());
	}

	public void onResponesefinish() {
	}

	public void onFinish() {
	}

	/**
	 * How long a stored reply stays valid, in milliseconds.
	 */
	public long getCacheValidTimeLong() {
		return 0;
	}
}
