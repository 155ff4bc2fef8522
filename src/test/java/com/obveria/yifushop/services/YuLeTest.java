/*
 * Drives the entertainment list screen, a seller's web page and the payment screen through
 * Robolectric against the test server's tables. The tests check sorting, two-level category
 * filters, paging, recovery after refused loads, the eight extras passed on by the page's
 * JavaScript call, and paying by balance, points or online. open and payScreen sign user 1 in
 * before starting an activity, so each test begins from known preferences: city 1 for the list, a
 * balance of 100.00 for payment. PAGE_CALL is both the JavaScript call's argument list and the set
 * of extras the payment screen expects, in one shared order.
 */
package com.obveria.yifushop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AN_YuLeActivity;
import com.obveria.yifushop.activity.AN_YuLeZhiFuActivity;
import com.obveria.yifushop.activity.OrderOkActivity;
import com.obveria.yifushop.view.AN_WebViewJiaoHuActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

public class YuLeTest extends ServicesTestBase {

	/**
	 * Positional: entry i goes with keys[i] in the extras test and in payScreen, so the order here
	 * and in both key arrays must match. Goods id "1", price "68.00", at most 3400 points, 1000
	 * points usable, an empty remark last.
	 */
	private static final String[] PAGE_CALL = { "小明", "13800000001", "1", "68.00", "3400", "1000", "2025-06-01 19:00", "" };

	/**
	 * Assigned by open or by the failed-load test; the tests then look up the sort and category
	 * views through it.
	 */
	private AN_YuLeActivity yule;

	/** Opens the list as the home tab's entry does (no extra), for user 1 in 合肥. */
	private ListView open(int expectedRows) {
		signIn("13800000001", "123456");
		pf().saveCity_id("1");
		yule = start(AN_YuLeActivity.class);
		ListView list = ((PullToRefreshListView) yule.findViewById(R.id.pu_yule_listview)).getRefreshableView();
		// Polls until the first page reply has been drawn, so callers can read rows straight away.
		waitFor(() -> rows(list) == expectedRows);
		return list;
	}

	private static String name(ListView list, int i) {
		return text(row(list, i), R.id.tv_ktv_name);
	}

	@Test
	public void categoriesOfTwoLevelsAndSortAreApplied() {
		// City 1 has four sellers in the test data, and they come nearest-first before any sort is
		// picked.
		final ListView list = open(4);
		// nearest the city centre first
		assertEquals("活力健身", name(list, 0));
		assertEquals("¥45.00起", text(row(list, 0), R.id.tv_ktv_jinqian));
		assertEquals("好玩桌游馆", name(list, 3));

		yule.findViewById(R.id.tv_paixun).performClick();
		assertEquals(View.VISIBLE, yule.findViewById(R.id.ll_paixu).getVisibility());
		// Row 1 of the sort list is the price order: it reloads the list, renames the sort label
		// and hides the sort panel.
		clickRow((ListView) yule.findViewById(R.id.lv_paixu), 1);
		waitFor(() -> "好玩桌游馆".equals(name(list, 0)));
		assertEquals("活力健身", name(list, 1));
		assertEquals("星光主题KTV", name(list, 3));
		assertEquals("价格高低", text(yule, R.id.tv_paixun_text));
		assertEquals(View.GONE, yule.findViewById(R.id.ll_paixu).getVisibility());

		yule.findViewById(R.id.tv_fenlei).performClick();
		ListView first = (ListView) yule.findViewById(R.id.lv_fenlei_listview);
		final ListView second = (ListView) yule.findViewById(R.id.lv_fenlei_listview2);
		// The first-level categories arrive asynchronously, so the test waits for all three rows
		// before tapping.
		waitFor(() -> rows(first) == 3);
		clickRow(first, 0);
		// A tapped first-level row turns light grey and fills the second list with its two
		// children, without filtering yet.
		assertEquals(Color.LTGRAY, ((ColorDrawable) row(first, 0).findViewById(R.id.ll_yanse).getBackground()).getColor());
		assertEquals(2, rows(second));
		// Choosing a second-level entry filters the list to one seller and closes the category
		// panel.
		clickRow(second, 1);
		waitFor(() -> rows(list) == 1);
		assertEquals("星光主题KTV", name(list, 0));
		assertEquals(View.GONE, yule.findViewById(R.id.ll_yule_fenlei).getVisibility());

		yule.findViewById(R.id.tv_fenlei).performClick();
		// First-level row 2 filters at once without a second-level choice, and its name becomes
		// the category label.
		clickRow(first, 2);
		waitFor(() -> "活力健身".equals(name(list, 0)));
		assertEquals(1, rows(list));
		assertEquals("运动健身", text(yule, R.id.tv_fenlei_text));
	}

