/*
 * Tests open the product-list, filter, flash-sale, ranking and group-buy screens with the extras
 * their callers pass. Each test waits for the server data and reads the rows through names(). Sort
 * and filter results are checked as comma-joined name orders, so a change to the seed data changes
 * these expected strings. Filter results are fed back with receiveResult, the same way the list
 * screen would receive them. Several tests call noServer to check that a failed request closes its
 * dialog or ends its pull.
 */
package com.obveria.yifushop.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.widget.menu.ExpandTabView;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.GroupListActivity;
import com.obveria.yifushop.activity.ProductListActivity;
import com.obveria.yifushop.activity.ProductListActivitys;
import com.obveria.yifushop.activity.RankListActivity;
import com.obveria.yifushop.activity.ScreenListActivity;
import com.obveria.yifushop.activity.SecondskillActivity;
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.pullrefresh.ui.PullToRefreshGridView;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Product lists with sort and filter, the flash sale, ranking and group buy. */
public class BrowseTest extends CatalogueTestBase {

    @Test
    public void productListSortsSwitchesAndFilters() {
        // as Home's first special opens it
        ProductListActivity p = start(ProductListActivity.class, "cate_type", "2", "special_id", "1", "cate_title", "坚果专场",
                "cate_id", "1");
        // The grid adapter counts one entry per row, so waitCount(6) means six products have
        // loaded.
        GridView grid = p.findViewById(R.id.product_grid);
        waitCount(grid, 6);
        settle(300); // the list and the grid view both ask: still one row per product
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("坚果专场", text(p, R.id.product_title));

        // Price sort: the products reorder, and the test first waits for the leading names before
        // comparing the full order.
        p.findViewById(R.id.product_price_screening).performClick();
        waitFor(() -> names(grid, R.id.item_product_name).startsWith("核桃,碧根果,夏威夷果"));
        assertEquals("核桃,碧根果,夏威夷果,腰果,开心果,混合坚果", names(grid, R.id.item_product_name));
        // Sales sort replaces the price order with a different full order of the same six
        // products.
        p.findViewById(R.id.product_sales_screening).performClick();
        waitFor(() -> names(grid, R.id.item_product_name).equals("核桃,碧根果,混合坚果,开心果,夏威夷果,腰果"));

        // The switch button shows the grid-mode refresh view. The rows in grid mode still open
        // goods pages and the spec page.
        p.findViewById(R.id.group_list_qiehuan).performClick();
        PullToRefreshGridView gridMode = p.findViewById(R.id.product_grid_list_refresh_listview);
        assertEquals(View.VISIBLE, gridMode.getVisibility());
        clickRow(gridMode.getRefreshableView(), 0);
        assertEquals(server.goodsUrl("7"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));
        // Builds row 0's view and taps its cart icon. The result is a spec page started for a
        // result, carrying the spec URL for the same goods.
        gridMode.getRefreshableView().getAdapter().getView(0, null, gridMode).findViewById(R.id.item_product_cart).performClick();
        ShadowActivity.IntentForResult spec = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(SelectSpecificationActivity.class.getName(), spec.intent.getComponent().getClassName());
        assertEquals(server.specUrl("7"), spec.intent.getStringExtra("url"));

        // 筛选: brand 松鼠牌, price 20 to 30
        p.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(p).getNextStartedActivityForResult();
        // The filter screen is started with request code 1, the code the tests later use when
        // passing a result back.
        assertEquals(1, filter.requestCode);
        // Starts the filter screen with the exact intent the list sent, so it receives the same
        // category extras.
        ScreenListActivity s = start(ScreenListActivity.class, filter.intent);
        ListView specs = ((PullToRefreshListView) s.findViewById(R.id.listview)).getRefreshableView();
        waitCount(specs, 2);
        assertEquals("品牌,包装", names(specs, R.id.gcate_spec_name));
        clickRow(specs, 0);
        // Chooses the second entry of the brand dialog. The brand row then shows that choice, and
        // the packaging row keeps showing all.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("松鼠牌,全部", names(specs, R.id.gcate_spec_son_name));
        ((EditText) s.findViewById(R.id.minimum)).setText("20");
        ((EditText) s.findViewById(R.id.maxmum)).setText("30");
        s.findViewById(R.id.yes).performClick();
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        // The chosen spec comes back in like_spe. Passing this result to the list narrows it to
        // the two products of that brand within the price range.
        assertEquals("-11-", result.getStringExtra("like_spe"));
        shadowOf(p).receiveResult(filter.intent, shadowOf(s).getResultCode(), result);
        waitFor(() -> names(grid, R.id.item_product_name).equals("碧根果,夏威夷果"));
    }

