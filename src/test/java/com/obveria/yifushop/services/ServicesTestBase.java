package com.obveria.yifushop.services;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.ShopTestBase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import shopserver.ShopServer;

/**
 * Helpers of the services tests: data rows, the handmark pull gesture, extra rows in the server's
 * tables, requests the server refuses.
 */
abstract class ServicesTestBase extends ShopTestBase {

	/** Adds n copies of row 0 of the table with new ids (900, 901, ...) under idKey. */
	List<JSONObject> copies(String name, String idKey, int n) {
		List<JSONObject> t = table(name);
		JSONObject first = t.get(0);
		for (int i = 0; i < n; i++) {
			JSONObject r = new JSONObject(true);
			r.putAll(first);
			r.put(idKey, String.valueOf(900 + i));
			t.add(r);
		}
		return t;
	}

	/** The data rows the list's adapter holds (header/footer rows excluded). */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Drags a handmark pull-to-refresh view by dy pixels (positive pulls down, negative up). */
	static void pull(ViewGroup refresh, int dy) {
		row((ListView) refresh.getChildAt(0), 0);
		long t = SystemClock.uptimeMillis();
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 1000 + dy, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 1000 + dy, 0));
	}

	/** Takes a loading step while the server refuses, then again once it answers. */
	void refusedThenAgain(AtomicBoolean down, Runnable step) {
		down.set(true);
		step.run();
		settle(500);
		down.set(false);
		step.run();
	}

	/** Has the server refuse the requests of this key while the returned flag is set (it starts set). */
	@SuppressWarnings("unchecked")
	AtomicBoolean refuse(String key) {
		try {
			Field f = ShopServer.class.getDeclaredField("endpoints");
			f.setAccessible(true);
			final ShopServer.Endpoint real = ((Map<String, ShopServer.Endpoint>) f.get(server)).get(key);
			final AtomicBoolean on = new AtomicBoolean(true);
			server.on(key, form -> {
				if (on.get()) {
					throw new ShopServer.Refusal("稍后再试");
				}
				return real.handle(form);
			});
			return on;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