	@Test
	public void pagingAppendsAndASortStartsAgainAtPageOne() {
		// Nine copies of the seller rows make thirteen in city 1, a page of ten and then a page of
		// three, as the waits below show; the copied rows also get a cost_price of 99.00.
		copies("yule_sellers", "seller_id", 9).subList(5, 14).forEach(s -> s.put("cost_price", "99.00"));
		final ListView list = open(10);
		// A pull up by 400 px asks for page two and appends it: 10 + 3 = 13 rows.
		pull((ViewGroup) yule.findViewById(R.id.pu_yule_listview), -400);
		waitFor(() -> rows(list) == 13);
		yule.findViewById(R.id.tv_paixun).performClick();
		clickRow((ListView) yule.findViewById(R.id.lv_paixu), 1);
		waitFor(() -> "好玩桌游馆".equals(name(list, 0)));
		// Picking a sort drops the appended page and reloads only page one, so the count goes back
		// to 10.
		assertEquals(10, rows(list));
	}

	@Test
	public void aFailedLoadEndsItsPullAndTheLostPageIsAskedAgain() {
		copies("yule_sellers", "seller_id", 9);
		// The returned flag is set before the screen starts, so the very first list request fails;
		// clearing it lets later requests through.
		AtomicBoolean down = refuse("lifehappy");
		signIn("13800000001", "123456");
		pf().saveCity_id("1");
		yule = start(AN_YuLeActivity.class);
		ViewGroup refresh = (ViewGroup) yule.findViewById(R.id.pu_yule_listview);
		final ListView list = ((PullToRefreshListView) refresh).getRefreshableView();
		// Lets the failed first load finish before the flag is cleared.
		settle(500);
		// the first load failed: pulling up still shows the next page
		down.set(false);
		pull(refresh, -400);
		// Only three rows appear, the second page, so paging had already moved past page one when
		// its load failed.
		waitFor(() -> rows(list) == 3);
		// A refused pull down, then a repeated one, must reload page one: ten rows.
		refusedThenAgain(down, () -> pull(refresh, 400));
		waitFor(() -> rows(list) == 10);
		// A refused pull up, then a repeated one, must ask for page two again rather than skip it:
		// 10 + 3 = 13.
		refusedThenAgain(down, () -> pull(refresh, -400));
		waitFor(() -> rows(list) == 13);
	}

	@Test
	public void aSellersPageOpensThePaymentWithTheEightExtras() {
		ListView list = open(4);
		clickRow(list, 0);
		AN_WebViewJiaoHuActivity page = follow(AN_WebViewJiaoHuActivity.class);
		Intent in = page.getIntent();
		// Row 0 is seller 4, so the page URL carries seller_id=4.
		assertTrue(in.getStringExtra("web_url").endsWith("/page/seller?seller_id=4"));
		assertEquals("生活娱乐", text(page, R.id.window_head_name));
		WebView web = (WebView) page.findViewById(R.id.activity_webview);
		assertEquals(in.getStringExtra("web_url"), shadowOf(web).getLastLoadedUrl());
		// Calls the page's Android.yule bridge with the eight values, as the seller page would
		// when the user books.
		js(web, "Android", "yule", PAGE_CALL);
		Intent pay = next(AN_YuLeZhiFuActivity.class);
		String[] keys = { "username", "userphone", "goods_id", "jiage", "zuidajifen", "keyongjifen", "usertime", "beizhu" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(PAGE_CALL[i], pay.getStringExtra(keys[i]));
		}
	}

	/**
	 * Builds the payment intent from all eight PAGE_CALL extras, then replaces goods_id and jiage
	 * with the given values.
	 */
	private AN_YuLeZhiFuActivity payScreen(String goodsId, String price) {
		signIn("13800000001", "123456");
		pf().saveBalance("100.00");
		Intent in = new Intent(app, AN_YuLeZhiFuActivity.class);
		String[] keys = { "username", "userphone", "goods_id", "jiage", "zuidajifen", "keyongjifen", "usertime", "beizhu" };
		for (int i = 0; i < keys.length; i++) {
			in.putExtra(keys[i], PAGE_CALL[i]);
		}
		// putExtra overwrites the earlier values under the same keys.
		in.putExtra("goods_id", goodsId).putExtra("jiage", price);
		return start(AN_YuLeZhiFuActivity.class, in);
	}

