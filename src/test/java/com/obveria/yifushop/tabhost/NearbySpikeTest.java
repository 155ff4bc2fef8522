/*
 * Drives the tab host's index tab into two of its category screens and checks what they show
 * against fixed shop and goods names and prices. fromGrid launches the tab host, clicks a cell of
 * the category grid in the shop list's header and returns the activity that starts. pick works the
 * ExpandTabView filter bar by child index. The nearby test narrows the shop list step by step,
 * checking the row count after each step, and then opens a shop. The spike test checks the
 * flash-sale list, switches it to a grid and opens one goods page.
 */
package com.obveria.yifushop.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.android.widget.menu.ExpandTabView;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.NearbyListActivity;
import com.obveria.yifushop.activity.SpikeListActivity;
import com.pullrefresh.ui.PullToRefreshGridView;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;

public class NearbySpikeTest extends TabHostTestBase {

    /** Taps a category cell of the index tab and opens the screen it starts. */
    private <T extends android.app.Activity> T fromGrid(int position, Class<T> screen) {
        launch();
        // Row 0 of the shop list is its header. Asking the adapter for it with a null convertView
        // builds that header view, and the category grid is then looked up inside it by id.
        GridView cates = (GridView) shops().getAdapter().getView(0, null, shops()).findViewById(R.id.index_type_gridview);
        // Only the position matters here, because the view passed is null and the id is 0. The
        // tests below pass 0 to reach the nearby shops and 2 to reach the flash sale.
        cates.performItemClick(null, position, 0);
        return follow(screen);
    }

    /** Opens menu `menu` of the filter bar and taps entry `father` (then `son`, unless -1). */
    private static void pick(ExpandTabView bar, int menu, int father, int son) {
        ((ViewGroup) bar.getChildAt(0)).getChildAt(menu).performClick();
        // The bar's child 0 holds the menu buttons, and child menu + 1 is that menu's drop-down.
        // Inside the drop-down, child 0 is the first-level list and child 1 the second-level list.
        // For example, pick(bar, 1, 2, 1) clicks button 1, then row 2 of child 2's first list,
        // then row 1 of its second list.
        ViewGroup view = (ViewGroup) bar.getChildAt(menu + 1);
        ((ListView) view.getChildAt(0)).performItemClick(null, father, 0);
        // A son of -1 is used for the one-level menus (district and sort), where only the first
        // list is tapped.
        if (son >= 0) {
            ((ListView) view.getChildAt(1)).performItemClick(null, son, 0);
        }
    }

    @Test
    public void nearbyShopsFilterBySortAreaAndCategoryAndOpenTheirDetails() {
        NearbyListActivity nearby = fromGrid(0, NearbyListActivity.class);
        // find walks the views depth first, starting with the view itself, and returns the first
        // ListView it meets under the refresh container.
        ListView list = find(nearby.findViewById(R.id.nearby_list_refresh_listview), ListView.class);
        waitCount(list, 4);
        assertEquals("附近商家", text(nearby, R.id.window_head_name));
        assertEquals("坚果铺子", text(row(list, 0), R.id.shop_name));
        ExpandTabView bar = (ExpandTabView) nearby.findViewById(R.id.nearby_head_tab);
        // Child 1 is the drop-down of menu 0, the district menu. Waiting until its list holds 7
        // entries keeps the later district taps from landing on an empty adapter.
        waitFor(() -> ((ListView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0)).getAdapter().getCount() == 7);

        // Entry 2 of sort menu 2 reorders the list, after which 江城饼屋 must lead.
        pick(bar, 2, 2, -1);    // 最新入驻
        waitFor(() -> text(row(list, 0), R.id.shop_name).equals("江城饼屋"));
        pick(bar, 1, 2, 1);     // 超市 › 数码店
        waitCount(list, 1);
        assertEquals("数码之家", text(row(list, 0), R.id.shop_name));
        // Choosing a district keeps the category filter from the step before, which is why 包河区
        // leaves no rows.
        pick(bar, 0, 2, -1);    // 包河区: no 数码店 there
        waitCount(list, 0);
        pick(bar, 0, 3, -1);    // 庐阳区
        waitCount(list, 1);

        // The click must pass the shop's id and order count as strings. The distance is checked
        // only for its km suffix.
        list.performItemClick(null, 0, 0);
        Intent shop = next(MerchantDetailsActivity.class);
        assertEquals("3", shop.getStringExtra("shop_id"));
        assertEquals("87", shop.getStringExtra("amount"));
        assertTrue(shop.getStringExtra("long_me").endsWith("km"));
    }

    @Test
    public void spikeListShowsTheFlashSaleAsListOrGridAndOpensTheGoods() {
        SpikeListActivity spike = fromGrid(2, SpikeListActivity.class);
        PullToRefreshListView refresh = (PullToRefreshListView) spike.findViewById(R.id.spike_listview);
        // The pull-to-refresh wrapper is not itself the list, so the ListView is taken from
        // getRefreshableView.
        ListView list = refresh.getRefreshableView();
        waitCount(list, 6);
        assertEquals("秒杀", text(spike, R.id.window_head_name));
        assertEquals("葵花籽", text(row(list, 0), R.id.goods_name));
        assertEquals("5.90", text(row(list, 0), R.id.price));
        assertEquals("9.90", text(row(list, 0), R.id.cost_price));

        // The header's right-hand text switches the screen from list to grid: the grid becomes
        // visible and the list is removed with GONE.
        spike.findViewById(R.id.window_head_right_textview).performClick();
        PullToRefreshGridView grid = (PullToRefreshGridView) spike.findViewById(R.id.spike_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
        GridView cells = grid.getRefreshableView();
        // Cell 3 of the grid shows its price with ￥ and two decimals, unlike the bare "5.90" in
        // the list row.
        assertEquals("￥15.00", text(row(cells, 3), R.id.item_spik_current_price));
        cells.performItemClick(null, 3, 0);
        Intent goods = next(GoodsDetailsWebActivity.class);
        assertEquals("碧根果", goods.getStringExtra("title"));
        // The goods page is opened by URL, so the goods id is checked inside message_url.
        assertTrue(goods.getStringExtra("message_url").contains("goods_id=2"));
    }
}
