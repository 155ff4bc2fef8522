package com.obveria.yifushop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.utils.LocationUtil;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class CityWideTest extends ServicesTestBase {

	private CityWideActivity cityWide;

	/** Signs user 1 in, with 合肥 as the city picked on the home tab. */
	private void signInInHefei() {
		signIn("13800000001", "123456");
		ShopApplication.UserPF.saveCity_id("1");
	}

	private ListView open(int expectedRows) {
		cityWide = Robolectric.buildActivity(CityWideActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) cityWide.findViewById(R.id.city_wide_PullToRefreshListView))
				.getRefreshableView();
		waitFor(() -> {
			advance(100);
			return rows(list) == expectedRows;
		});
		return list;
	}

	private boolean collected(String actId) throws Exception {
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
		assertEquals("同城活动", text(cityWide.findViewById(R.id.window_head_name), R.id.window_head_name));
		assertEquals("周末亲子烘焙", text(row(list, 0), R.id.city_wide_name));
		assertEquals("已参加12人", text(row(list, 0), R.id.city_wide_distance));
		assertEquals("5人收藏", text(row(list, 0), R.id.city_wide_collection_namber));
		assertEquals("￥88.00", text(row(list, 0), R.id.city_wide_price));
	}

	@Test
	public void collectUncollectAndPagingWithoutRepeats() throws Exception {
		copies("events", "id", 9);
		signInInHefei();
		final ListView list = open(10);
		row(list, 0).findViewById(R.id.city_wide_re).performClick();
		waitFor(() -> collected("1") && "6人收藏".equals(text(row(list, 0), R.id.city_wide_collection_namber)));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		row(list, 1).findViewById(R.id.city_wide_re).performClick();
		waitFor(() -> !collected("2") && "8人收藏".equals(text(row(list, 1), R.id.city_wide_collection_namber)));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

		loadMore((android.view.ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 12);
		row(list, 11).findViewById(R.id.city_wide_re).performClick();
		waitFor(() -> collected("908") && rows(list) == 10);
		settle(300);
		assertEquals(10, rows(list));
	}

	@Test
	public void changingTheCityListsItsEvents() throws Exception {
		signInInHefei();
		final ListView list = open(3);
		cityWide.findViewById(R.id.window_head_left_text).performClick();
		Intent pick = shadowOf(cityWide).getNextStartedActivity();
		IndexSelectCity picker = Robolectric.buildActivity(IndexSelectCity.class, pick).setup().get();
		final ListView cities = (ListView) picker.findViewById(R.id.select_city_list);
		waitFor(() -> rows(cities) == 4);
		for (int i = 0; i < 4; i++) {
			if ("芜湖".equals(text(row(cities, i), R.id.item_city_name))) {
				clickRow(cities, i);
			}
		}
		shadowOf(cityWide).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> {
			advance(100);
			return rows(list) == 1;
		});
		assertEquals("江边音乐节", text(row(list, 0), R.id.city_wide_name));
	}

	@Test
	public void detailsShowSliderCollectShareCallMapAndEnrol() throws Exception {
		signInInHefei();
		ListView list = open(3);
		clickRow(list, 0);
		Intent in = shadowOf(cityWide).getNextStartedActivity();
		assertEquals("1", in.getStringExtra("id"));
		CityWideDetailsActivity d = Robolectric.buildActivity(CityWideDetailsActivity.class, in).setup().get();
		waitFor(() -> "周末亲子烘焙".equals(text(d.findViewById(R.id.city_wide_details_name), R.id.city_wide_details_name)));
		assertEquals("活动详情", text(d.findViewById(R.id.window_head_name), R.id.window_head_name));
		assertEquals("￥88.00", text(d.findViewById(R.id.city_wide_details_price), R.id.city_wide_details_price));
		SliderLayout slider = (SliderLayout) d.findViewById(R.id.city_wide_details_slider_img);
		int shown = slider.getCurrentSlider().getBundle().getInt("position");
		assertTrue(slider.getCurrentSlider().getUrl().endsWith(shown == 0 ? "/img/event1_a.png" : "/img/event1_b.png"));

		d.findViewById(R.id.window_head_right_image_one).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(collected("1"));
		d.findViewById(R.id.window_head_right_image_one).performClick();
		waitFor(() -> !collected("1"));

		d.findViewById(R.id.window_head_right_image_two).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(share).clickOnItem(0);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/page/event?id=1"));

		d.findViewById(R.id.shop_tel_layout).performClick();
		Dialog tel = ShadowDialog.getLatestDialog();
		tel.findViewById(R.id.update_dialog_confirm).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0551-65551001", call.getDataString());

		d.findViewById(R.id.shop_address_layout).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(ShopMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("31.8530", map.getStringExtra("lat"));

		d.findViewById(R.id.city_wide_details_sub).performClick();
		Intent mes = shadowOf(d).getNextStartedActivity();
		assertEquals(CityWideMesActivity.class.getName(), mes.getComponent().getClassName());
		assertEquals("1", mes.getStringExtra("act_id"));
		assertEquals("周末亲子烘焙", mes.getStringExtra("name"));
		assertEquals(in.getStringExtra("url"), mes.getStringExtra("url"));
	}

	private CityWideMesActivity enrolForm() {
		Intent in = new Intent(app, CityWideMesActivity.class).putExtra("name", "周末亲子烘焙").putExtra("address", "合肥市蜀山区长江西路100号")
				.putExtra("url", "").putExtra("distance", "1.2km").putExtra("act_id", "1");
		return Robolectric.buildActivity(CityWideMesActivity.class, in).setup().get();
	}

	@Test
	public void enrolmentIsStoredAndConfirmed() throws Exception {
		signIn("13800000001", "123456");
		CityWideMesActivity form = enrolForm();
		assertEquals("立即报名", text(form.findViewById(R.id.window_head_name), R.id.window_head_name));
		((EditText) form.findViewById(R.id.city_wide_mes_name)).setText("小明");
		((EditText) form.findViewById(R.id.city_wide_mes_tel)).setText("13800000001");
		((EditText) form.findViewById(R.id.city_wide_mes_remarks)).setText("两个人");
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		waitFor(form::isFinishing);
		Intent ok = shadowOf(form).getNextStartedActivity();
		assertEquals(CityWideSubmitOKActivity.class.getName(), ok.getComponent().getClassName());
		JSONObject enrol = table("event_enrolls").get(0);
		assertEquals("小明", enrol.getString("user"));
		assertEquals("两个人", enrol.getString("beizhu"));
		assertEquals("13", server.store().row("events", "id", "1").getString("act_num"));
		Activity done = Robolectric.buildActivity(CityWideSubmitOKActivity.class, ok).setup().get();
		assertEquals("提交成功", text(done.findViewById(R.id.window_head_name), R.id.window_head_name));
	}

	@Test
	public void enrolmentNeedsNameAndPhoneAndLoggedOutTapsAskToLogIn() throws Exception {
		CityWideMesActivity form = enrolForm();
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		assertEquals(YFLoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
		ListView list = open(4);
		row(list, 0).findViewById(R.id.city_wide_re).performClick();
		assertEquals(YFLoginActivity.class.getName(), shadowOf(cityWide).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());

		signIn("13800000001", "123456");
		form = enrolForm();
		EditText name = (EditText) form.findViewById(R.id.city_wide_mes_name);
		EditText tel = (EditText) form.findViewById(R.id.city_wide_mes_tel);
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		assertEquals("姓名不能为空", name.getError().toString());
		name.setText("小明");
		form.findViewById(R.id.city_wide_mes_sub).performClick();
		assertEquals("电话不能为空", tel.getError().toString());
		settle(200);
		assertTrue(table("event_enrolls").isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(1, table("event_collects").size());
	}
}