	@Test
	public void payingByBalanceReachesTheOrderPage() {
		int before = table("orders").size();
		AN_YuLeZhiFuActivity pay = payScreen("1", "68.00");
		// The balance label shows the 100.00 saved to preferences just before the screen started.
		assertEquals("￥100.00", text(pay, R.id.tv_dd_yuer));
		pay.findViewById(R.id.rl_dingdan_yuer).performClick();
		assertEquals(R.drawable.orderaplay_sel,
				shadowOf(((ImageView) pay.findViewById(R.id.iv_dingdan_yuer)).getDrawable()).getCreatedFromResId());
		// a balance that covers the price pays the order whatever online way is ticked
		pay.findViewById(R.id.rl_zhifubao).performClick();
		// With the balance ticked, the order goes through even though the Alipay row was tapped
		// after it.
		pay.findViewById(R.id.my_hui_button).performClick();
		waitFor(pay::isFinishing);
		assertEquals(before + 1, table("orders").size());
		assertEquals("0.00", lastOrder().getString("pay_amount"));
		// 100.00 - 68.00 = 32.00 is left in the user row, and nothing is paid online.
		assertEquals("32.00", user("1").getString("my_money"));
		OrderOkActivity done = follow(OrderOkActivity.class);
		// The order page is handed "100.0", not the 68.00 paid.
		assertEquals("100.0", done.getIntent().getStringExtra("money"));
		assertEquals("订单提交成功", text(done, R.id.money));
	}

	@Test
	public void refusedOrMissingPointsAreNotSent() {
		// Copies the intent and lowers the most usable points to 300; typing 500 is then refused
		// and the field cleared.
		Intent in = new Intent(payScreen("1", "68.00").getIntent()).putExtra("zuidajifen", "300");
		AN_YuLeZhiFuActivity pay = start(AN_YuLeZhiFuActivity.class, in);
		type(pay, R.id.cust_jinqian, "500");
		assertEquals("对不起,积分抵扣不能超过商品50%价格", toast());
		assertEquals("", text(pay, R.id.cust_jinqian));
		pay.findViewById(R.id.my_hui_button).performClick();
		waitFor(pay::isFinishing);
		// The refused entry leaves the order at 0 points, and the user's 1000 points stay
		// untouched.
		assertEquals("0", lastOrder().getString("points"));
		assertEquals("1000", user("1").getString("integral"));

		// without the points extras no points can be used
		in.removeExtra("keyongjifen");
		in.removeExtra("zuidajifen");
		AN_YuLeZhiFuActivity none = start(AN_YuLeZhiFuActivity.class, in);
		// Without keyongjifen and zuidajifen the screen counts 0 usable points, so any typed
		// amount is refused as too many.
		assertEquals("积分支付可用: 0 积分", text(none, R.id.textView6));
		type(none, R.id.cust_jinqian, "100");
		assertEquals("对不起,您的积分不足!", toast());
		assertEquals("", text(none, R.id.cust_jinqian));
	}

	@Test
	public void payingOnlineGoesToThePaymentComponent() {
		// Goods 2 costs 128.00 against a 100.00 balance, so 28.00 must be charged online.
		AN_YuLeZhiFuActivity pay = payScreen("2", "128.00");
		// the billing stand-in answers unpaid: the rest of ¥128 over the ¥100 balance stays unpaid
		pay.findViewById(R.id.my_hui_button).performClick();
		// The payment component answers "cancel": a dialog shows the pay_cancel text, one charge
		// of 28.00 is recorded and the order keeps status "1".
		pay(pay, "cancel");
		assertEquals(pay.getString(R.string.pay_cancel), dialogMessage());
		assertEquals("28.00", server.store().rows("charges").get(0).getString("amount"));
		assertEquals("1", lastOrder().getString("status"));

		// Starting again from the same intent and getting "success" opens the order page, and the
		// order status becomes "2".
		AN_YuLeZhiFuActivity again = start(AN_YuLeZhiFuActivity.class, pay.getIntent());
		again.findViewById(R.id.my_hui_button).performClick();
		pay(again, "success");
		next(OrderOkActivity.class);
		assertEquals("2", lastOrder().getString("status"));
	}
}
