/*
 * Covers the city events screens. These are the list for the city picked on the home tab,
 * collecting and uncollecting from a row, paging and changing city. They also include the details
 * page with its slider, share, call, map and enrol actions, and the enrolment form with its
 * checks. A @Before step resets the location statics so each test starts with no fix, and
 * signInInHefei stores city id 1 ahead of the list. Results are checked on screen and in the
 * server's event_collects, event_enrolls and events tables.
 */
package com.obveria.yifushop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CityWideActivity;
import com.obveria.yifushop.activity.CityWideDetailsActivity;
import com.obveria.yifushop.activity.CityWideMesActivity;
import com.obveria.yifushop.activity.CityWideSubmitOKActivity;
import com.obveria.yifushop.activity.IndexSelectCity;
import com.obveria.yifushop.activity.ShopMapActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.utils.LocationUtil;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class CityWideTest extends ServicesTestBase {

	/**
	 * Set by open() and by the tests that start the list screen themselves.
	 */
	private CityWideActivity cityWide;

	/** Each test starts as a freshly launched app does, with no location fix yet. */
	@Before
	public void noFixYet() throws Exception {
		// The three static fields are written through reflection with a null target, since they
		// are static; the coordinates go back to 0.0 and the address to an empty string.
		for (String name : new String[] { "LNG", "LAT", "ADDRESS" }) {
			Field f = LocationUtil.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("ADDRESS") ? "" : (Object) 0.0);
		}
	}

	/** Signs user 1 in, with 合肥 as the city picked on the home tab. */
	private void signInInHefei() {
		signIn("13800000001", "123456");
		// The tests call this before open(), so the saved city id 1 is in place when the list
		// screen starts.
		pf().saveCity_id("1");
	}

	private ListView open(int expectedRows) {
		cityWide = start(CityWideActivity.class);
		return loaded(cityWide, R.id.city_wide_PullToRefreshListView, expectedRows);
	}

	private boolean collected(String actId) {
		// True only when user 1 has a row for that event. The table is read on each call, so
		// waitFor sees a change as soon as the server records it.
		for (JSONObject c : table("event_collects")) {
			if (c.getString("u_id").equals("1") && c.getString("act_id").equals(actId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void listOfTheUsersCityOnceTheLocationHasAnAddress() throws Exception {
		Field address = LocationUtil.class.getDeclaredField("ADDRESS");
		address.setAccessible(true);
		address.set(null, "");
		signInInHefei();
		ListView list = open(3);
		assertEquals("同城活动", text(cityWide, R.id.window_head_name));
		assertEquals("周末亲子烘焙", text(row(list, 0), R.id.city_wide_name));
		assertEquals("已参加12人", text(row(list, 0), R.id.city_wide_distance));
		assertEquals("5人收藏", text(row(list, 0), R.id.city_wide_collection_namber));
		assertEquals("￥88.00", text(row(list, 0), R.id.city_wide_price));
	}

	@Test
	public void collectUncollectAndPagingWithoutRepeats() {
		// Nine copies plus the three events the list first showed make 12, so the first page shows
		// 10 and loadMore adds the last 2.
		copies("events", "id", 9);
		signInInHefei();
		final ListView list = open(10);
		row(list, 0).findViewById(R.id.city_wide_re).performClick();
		// Collecting event 1 adds a row to event_collects and raises its count from 5 to 6.
		waitFor(() -> collected("1") && "6人收藏".equals(text(row(list, 0), R.id.city_wide_collection_namber)));
		assertEquals("收藏成功", toast());
		// The same tap on row 1 removes user 1's collect of event 2, as the cancel toast shows,
		// and its count then reads 8.
		row(list, 1).findViewById(R.id.city_wide_re).performClick();
		waitFor(() -> !collected("2") && "8人收藏".equals(text(row(list, 1), R.id.city_wide_collection_namber)));
		assertEquals("已取消收藏", toast());

		loadMore((ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 12);
		// Row 11 is the last copy, id 908 (900 + 8). Collecting it reloads from page one, so the
		// list drops to 10 rows and, after the settle, holds no repeated page.
		row(list, 11).findViewById(R.id.city_wide_re).performClick();
		waitFor(() -> collected("908") && rows(list) == 10);
		settle(300);
		assertEquals(10, rows(list));
	}

	@Test
	public void aFixWithoutAnAddressEndsTheRefresh() {
		// An empty stored location address stands for a fix with no address; the screen must still
		// end its refresh and show no rows.
		app.getSharedPreferences("stub_settings", Context.MODE_PRIVATE).edit().putString("location_address", "").commit();
		signInInHefei();
		cityWide = start(CityWideActivity.class);
		waitFor(() -> "同城活动".equals(text(cityWide, R.id.window_head_name)));
		ViewGroup refresh = (ViewGroup) cityWide.findViewById(R.id.city_wide_PullToRefreshListView);
		// The refresh layout's first child being GONE is what the test takes as the refresh having
		// ended.
		assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
		assertEquals(0, rows(((PullToRefreshListView) refresh).getRefreshableView()));
	}

	@Test
	public void aFailedPageIsAskedAgain() {
		copies("events", "id", 9);
		signInInHefei();
		final ListView list = open(10);
		// The second page is refused once, then asked for again, and the list must reach all 12
		// rows.
		refusedThenAgain(refuse("activity_list"), () -> loadMore((ViewGroup) list.getParent()));
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void changingTheCityListsItsEvents() {
		signInInHefei();
		final ListView list = open(3);
		cityWide.findViewById(R.id.window_head_left_text).performClick();
		IndexSelectCity picker = follow(IndexSelectCity.class);
		ListView cities = picker.findViewById(R.id.select_city_list);
		// The picker lists four cities, and the loop finds 芜湖 by its name rather than by position.
		waitCount(cities, 4);
		for (int i = 0; i < 4; i++) {
			if ("芜湖".equals(text(row(cities, i), R.id.item_city_name))) {
				clickRow(cities, i);
			}
		}
		// Back from the picker, the list reloads for the new city, which has a single event.
		back(cityWide, picker);
		waitFor(() -> rows(list) == 1);
		assertEquals("江边音乐节", text(row(list, 0), R.id.city_wide_name));
	}

	@Test
	public void detailsShowSliderCollectShareCallMapAndEnrol() {
		signInInHefei();
		ListView list = open(3);
		clickRow(list, 0);
		CityWideDetailsActivity d = follow(CityWideDetailsActivity.class);
		Intent in = d.getIntent();
		assertEquals("1", in.getStringExtra("id"));
		waitFor(() -> "周末亲子烘焙".equals(text(d, R.id.city_wide_details_name)));
		assertEquals("活动详情", text(d, R.id.window_head_name));
		assertEquals("￥88.00", text(d, R.id.city_wide_details_price));
		SliderLayout slider = (SliderLayout) d.findViewById(R.id.city_wide_details_slider_img);
		// The slider may be on either image when checked, so the expected file is chosen from the
		// current slide's position extra.
		int shown = slider.getCurrentSlider().getBundle().getInt("position");
		assertTrue(slider.getCurrentSlider().getUrl().endsWith(shown == 0 ? "/img/event1_a.png" : "/img/event1_b.png"));

		d.findViewById(R.id.window_head_right_image_one).performClick();
		waitToast("收藏成功");
		assertTrue(collected("1"));
		// A second tap on the same icon removes the collect again.
		d.findViewById(R.id.window_head_right_image_one).performClick();
		waitFor(() -> !collected("1"));

		d.findViewById(R.id.window_head_right_image_two).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the share dialog starts a chooser; the shared text is in the wrapped intent's
		// EXTRA_TEXT and links to event 1.
		shadowOf(share).clickOnItem(0);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/page/event?id=1"));

		d.findViewById(R.id.shop_tel_layout).performClick();
		Dialog tel = ShadowDialog.getLatestDialog();
		// The call goes through a confirm dialog before ACTION_CALL is started with the event's
		// number.
		tel.findViewById(R.id.update_dialog_confirm).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0551-65551001", call.getDataString());

		d.findViewById(R.id.shop_address_layout).performClick();
		assertEquals("31.8530", next(ShopMapActivity.class).getStringExtra("lat"));

		d.findViewById(R.id.city_wide_details_sub).performClick();
		Intent mes = next(CityWideMesActivity.class);
		assertEquals("1", mes.getStringExtra("act_id"));
		assertEquals("周末亲子烘焙", mes.getStringExtra("name"));
		// The enrol form is handed the same url extra the details page was started with.
		assertEquals(in.getStringExtra("url"), mes.getStringExtra("url"));
	}

	private CityWideMesActivity enrolForm() {
		// Started directly with the extras the form reads; url is left empty.
		return start(CityWideMesActivity.class, "name", "周末亲子烘焙", "address", "合肥市蜀山区长江西路100号", "url", "",
				"distance", "1.2km", "act_id", "1");
	}

	@Test
	public void enrolmentIsStoredAndConfirmed() {
		signIn("13800000001", "123456");
		CityWideMesActivity form = enrolForm();
		assertEquals("立即报名", text(form, R.id.window_head_name));
		((EditText) form.findViewById(R.id.city_wide_mes_name)).setText("小明");
		((EditText) form.findViewById(R.id.city_wide_mes_tel)).setText("13800000001");
		((EditText) form.findViewById(R.id.city_wide_mes_remarks)).setText("两个人");
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		waitFor(form::isFinishing);
		Activity done = follow(CityWideSubmitOKActivity.class);
		// The stored enrolment keeps the typed name and remarks, and act_num rises from the 12
		// shown on the list to 13.
		JSONObject enrol = table("event_enrolls").get(0);
		assertEquals("小明", enrol.getString("user"));
		assertEquals("两个人", enrol.getString("beizhu"));
		assertEquals("13", server.store().row("events", "id", "1").getString("act_num"));
		assertEquals("提交成功", text(done, R.id.window_head_name));
	}

	@Test
	public void enrolmentNeedsNameAndPhoneAndLoggedOutTapsAskToLogIn() {
		CityWideMesActivity form = enrolForm();
		// While logged out, submitting opens the login screen with a toast instead of sending the
		// form.
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		next(YFLoginActivity.class);
		assertEquals("请登录后操作", toast());
		ListView list = open(4);
		// Collecting from a list row while logged out also leads to the login screen.
		row(list, 0).findViewById(R.id.city_wide_re).performClick();
		next(YFLoginActivity.class);
		assertEquals("请登录后操作", toast());

		signIn("13800000001", "123456");
		form = enrolForm();
		EditText name = (EditText) form.findViewById(R.id.city_wide_mes_name);
		EditText tel = (EditText) form.findViewById(R.id.city_wide_mes_tel);
		// Fields are checked one at a time: the empty name is flagged first, then the empty phone
		// once a name is typed.
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		assertEquals("姓名不能为空", name.getError().toString());
		name.setText("小明");
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		assertEquals("电话不能为空", tel.getError().toString());
		settle(200);
		// After the settle nothing was stored or started, and event_collects still holds only one
		// row.
		assertTrue(table("event_enrolls").isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(1, table("event_collects").size());
	}
}