    @Test
    public void filtersAndOffersApplyToTheLists() {
        // 特惠 from Home: only offer goods, and the filter's keyword narrows them
        ProductListActivitys p = start(ProductListActivitys.class, "cate_type", "2", "cate_title", "特惠", "cate_id", "7");
        // The offer list shows only offer goods, four of them before any filter is applied.
        GridView grid = p.findViewById(R.id.product_grid);
        waitFor(() -> names(grid, R.id.item_product_name).equals("夏威夷果,开心果,葵花籽,蓝牙耳机"));
        p.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(p).getNextStartedActivityForResult();
        ScreenListActivity s = start(ScreenListActivity.class, filter.intent); // specs of every category
        waitCount(((PullToRefreshListView) s.findViewById(R.id.listview)).getRefreshableView(), 3);
        // A hand-built filter result with keyword "果" and every other filter empty. It narrows the
        // four offers to the two whose names contain that character.
        Intent keyword = new Intent().putExtra("like", "果").putExtra("like_spe", "").putExtra("d_price", "").putExtra("h_price", "");
        shadowOf(p).receiveResult(filter.intent, 1, keyword);
        waitFor(() -> names(grid, R.id.item_product_name).equals("夏威夷果,开心果"));
        // Clears the keyword and sets only an upper price of 10, which leaves a single product.
        keyword.putExtra("like", "").putExtra("h_price", "10");
        shadowOf(p).receiveResult(filter.intent, 1, keyword);
        waitFor(() -> names(grid, R.id.item_product_name).equals("葵花籽"));
        // A keyword that matches nothing empties the grid rather than keeping the previous rows.
        keyword.putExtra("like", "没有的东西");
        shadowOf(p).receiveResult(filter.intent, 1, keyword);
        waitCount(grid, 0);

        noServer(); // the specs can't be had: the filter screen is not left behind its progress dialog
        start(ScreenListActivity.class, filter.intent);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void flashSaleShowsEachSlotInListAndGrid() {
        SecondskillActivity k = start(SecondskillActivity.class);
        GridView grid = k.findViewById(R.id.product_grid);
        // the goods and the slot labels come by two requests sent together
        waitFor(() -> grid.getAdapter().getCount() > 0 && !text(k, R.id.secondskill_time_five).isEmpty());
        // Slot labels come from the server: the first slot reads 00:00 and the fifth reads 20:00.
        assertEquals("00:00", text(k, R.id.secondskill_time_one));
        assertEquals("20:00", text(k, R.id.secondskill_time_five));

        // Tapping a slot loads that slot's goods. Prices are shown with two decimals.
        k.findViewById(R.id.secondskill_time_two).performClick();
        waitFor(() -> names(grid, R.id.item_kill_grid_title).equals("核桃,花生"));
        assertEquals("9.90", text(grid.getAdapter().getView(0, null, grid), R.id.item_kill_grid_price));
        k.findViewById(R.id.secondskill_time_five).performClick();
        waitFor(() -> names(grid, R.id.item_kill_grid_title).equals("蓝牙耳机"));

        // The toggle shows the other refresh view, which holds the same slot's goods in its own
        // item layout.
        k.findViewById(R.id.secondskill_qiehuan).performClick();
        PullToRefreshGridView list = k.findViewById(R.id.secondskill_gridview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("蓝牙耳机", names(list.getRefreshableView(), R.id.item_kill_list_title));
        clickRow(list.getRefreshableView(), 0);
        assertEquals(server.goodsUrl("19"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));
    }

    @Test
    public void flashSaleLoadsItsNextPage() {
        // Pads every slot to 12 goods before the screen loads. The first page then holds 10 and
        // loading more adds the remaining 2.
        for (JSONObject slot : table("seckill")) { // 12 goods in every slot: a second page of 2
            JSONArray goods = slot.getJSONArray("goods");
            // Ids count up from 1, and new goods are appended only while the slot has fewer than
            // 12.
            for (int id = 1; goods.size() < 12; id++) {
                goods.add(new JSONObject().fluentPut("goods_id", String.valueOf(id)).fluentPut("price", "1.00"));
            }
        }
        SecondskillActivity k = start(SecondskillActivity.class);
        GridView grid = k.findViewById(R.id.product_grid);
        waitCount(grid, 10);
        loadMore((PullToRefreshListView) k.findViewById(R.id.secondskill_listview));
        waitCount(grid, 12);
        // Waits longer after reaching 12 and checks again, so a page appended twice would be
        // caught.
        settle(200);
        assertEquals(12, grid.getAdapter().getCount());
    }

    @Test
    public void flashSaleWithoutServerEndsItsPullAndSlotsWait() {
        noServer();
        SecondskillActivity k = start(SecondskillActivity.class);
        settle(500); // the pull of onCreate has started and failed
        // The refresh header, the pull view's first child, is hidden again after the failed load.
        assertFalse(refreshing((PullToRefreshListView) k.findViewById(R.id.secondskill_listview)));
        k.findViewById(R.id.secondskill_time_two).performClick(); // no slots yet: nothing happens
        assertEquals(0, ((GridView) k.findViewById(R.id.product_grid)).getAdapter().getCount());
    }

    @Test
    public void rankingPagesOnAndPullDownStartsOver() {
        RankListActivity r = start(RankListActivity.class, "cate_title", "排行榜");
        PullToRefreshListView ptr = r.findViewById(R.id.ranklist_list_refresh_listview);
        ListView list = ptr.getRefreshableView();
        // Ranking pages hold 10 rows. A second page brings the list to 20, and a third load adds
        // nothing.
        waitCount(list, 10);
        assertEquals("排行榜", text(r, R.id.window_head_name));
        assertTrue(names(list, R.id.item_rank_name).startsWith("葵花籽,核桃,花生"));
        loadMore(ptr);
        waitCount(list, 20);
        loadMore(ptr);
        settle(300);
        assertEquals(20, list.getAdapter().getCount());
        // Pulling down starts over at the first page, so the list drops back to 10 rows instead of
        // keeping 20.
        pullDown(ptr);
        waitCount(list, 10);
        clickRow(list, 0);
        assertEquals(server.goodsUrl("9"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));
    }

    @Test
    public void groupBuyFiltersByCategoryAndSorts() {
        GroupListActivity g = start(GroupListActivity.class, "cate_title", "团购");
        GridView grid = g.findViewById(R.id.product_grid);
        waitCount(grid, 4);
        assertEquals("团购", text(g, R.id.window_head_name));
        ExpandTabView tabs = g.findViewById(R.id.group_head_tab);
        // The tab view's third child holds the sort list. Row 2 sorts by price ascending, row 3 by
        // price descending and row 1 by newest.
        ListView sorts = (ListView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0);
        clickRow(sorts, 2); // 价格升序
        waitFor(() -> names(grid, R.id.item_product_name).equals("鲜榨橙汁,核桃,碧根果,混合坚果"));
        clickRow(sorts, 3); // 价格降序
        waitFor(() -> names(grid, R.id.item_product_name).equals("混合坚果,碧根果,核桃,鲜榨橙汁"));
        clickRow(sorts, 1); // 最新发布
        waitFor(() -> names(grid, R.id.item_product_name).equals("鲜榨橙汁,混合坚果,核桃,碧根果"));

        // The second child holds two lists: parent categories first, then the chosen parent's
        // subcategories. Filtering applies once a subcategory is tapped.
        ViewGroup cates = (ViewGroup) tabs.getChildAt(1);
        // Waits until all four parent categories have loaded before tapping any of them.
        waitFor(() -> ((ListView) cates.getChildAt(0)).getAdapter().getCount() == 4);
        clickRow((ListView) cates.getChildAt(0), 1); // 食品 ...
        clickRow((ListView) cates.getChildAt(1), 0); // ... 休闲零食
        waitFor(() -> names(grid, R.id.item_product_name).equals("混合坚果,核桃,碧根果"));
        clickRow((ListView) cates.getChildAt(0), 3);
        clickRow((ListView) cates.getChildAt(1), 0); // 服饰 男装: none
        waitCount(grid, 0);
        clickRow((ListView) cates.getChildAt(0), 0); // 全部
        waitCount(grid, 4);
        clickRow(grid, 0);
        assertEquals(server.goodsUrl("16"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));
    }
}
