/*
 * Tests cover a shop's page, its details and map, the goods web page with its share and JavaScript
 * hand-overs, and the spec page. shop() starts the shop page with the extras a search-result row
 * passes. collected() scans the store for a collect row of user 1 and shop 1. icon() reads which
 * drawable the collect button shows. Tests that need a logged-in user call signIn first. The seed
 * data already has user 1 collecting shop 1, which is why the signed-in page starts out showing
 * the collected icon.
 */
package com.obveria.yifushop.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CartActivity;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.obveria.yifushop.activity.ShopDetailsActivity;
import com.obveria.yifushop.activity.ShopMapActivity;
import com.obveria.yifushop.activity.SubmitOrderActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A shop's page with its details and map, the goods page and its hand-overs, the spec page. */
public class ShopGoodsTest extends CatalogueTestBase {

    private MerchantDetailsActivity shop() {
        // as a shop row of the search results opens it
        return start(MerchantDetailsActivity.class, "shop_id", "1", "shop_img", server.url("/img/shop1.png"), "shop_name", "坚果铺子",
                "shop_address", "合肥市蜀山区长江西路100号", "amount", "356");
    }

    /**
     * True if any shop_collects row pairs user 1 with shop 1. Both ids are compared as strings.
     */
    private boolean collected() {
        for (JSONObject c : server.store().rows("shop_collects")) {
            if ("1".equals(c.getString("u_id")) && "1".equals(c.getString("shop_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the resource id the collect button's background was created from, or 0 if the button
     * has no background yet.
     */
    private int icon(MerchantDetailsActivity m) {
        android.graphics.drawable.Drawable d = m.findViewById(R.id.window_head_right_image_two).getBackground();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void shopPageFiltersSortsPagesAndCollects() {
        signIn("13800000001", "123456");
        MerchantDetailsActivity m = shop();
        GridView grid = m.findViewById(R.id.product_grid);
        PullToRefreshListView ptr = m.findViewById(R.id.detauks_list_refresh_listview);
        // The first page shows 10 goods. Loading more adds the shop's eleventh.
        waitCount(grid, 10);
        assertEquals("总单量:356", text(m, R.id.shop_amount));
        assertEquals("坚果铺子", text(m, R.id.shop_name));
        loadMore(ptr);
        waitCount(grid, 11);
        waitFor(() -> icon(m) == R.drawable.collcet_sel);

        ViewGroup tabs = m.findViewById(R.id.head_tab);
        // The tab view's second child is the shop's category list, which has three rows. Row 2
        // limits the goods to three.
        ListView cates = (ListView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0);
        waitCount(cates, 3);
        clickRow(cates, 2); // 炒货
        waitFor(() -> names(grid, R.id.item_product_name).equals("核桃,葵花籽,南瓜子"));
        ListView sorts = (ListView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0);
        // Sort row 1 orders by highest price first and row 2 by lowest price first.
        clickRow(sorts, 1); // 价格最高
        waitFor(() -> names(grid, R.id.item_product_name).equals("核桃,南瓜子,葵花籽"));
        clickRow(sorts, 2); // 价格最低
        waitFor(() -> names(grid, R.id.item_product_name).equals("葵花籽,南瓜子,核桃"));
        clickRow(grid, 0);
        assertEquals(server.goodsUrl("9"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));

        // Tapping while collected removes the collection and shows a toast. Tapping again restores
        // it in the store.
        m.findViewById(R.id.window_head_right_image_two).performClick();
        waitFor(() -> icon(m) == R.drawable.collcet_no);
        assertEquals("取消收藏成功", toast());
        assertFalse(collected());
        m.findViewById(R.id.window_head_right_image_two).performClick();
        waitFor(() -> icon(m) == R.drawable.collcet_sel);
        assertTrue(collected());

        noServer(); // the collect request fails: its progress dialog goes
        m.findViewById(R.id.window_head_right_image_two).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutCollectAsksToLogIn() {
        MerchantDetailsActivity m = shop();
        // Logged out, the page shows the uncollected icon even though user 1's collection is
        // stored.
        waitFor(() -> icon(m) == R.drawable.collcet_no);
        m.findViewById(R.id.window_head_right_image_two).performClick();
        assertEquals("请登录后操作", toast());
        next(YFLoginActivity.class);
        settle(200);
        assertTrue(collected()); // user 1's collection is untouched
    }

    @Test
    public void shopDetailsCallAndMap() {
        MerchantDetailsActivity m = shop();
        m.findViewById(R.id.merchant_details).performClick();
        ShopDetailsActivity d = follow(ShopDetailsActivity.class);
        waitFor(() -> "坚果铺子".equals(text(d, R.id.window_head_name)));
        assertEquals("0551-65550001", text(d, R.id.shop_tel));
        assertEquals("营业时间：08:00-22:00", text(d, R.id.shop_time));

        // Tapping the phone row opens a dialog showing the number. Confirming starts an
        // ACTION_CALL intent with a tel: URI, and cancelling closes the dialog.
        d.findViewById(R.id.shop_tel_layout).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("0551-65550001", text(call.getWindow().getDecorView(), R.id.textviw_tell));
        call.findViewById(R.id.update_dialog_confirm).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0551-65550001", dial.getDataString());
        call.findViewById(R.id.update_dialog_cancel).performClick();
        assertFalse(call.isShowing());

        // Tapping the address row opens the map centred on the shop's coordinates.
        d.findViewById(R.id.shop_address_layout).performClick();
        ShopMapActivity map = follow(ShopMapActivity.class);
        LatLng at = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        assertEquals(31.853, at.latitude, 1e-6);
        assertEquals(117.24, at.longitude, 1e-6);
    }

    @Test
    public void goodsPageLoadsSharesAndHandsOver() throws Exception {
        signIn("13800000001", "123456");
        String url = server.goodsUrl("1");
        GoodsDetailsWebActivity g = start(GoodsDetailsWebActivity.class, "message_url", url, "title", "夏威夷果", "img",
                server.url("/img/goods1.png"), "name", "夏威夷果");
        WebView web = g.findViewById(R.id.activity_webview);
        // For a signed-in user the page loads the goods URL with &u_id=1 appended. The shared text
        // carries that same URL.
        assertEquals(url + "&u_id=1", shadowOf(web).getLastLoadedUrl());

        g.findViewById(R.id.window_head_right_image_one).performClick();
        // Chooses the first item of the share dialog, which starts a chooser around a text intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String sent = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("夏威夷果") && sent.contains(url + "&u_id=1"));

        // Calls the page's JavaScript interface named android_goodsdetails. Each method starts the
        // matching screen.
        js(web, "android_goodsdetails", "openCartFrament");
        next(CartActivity.class);
        js(web, "android_goodsdetails", "openLogin");
        next(YFLoginActivity.class);
        js(web, "android_goodsdetails", "openMerchantDetails", "1", server.url("/img/shop1.png"), "坚果铺子", "合肥市蜀山区长江西路100号",
                "356");
        MerchantDetailsActivity m = follow(MerchantDetailsActivity.class);
        assertEquals("总单量:356", text(m, R.id.shop_amount));

        // openBuy hands the price, URL, goods id, type and related values to the order screen. The
        // user's points arrive there as my_integral 1000.
        js(web, "android_goodsdetails", "openBuy", "29.90", "0.00", server.url("/page/goods_list?goods_id=1"), "1", "1", "0.01",
                "1500000000", "0", "1");
        Intent buy = next(SubmitOrderActivity.class);
        assertEquals("1", buy.getStringExtra("goods_id"));
        assertEquals("1", buy.getStringExtra("type1"));
        assertEquals("1000", buy.getStringExtra("my_integral"));
        SubmitOrderActivity order = start(SubmitOrderActivity.class, buy);
        waitFor(() -> text(order, R.id.name).length() > 0); // the default address has come, as a user sees it before tapping
        ((EditText) order.findViewById(R.id.submit_integral_et)).setText("100"); // 100 points = 1 yuan off
        // The goods cost 29.90, and 100 points take 1 yuan off, giving 28.9.
        assertEquals("28.9", text(order, R.id.total_money));
        // Counts the orders first, so the new order is found at that index once the count grows.
        int before = server.store().rows("orders").size();
        order.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> server.store().rows("orders").size() > before);
        JSONObject placed = server.store().rows("orders").get(before); // the goods bought, not the cart
        assertEquals("1", placed.getJSONArray("items").getJSONObject(0).getString("goods_id"));
        assertEquals(1, placed.getJSONArray("items").size());
    }

    @Test
    public void specPageLoadsAndClosesItself() throws Exception {
        signIn("13800000001", "123456");
        SelectSpecificationActivity s = start(SelectSpecificationActivity.class, "url", server.specUrl("1"));
        WebView web = s.findViewById(R.id.webView);
        assertEquals(server.specUrl("1") + "&u_id=1", shadowOf(web).getLastLoadedUrl());
        // The spec page's finish interface closes the activity itself.
        js(web, "android_finish", "finish");
        assertTrue(s.isFinishing());
    }
}
