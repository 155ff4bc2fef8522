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
import org.robolectric.Robolectric;

/** Home's navigation and specials, the full navigation list and the category tab open their lists. */
public class HomeEntriesTest extends CatalogueTestBase {

    @Test
    public void homeEntriesOpenWhatTheirIdsSay() {
        TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        settle(300);
        GridView nav = tab.findViewById(R.id.item_home_type_gridview);
        waitCount(nav, 10);
        forgetStarts();

        click(nav, 6); // 特惠, id 7
        Intent list = started(ProductListActivitys.class);
        assertEquals("7", list.getStringExtra("cate_id"));
        assertEquals("特惠", list.getStringExtra("cate_title"));

        while (tab.findViewById(R.id.special_header_iv) == null) {
            ((RecyclerView) tab.findViewById(R.id.home_xrecyclerview)).scrollBy(0, 200);
            tick(20);
        }
        tab.findViewById(R.id.special_header_iv).performClick();
        Intent special = started(ProductListActivity.class);
        assertEquals("1", special.getStringExtra("special_id"));
        assertEquals("坚果专场", special.getStringExtra("cate_title"));

        tab.findViewById(R.id.item_home_kill_layout).performClick();
        started(SecondskillActivity.class);
        tab.findViewById(R.id.head_layout_search_rv).performClick();
        started(IndexSearchShopActivity.class);
        tab.findViewById(R.id.head_layout_sao_iv).performClick();
        started(CaptureActivity.class);

        click(nav, 9); // 全部
        TypeAllActivitys all = open(started(TypeAllActivitys.class), TypeAllActivitys.class);
        GridView second = all.findViewById(R.id.type_all_grid_second);
        waitCount(second, 2);
        click(second, 1); // 特惠, nid 7: the same list as on Home
        list = started(ProductListActivitys.class);
        assertEquals("7", list.getStringExtra("cate_id"));
        click((GridView) all.findViewById(R.id.type_all_grid_first), 0);
        assertEquals("index.php/phone_web/coupon/index", started(CouponsWebViewActivity.class).getStringExtra("web_url"));
        click((GridView) all.findViewById(R.id.type_all_grid_third), 0); // 我的店铺, logged out
        started(YFLoginActivity.class);
    }

    @Test
    public void classifyOpensProductListsAndAllShops() {
        TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        settle(300);
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        ListView right = ((PullToRefreshListView) tab.findViewById(R.id.takeout_dish_refresh_listview)).getRefreshableView();
        waitCount(right, 2);
        forgetStarts();

        GridView sons = right.getAdapter().getView(0, null, right).findViewById(R.id.gridView1);
        sons.getAdapter().getView(0, null, sons).performClick(); // 坚果
        Intent list = started(ProductListActivity.class);
        assertEquals("111", list.getStringExtra("cate_id"));
        assertEquals("2", list.getStringExtra("cate_type"));

        tab.findViewById(R.id.fragment_class_all).performClick();
        Intent all = started(NearbyListActivity.class);
        assertEquals("1", all.getStringExtra("cate_id"));
        assertEquals("食品", all.getStringExtra("cate_title"));
    }
}
