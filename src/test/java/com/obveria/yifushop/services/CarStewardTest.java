/*
 * Exercises the car steward list screen, started directly with a type extra and a category number.
 * open() waits for the expected number of seller rows, chip() reads the category strip, and pull()
 * drags the pull-to-refresh list up for the next page or down to reload. The tests check that a
 * chosen category filter survives paging and reloads, and that a page lost to a refused request is
 * asked for again.
 */
package com.obveria.yifushop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AN_CheGuanJiaActivity;
import com.obveria.yifushop.activity.CouponsWebViewActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

/** Nothing in the app starts the car screens: they are started here with the extras they read. */
public class CarStewardTest extends ServicesTestBase {

	/**
	 * The screen most recently started by open() or by the failure test; chip() reads its strip
	 * from here.
	 */
	private AN_CheGuanJiaActivity car;

	private ListView open(String type, int category, int expectedRows) {
		// Type "3" with category 3 gives the screen titled 车管家; type "2" with category 2 gives the
		// one titled 车险.
		Intent in = new Intent(app, AN_CheGuanJiaActivity.class).putExtra("类型", type).putExtra("tutu", category);
		car = start(AN_CheGuanJiaActivity.class, in);
		final ListView list = ((PullToRefreshListView) car.findViewById(R.id.pu_yule_listview)).getRefreshableView();
		waitFor(() -> rows(list) == expectedRows);
		return list;
	}

	private TextView chip(int i) {
		RecyclerView strip = (RecyclerView) car.findViewById(R.id.rv_recyclerview);
		// The strip is measured and laid out at 2000 by 100 pixels first, because a RecyclerView
		// has no bound view holders to return until it has been laid out.
		strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 2000, 100);
		return (TextView) strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.id_index_gallery_item_text);
	}

	private static String name(ListView list, int i) {
		return text(row(list, i), R.id.tv_dianpu_name);
	}

	@Test
	public void carStewardShowsItsCategoriesSellersAndSellerPages() {
		ListView list = open("3", 3, 2);
		assertEquals("车管家", text(car, R.id.tv_biaoti_text));
		assertEquals("洗车", chip(0).getText().toString());
		assertEquals(Color.parseColor("#E70014"), chip(0).getCurrentTextColor());
		assertEquals("营业时间:08:00-20:00", text(row(list, 0), R.id.tv_dianpu_shijian));

		((View) chip(1).getParent()).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("速修保养中心", name(list, 0));
		assertEquals(Color.parseColor("#E70014"), chip(1).getCurrentTextColor());
		assertEquals(Color.BLACK, chip(0).getCurrentTextColor());

		clickRow(list, 0);
		Intent page = next(CouponsWebViewActivity.class);
		assertEquals("index.php/phone_web/car/seller_4", page.getStringExtra("web_url"));
		assertEquals("速修保养中心", page.getStringExtra("web_url_title"));

		open("2", 2, 2);
		assertEquals("车险", text(car, R.id.tv_biaoti_text));
	}

	@Test
	public void aChosenCategoryStaysAppliedWhenPagingAndReloading() {
		// Eleven extra copies of the first seller make the category hold more than one page of ten
		// rows.
		copies("car_sellers", "seller_id", 11);
		final ListView list = open("2", 2, 10);
		((View) chip(0).getParent()).performClick();
		// Row 1 changing its name is how the test knows the filtered list has replaced the
		// unfiltered first page.
		waitFor(() -> rows(list) == 10 && !"人保车险服务点".equals(name(list, 1)));
		ViewGroup refresh = (ViewGroup) car.findViewById(R.id.pu_yule_listview);
		final boolean[] told = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// A negative dy drags upward and loads the next page: 10 + 2 = 12 rows, all still of the
		// chosen category, with the adapter's observers notified.
		pull(refresh, -400);
		waitFor(() -> rows(list) == 12);
		assertTrue(told[0]);
		for (int i = 0; i < 12; i++) {
			assertEquals("平安车险代办", name(list, i));
		}
		// Dragging down reloads page one as 10 rows. After the settle, every row must still be of
		// the chosen category.
		pull(refresh, 400);
		waitFor(() -> rows(list) == 10);
		settle(200);
		for (int i = 0; i < 10; i++) {
			assertEquals("平安车险代办", name(list, i));
		}
	}

	@Test
	public void aFailedLoadEndsItsPullAndTheLostPageIsAskedAgain() {
		copies("car_sellers", "seller_id", 21);
		// refuse() returns with refusal already on, so the screen's first load fails and leaves
		// nothing to show.
		AtomicBoolean down = refuse("cheguanjia");
		car = start(AN_CheGuanJiaActivity.class, new Intent(app, AN_CheGuanJiaActivity.class).putExtra("类型", "2").putExtra("tutu", 2));
		ViewGroup refresh = (ViewGroup) car.findViewById(R.id.pu_yule_listview);
		final ListView list = ((PullToRefreshListView) refresh).getRefreshableView();
		settle(500);
		// the first load failed: pulling up still shows the next page
		down.set(false);
		pull(refresh, -400);
		waitFor(() -> rows(list) == 10);
		// The first pull is refused and its page is lost; the repeated pull must ask for it again,
		// bringing the list to 13 rows.
		refusedThenAgain(down, () -> pull(refresh, -400));
		waitFor(() -> rows(list) == 13);
		// A refused reload followed by a successful one returns the list to its first 10 rows.
		refusedThenAgain(down, () -> pull(refresh, 400));
		waitFor(() -> rows(list) == 10);
	}
}
