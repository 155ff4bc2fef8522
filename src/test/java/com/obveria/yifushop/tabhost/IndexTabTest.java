package com.obveria.yifushop.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.obveria.yifushop.app.ShopApplication;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IndexTabTest extends TabHostTestBase {

    private View head() {
        return shops().getAdapter().getView(0, null, shops());
    }

    @Test
    public void headerAndShopsNearTheUserLoad() {
        start();
        ListView shops = shops();
        // Logged out (city "0"): every shop, nearest to the location stand-in's fix first.
        assertEquals(5, shops.getAdapter().getCount());
        assertEquals("坚果铺子", row(shops, 1, R.id.shop_name));
        assertEquals("3.8km", row(shops, 1, R.id.item_index_shop_distance));
        assertEquals("356", row(shops, 1, R.id.shop_amount));
        assertEquals("江城饼屋", row(shops, 4, R.id.shop_name));
        GridView cates = (GridView) head().findViewById(R.id.index_type_gridview);
        assertEquals(6, cates.getAdapter().getCount());
        assertEquals("积分商城", text(cates.getAdapter().getView(4, null, cates), R.id.item_index_cate_name));
        // Three specials: the last three tiles keep the placeholder.
        int[] tiles = {R.id.special_item_1, R.id.special_item_3, R.id.special_two_item_1, R.id.special_two_item_3};
        boolean[] placeholder = {false, false, true, true};
        for (int i = 0; i < tiles.length; i++) {
            ImageView tile = (ImageView) head().findViewById(tiles[i]);
            assertEquals(placeholder[i], tile.getDrawable() != null
                    && shadowOf(tile.getDrawable()).getCreatedFromResId() == R.drawable.welcome);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The pull-down's progress dialog is gone once the list is there.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pagingEndsWithAnEmptyPageAndAShopOpensItsDetails() {
        start();
        PullToRefreshListView refresh = find(shown().getView(), PullToRefreshListView.class);
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        footer.performClick();
        until(() -> "没有更多数据了".equals(((android.widget.TextView) footer).getText().toString()));
        assertEquals(5, shops().getAdapter().getCount());
        // A pull-down starts again from page one: no row twice.
        refresh.doPullRefreshing(true, 0);
        until(() -> !((android.widget.TextView) footer).getText().toString().startsWith("没有"));
        until(() -> shops().getAdapter().getCount() == 5);

        shops().performItemClick(null, 1, 0);
        Intent shop = next(MerchantDetailsActivity.class);
        assertEquals("1", shop.getStringExtra("shop_id"));
        assertEquals("坚果铺子", shop.getStringExtra("shop_name"));
        MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, shop).setup().get();
        assertEquals("总单量:356", text(details.getWindow().getDecorView(), R.id.shop_amount));
    }

    @Test
    public void specialTilesAndSlidesOpenTheirPages() {
        start();
        Intent special = tap(head().findViewById(R.id.special_item_3), SpecialListActivity.class);
        assertEquals("3", special.getStringExtra("special_id"));
        SpecialListActivity list = Robolectric.buildActivity(SpecialListActivity.class, special).setup().get();
        until(() -> text(list.getWindow().getDecorView(), R.id.window_head_name).equals("数码好物"));
        // A placeholder tile opens nothing.
        head().findViewById(R.id.special_two_item_1).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());

        SliderLayout slider = (SliderLayout) head().findViewById(R.id.index_slider_img);
        slider.setCurrentPosition(1, false);
        Intent page = tap(slider.getCurrentSlider().getView(), WebViewActivity.class);
        assertTrue(page.getStringExtra("URL").endsWith("/page/special?special_id=2"));
        assertEquals("详情", page.getStringExtra("WEB_TITLE"));
    }

    @Test
    public void categoryGridOpensItsScreensAndPointsShopAsksForLogin() {
        start();
        GridView cates = (GridView) head().findViewById(R.id.index_type_gridview);
        Class<?>[] screens = {NearbyListActivity.class, GroupListActivity.class, SpikeListActivity.class,
                RankListActivity.class, YFLoginActivity.class, ProductListActivity.class};
        String[] titles = {"附近商家", "团购", "秒杀", "排行榜", null, "坚果"};
        for (int i = 0; i < screens.length; i++) {
            cates.performItemClick(null, i, 0);
            @SuppressWarnings("unchecked")
            Intent next = next((Class<? extends Activity>) screens[i]);
            assertEquals(titles[i], next.getStringExtra("cate_title"));
        }
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        cates.performItemClick(null, 5, 0);
        Intent products = next(ProductListActivity.class);
        assertEquals("2", products.getStringExtra("cate_type"));
        assertEquals("111", products.getStringExtra("cate_id"));

        signIn("13800000001", "123456");
        cates.performItemClick(null, 4, 0);
        next(IntegralShopActivity.class);
    }

    @Test
    public void headerIconsAndAPickedCityReloadTheShops() {
        start();
        View page = shown().getView();
        tap(page.findViewById(R.id.window_head_left_image), CaptureActivity.class);
        tap(page.findViewById(R.id.window_head_right_image_one), IndexSearchShopActivity.class);

        page.findViewById(R.id.window_head_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(IndexSelectCity.class.getName(), pick.intent.getComponent().getClassName());
        controller.pause();
        IndexSelectCity picker = Robolectric.buildActivity(IndexSelectCity.class, pick.intent).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.select_city_list);
        until(() -> cities.getAdapter().getCount() == 4);
        cities.performItemClick(null, 3, 0);
        assertEquals("2", ShopApplication.UserPF.readCity_id());
        shadowOf(tab).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.resume();
        // Only the shop of 芜湖 is left.
        until(() -> shops().getAdapter().getCount() == 2);
        assertEquals("江城饼屋", row(shops(), 1, R.id.shop_name));
        assertEquals("芜湖", text(page, R.id.window_head_name));
    }
}
