/*
 * Tests start the tab screen, tap Home's entries and the category tab, and use next() to check
 * which activity each tap starts and what extras it carries. forgetStarts drops the starts
 * recorded while the screen loaded, so next() sees only what the taps start. The navigation grid's
 * row position and its id differ: row 6 carries id 7. The all-entries screen reuses the same ids,
 * so its 特惠 cell opens the same list as Home.
 */
package com.obveria.yifushop.catalogue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.CouponsWebViewActivity;
import com.obveria.yifushop.activity.IndexSearchShopActivity;
import com.obveria.yifushop.activity.NearbyListActivity;
import com.obveria.yifushop.activity.ProductListActivity;
import com.obveria.yifushop.activity.ProductListActivitys;
import com.obveria.yifushop.activity.SecondskillActivity;
import com.obveria.yifushop.activity.TypeAllActivitys;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;

/** Home's navigation and specials, the full navigation list and the category tab open their lists. */
public class HomeEntriesTest extends CatalogueTestBase {

    @Test
    public void homeEntriesOpenWhatTheirIdsSay() {
        TabMainActivity tab = start(TabMainActivity.class);
        // Lets the tab screen load before its views are looked up.
        settle(300);
        GridView nav = tab.findViewById(R.id.item_home_type_gridview);
        waitCount(nav, 10);
        // Drops any activity starts recorded while Home loaded, so next() returns only the ones
        // these taps cause.
        forgetStarts();

        clickRow(nav, 6); // 特惠, id 7
        Intent list = next(ProductListActivitys.class);
        assertEquals("7", list.getStringExtra("cate_id"));
        assertEquals("特惠", list.getStringExtra("cate_title"));

        // The special header exists only after the recycler view has scrolled it into view, so the
        // test scrolls 200 pixels at a time and settles after each step until the header appears.
        while (tab.findViewById(R.id.special_header_iv) == null) {
            ((RecyclerView) tab.findViewById(R.id.home_xrecyclerview)).scrollBy(0, 200);
            settle(20);
        }
        tab.findViewById(R.id.special_header_iv).performClick();
        Intent special = next(ProductListActivity.class);
        assertEquals("1", special.getStringExtra("special_id"));
        assertEquals("坚果专场", special.getStringExtra("cate_title"));

        tab.findViewById(R.id.item_home_kill_layout).performClick();
        next(SecondskillActivity.class);
        tab.findViewById(R.id.head_layout_search_rv).performClick();
        next(IndexSearchShopActivity.class);
        tab.findViewById(R.id.head_layout_sao_iv).performClick();
        next(CaptureActivity.class);

        clickRow(nav, 9); // 全部
        // Row 9, 全部, opens the all-entries screen, whose grids the test then taps directly.
        TypeAllActivitys all = follow(TypeAllActivitys.class);
        GridView second = all.findViewById(R.id.type_all_grid_second);
        waitCount(second, 2);
        clickRow(second, 1); // 特惠, nid 7: the same list as on Home
        list = next(ProductListActivitys.class);
        assertEquals("7", list.getStringExtra("cate_id"));
        clickRow((GridView) all.findViewById(R.id.type_all_grid_first), 0);
        // The coupon cell passes a relative web path. The server base is not added here.
        assertEquals("index.php/phone_web/coupon/index", next(CouponsWebViewActivity.class).getStringExtra("web_url"));
        // The shop cell sends a logged-out user to the login screen instead of opening a shop.
        clickRow((GridView) all.findViewById(R.id.type_all_grid_third), 0); // 我的店铺, logged out
        next(YFLoginActivity.class);
    }

    @Test
    public void classifyOpensProductListsAndAllShops() {
        TabMainActivity tab = start(TabMainActivity.class);
        settle(300);
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        ListView right = ((PullToRefreshListView) tab.findViewById(R.id.takeout_dish_refresh_listview)).getRefreshableView();
        waitCount(right, 2);
        forgetStarts();

        // Row 0 of the right list holds a grid of subcategories. Its first cell opens a product
        // list with cate_id 111 and cate_type 2.
        GridView sons = right.getAdapter().getView(0, null, right).findViewById(R.id.gridView1);
        sons.getAdapter().getView(0, null, sons).performClick(); // 坚果
        Intent list = next(ProductListActivity.class);
        assertEquals("111", list.getStringExtra("cate_id"));
        assertEquals("2", list.getStringExtra("cate_type"));

        // The all-shops button opens the nearby list with the first category's id and title.
        tab.findViewById(R.id.fragment_class_all).performClick();
        Intent all = next(NearbyListActivity.class);
        assertEquals("1", all.getStringExtra("cate_id"));
        assertEquals("食品", all.getStringExtra("cate_title"));
    }
}
