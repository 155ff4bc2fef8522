/*
 * Checks the home tab's shop list and the header placed at its position 0. The tests cover the
 * categories, special tiles and slides, paging that ends on an empty page, the category and header
 * icons opening screens, and a city picked in IndexSelectCity reloading the shops. Each test calls
 * launch first; head rebuilds the header view from the adapter each time it is needed. The adapter
 * count includes that header, so a count of 5 means four shops. Login matters only for the points
 * shop entry.
 */
package com.obveria.yifushop.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.GroupListActivity;
import com.obveria.yifushop.activity.IndexSearchShopActivity;
import com.obveria.yifushop.activity.IndexSelectCity;
import com.obveria.yifushop.activity.IntegralShopActivity;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.NearbyListActivity;
import com.obveria.yifushop.activity.ProductListActivity;
import com.obveria.yifushop.activity.RankListActivity;
import com.obveria.yifushop.activity.SpecialListActivity;
import com.obveria.yifushop.activity.SpikeListActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IndexTabTest extends TabHostTestBase {

    private View head() {
        // Position 0 of the shop adapter is the header; getView with a null view builds it fresh.
        return shops().getAdapter().getView(0, null, shops());
    }

    @Test
    public void headerAndShopsNearTheUserLoad() {
        launch();
        ListView shops = shops();
        // Logged out (city "0"): every shop, nearest to the location stand-in's fix first.
        assertEquals(5, shops.getAdapter().getCount());
        assertEquals("坚果铺子", text(row(shops, 0), R.id.shop_name));
        // 坚果铺子 is 3.8km from the location fix and shows an amount of 356.
        assertEquals("3.8km", text(row(shops, 0), R.id.item_index_shop_distance));
        assertEquals("356", text(row(shops, 0), R.id.shop_amount));
        assertEquals("江城饼屋", text(row(shops, 3), R.id.shop_name));
        GridView cates = (GridView) head().findViewById(R.id.index_type_gridview);
        // Six category entries; position 4 is the points shop.
        assertEquals(6, cates.getAdapter().getCount());
        assertEquals("积分商城", text(cates.getAdapter().getView(4, null, cates), R.id.item_index_cate_name));
        // Three specials: the last three tiles keep the placeholder.
        int[] tiles = {R.id.special_item_1, R.id.special_item_3, R.id.special_two_item_1, R.id.special_two_item_3};
        // With three specials, the first two tiles checked hold loaded pictures, and the last two
        // still show the welcome drawable.
        boolean[] placeholder = {false, false, true, true};
        for (int i = 0; i < tiles.length; i++) {
            ImageView tile = (ImageView) head().findViewById(tiles[i]);
            assertEquals(placeholder[i], tile.getDrawable() != null
                    && shadowOf(tile.getDrawable()).getCreatedFromResId() == R.drawable.welcome);
        }
        // A load that worked raises no toast.
        assertNull(toast());
        // The pull-down's progress dialog is gone once the list is there.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFixWithoutAnAddressStillLoadsTheShops() {
        // The location lookup finds the place but no address for it.
        app.getSharedPreferences("stub_settings", Context.MODE_PRIVATE).edit().putString("location_address", "").commit();
        launch();
        pullDown(find(shown().getView(), PullToRefreshListView.class));
        // Waits until the progress dialog opened by the pull down has closed, meaning the load
        // ended.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, shops().getAdapter().getCount());
        assertEquals("3.8km", text(row(shops(), 0), R.id.item_index_shop_distance));
    }

    @Test
    public void pagingEndsWithAnEmptyPageAndAShopOpensItsDetails() {
        launch();
        PullToRefreshListView refresh = find(shown().getView(), PullToRefreshListView.class);
        loadMore(refresh);
        // The next page is empty, so the footer says there is no more data and the count stays at
        // 5.
        waitFor(() -> "没有更多数据了".equals(footer(refresh)));
        assertEquals(5, shops().getAdapter().getCount());
        // A pull-down starts again from page one: no row twice.
        pullDown(refresh);
        waitFor(() -> !footer(refresh).startsWith("没有"));
        // Five again, not nine: the pull down replaced the rows rather than appending page one.
        waitFor(() -> shops().getAdapter().getCount() == 5);

        // Position 1 is the first shop, since the header takes position 0; its id and name are
        // passed on.
        shops().performItemClick(null, 1, 0);
        Intent shop = next(MerchantDetailsActivity.class);
        assertEquals("1", shop.getStringExtra("shop_id"));
        assertEquals("坚果铺子", shop.getStringExtra("shop_name"));
        MerchantDetailsActivity details = start(MerchantDetailsActivity.class, shop);
        // The details screen shows the same order amount, 356, as the list row.
        assertEquals("总单量:356", text(details, R.id.shop_amount));
    }

    @Test
    public void specialTilesAndSlidesOpenTheirPages() {
        launch();
        Intent special = tap(head().findViewById(R.id.special_item_3), SpecialListActivity.class);
        // Tile special_item_3 carries special id 3, whose list title is 数码好物.
        assertEquals("3", special.getStringExtra("special_id"));
        SpecialListActivity list = start(SpecialListActivity.class, special);
        waitFor(() -> text(list, R.id.window_head_name).equals("数码好物"));
        // A placeholder tile opens nothing.
        head().findViewById(R.id.special_two_item_1).performClick();
        // A placeholder tile starts no activity.
        assertNull(shadowOf(tab).getNextStartedActivity());

        SliderLayout slider = (SliderLayout) head().findViewById(R.id.index_slider_img);
        // Moving the slider to slide 1 without animation makes getCurrentSlider return slide 1 at
        // once.
        slider.setCurrentPosition(1, false);
        Intent page = tap(slider.getCurrentSlider().getView(), WebViewActivity.class);
        assertTrue(page.getStringExtra("URL").endsWith("/page/special?special_id=2"));
        // Slide 1 opens a web page for special 2, titled 详情.
        assertEquals("详情", page.getStringExtra("WEB_TITLE"));
    }

    @Test
    public void categoryGridOpensItsScreensAndPointsShopAsksForLogin() {
        launch();
        GridView cates = (GridView) head().findViewById(R.id.index_type_gridview);
        Class<?>[] screens = {NearbyListActivity.class, GroupListActivity.class, SpikeListActivity.class,
                RankListActivity.class, YFLoginActivity.class, ProductListActivity.class};
        String[] titles = {"附近商家", "团购", "秒杀", "排行榜", null, "坚果"};
        for (int i = 0; i < screens.length; i++) {
            // Each grid position opens its own screen; position 4, when logged out, opens login
            // with no cate_title and shows the login toast.
            cates.performItemClick(null, i, 0);
            @SuppressWarnings("unchecked")
            Intent next = next((Class<? extends Activity>) screens[i]);
            assertEquals(titles[i], next.getStringExtra("cate_title"));
        }
        assertEquals("请登录后操作", toast());
        cates.performItemClick(null, 5, 0);
        Intent products = next(ProductListActivity.class);
        // The last entry opens the product list with cate_type "2" and cate_id "111".
        assertEquals("2", products.getStringExtra("cate_type"));
        assertEquals("111", products.getStringExtra("cate_id"));

        signIn("13800000001", "123456");
        cates.performItemClick(null, 4, 0);
        // After sign-in, position 4 opens the points shop instead.
        next(IntegralShopActivity.class);
    }

    @Test
    public void headerIconsAndAPickedCityReloadTheShops() {
        launch();
        View page = shown().getView();
        tap(page.findViewById(R.id.window_head_left_image), CaptureActivity.class);
        tap(page.findViewById(R.id.window_head_right_image_one), IndexSearchShopActivity.class);

        page.findViewById(R.id.window_head_name).performClick();
        // Pausing the host while the picker is shown and resuming it after Back reproduces leaving
        // and returning to the tab.
        controller.pause();
        IndexSelectCity picker = follow(IndexSelectCity.class);
        ListView cities = picker.findViewById(R.id.select_city_list);
        waitCount(cities, 4);
        // Row 3 saves city id "2".
        clickRow(cities, 3);
        assertEquals("2", pf().readCity_id());
        back(tab, picker);
        controller.resume();
        // Only the shop of 芜湖 is left.
        waitFor(() -> shops().getAdapter().getCount() == 2);
        assertEquals("江城饼屋", text(row(shops(), 0), R.id.shop_name));
        // The header title follows the picked city.
        assertEquals("芜湖", text(page, R.id.window_head_name));
    }
}
