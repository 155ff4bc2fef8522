package com.obveria.yifushop.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.ShopTestBase;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** Helpers of the services tests: list rows, pull gestures, extra rows in the server's tables. */
abstract class ServicesTestBase extends ShopTestBase {

	/** The live rows of a server table, to add rows a test needs (e.g. for a second page). */
	@SuppressWarnings("unchecked")
	List<JSONObject> table(String name) throws Exception {
		Method m = server.store().getClass().getDeclaredMethod("table", String.class);
		m.setAccessible(true);
		return (List<JSONObject>) m.invoke(server.store(), name);
	}

	/** Adds n copies of row 0 of the table with new ids (900, 901, ...) under idKey. */
	List<JSONObject> copies(String name, String idKey, int n) throws Exception {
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

	/** Runs delayed messages due within ms (refresh delays). */
	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The data rows the list's adapter holds (header/footer rows excluded). */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of data row i, laid out by the list (so its listeners are the list's). */
	static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks data row i of the list as a tap on it does. */
	static void clickRow(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), p, list.getItemIdAtPosition(p));
	}

	/** Drags a handmark pull-to-refresh view by dy pixels (positive pulls down, negative up). */
	static void pull(ViewGroup refresh, int dy) {
		row((ListView) refresh.getChildAt(0), 0);
		long t = SystemClock.uptimeMillis();
		refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 1000 + dy, 0));
		refresh.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 1000 + dy, 0));
	}

	/** Taps the load-more footer of a com.pullrefresh list (its last child). */
	static void loadMore(ViewGroup refresh) {
		refresh.getChildAt(refresh.getChildCount() - 1).performClick();
	}
}
