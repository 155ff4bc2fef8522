/*
 * Robolectric tests that drive the special-offer grid, the search and search-result screens, and
 * the scan and code-result screens against the local test server. They read and edit the server's
 * store tables to seed data and to check what each tap changed. They also use the shared
 * "stub_settings" preferences to feed a scanned code or a place address. Each test starts its
 * screen, waits for rows, badges, toasts or footers, and then checks the intent of the next
 * started screen.
 */
package com.obveria.yifushop.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.CartActivity;
import com.obveria.yifushop.activity.CodeSearchListActivity;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.IndexSearchShopActivity;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.SearchListActivity;
import com.obveria.yifushop.activity.SpecialListActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;

/** The special's goods with cart + and −, search with its history, and the bar-code scan. */
public class SpecialSearchScanTest extends CatalogueTestBase {

    /**
     * Reads user "1"'s quantity of one goods straight from the server's "carts" table. The first
     * matching line wins, and 0 comes back when no line matches, so a goods never added reads the
     * same as one whose line is gone.
     */
    private int cart(String goodsId) {
        for (JSONObject line : server.store().rows("carts")) {
            if ("1".equals(line.getString("u_id")) && goodsId.equals(line.getString("goods_id"))) {
                return line.getIntValue("num");
            }
        }
        return 0;
    }

    @Test
    public void specialCartPlusAndMinusChangeTheUsersCart() {
        signIn("13800000001", "123456");
        SpecialListActivity s = start(SpecialListActivity.class, "special_id", "1", "special_title", "坚果专场");
        GridView grid = s.findViewById(R.id.gridView1);
        settle(150); // the first load and the pull-down of onResume
        waitCount(grid, 6);
        // The badge follows every add and remove: it starts at 2, goes to 3 after one nut is
        // added, and goes back to 2 after one cashew is taken off.
        waitFor(() -> "2".equals(text(s, R.id.cart_num_special)));
        assertEquals("坚果专场", text(s, R.id.window_head_name));
        View nut = grid.getAdapter().getView(0, null, grid); // 夏威夷果, not in the cart
        // A goods that is not in the cart hides its count instead of showing 0.
        assertEquals(View.GONE, nut.findViewById(R.id.shop_num_special).getVisibility());

        nut.findViewById(R.id.add_shoppingcart_special).performClick();
        // The row's count is checked before the success toast, so it must change on the tap
        // itself, ahead of the server's answer.
        assertEquals("1", text(nut, R.id.shop_num_special));
        waitToast("加入购物车成功");
        assertEquals(1, cart("1"));
        settle(900); // the fly-to-cart animation ends and the badge is asked again
        waitFor(() -> "3".equals(text(s, R.id.cart_num_special)));

        View cashew = grid.getAdapter().getView(2, null, grid); // 腰果, 2 in the cart
        assertEquals("2", text(cashew, R.id.shop_num_special));
        cashew.findViewById(R.id.reduce_shoppingcart_special).performClick();
        waitToast("商品已移除");
        // Goods "3" drops from 2 to 1, and its cart line stays in the table rather than being
        // deleted.
        assertEquals(1, cart("3"));
        waitFor(() -> "2".equals(text(s, R.id.cart_num_special)));

        s.findViewById(R.id.iv_add_cart_special).performClick();
        next(CartActivity.class);
        // Grid position 4 holds goods "7" in the seed data, so its details URL must carry that id.
        clickRow(grid, 4);
        assertEquals(server.goodsUrl("7"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));
    }

    @Test
    public void specialLoggedOutAsksToLogInAndEndsOnAnEmptyPage() {
        SpecialListActivity s = start(SpecialListActivity.class, "special_id", "1", "special_title", "坚果专场");
        GridView grid = s.findViewById(R.id.gridView1);
        settle(150); // the first load and the pull-down of onResume
        waitCount(grid, 6);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_shoppingcart_special).performClick();
        assertEquals("请先登录", toast());
        next(YFLoginActivity.class);
        settle(200);
        // No cart line may be written while logged out, even though the add was tapped.
        assertEquals(0, cart("1"));

        PullToRefreshListView ptr = s.findViewById(R.id.index_list_refresh_listview);
        loadMore(ptr); // page 2 is empty: the footer stops loading
        waitFor(() -> "没有更多数据了".equals(footer(ptr)));
        // The empty second page adds no rows, so the grid keeps exactly the six rows of page 1.
        assertEquals(6, grid.getAdapter().getCount());

        // Clears earlier starts so that the null check below covers only the banner tap.
        forgetStarts();
        clickRow(ptr.getRefreshableView(), -1); // the banner, the list's header row, opens nothing
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchKeepsFiveKeysAndFindsGoods() {
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class);
        GridView hot = a.findViewById(R.id.hot_search_gridView);
        waitCount(hot, 4);
        assertEquals("坚果,饼干,果汁,耳机", names(hot, R.id.item_hot_search_name));
        forgetStarts();
        a.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", toast());

        EditText key = a.findViewById(R.id.search_shop_search_edittext);
        // Six searches with a history that holds five: "a", the oldest, is dropped, and the
        // newest, 耳机, ends up last.
        for (String k : new String[] { "a", "b", "c", "d", "e", "耳机" }) {
            key.setText(k);
            a.findViewById(R.id.search_btn).performClick();
        }
        Intent search = next(SearchListActivity.class);
        assertEquals("耳机", search.getStringExtra("key"));
        // Type "1" comes from the default 商品 choice of the spinner, while the shop choice sends
        // "2" (see shopSearchOpensTheShop).
        assertEquals("1", search.getStringExtra("type"));
        // An empty box shows the history list again, so its rows can be read and tapped.
        key.setText("");
        ListView history = a.findViewById(R.id.search_hostory_listview);
        assertEquals("b,c,d,e,耳机", names(history, R.id.item_search_history_text));
        clickRow(history, 0);
        assertEquals("b", next(SearchListActivity.class).getStringExtra("key"));
        clickRow(hot, 0);
        assertEquals("坚果", next(SearchListActivity.class).getStringExtra("key"));
        a.findViewById(R.id.search_shop_clear_textview).performClick();
        key.setText("x");
        // After the history is cleared, typing does not bring the history block back.
        assertEquals(View.GONE, a.findViewById(R.id.search_hostory_layout).getVisibility());

        SearchListActivity r = start(SearchListActivity.class, search);
        ListView list = ((PullToRefreshListView) r.findViewById(R.id.index_list_refresh_listview)).getRefreshableView();
        waitCount(list, 2);
        assertEquals("蓝牙耳机,有线耳机", names(list, R.id.goods_name));
        clickRow(list, 1);
        assertEquals(server.goodsUrl("20"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));

        // putExtra changes the same intent, so only the key differs from the first search.
        r = start(SearchListActivity.class, search.putExtra("key", "没有的东西"));
        waitToast("抱歉！未搜索到商品，请试试其他关键字搜索。。");
    }

    @Test
    public void shopSearchOpensTheShop() {
        IndexSearchShopActivity a = start(IndexSearchShopActivity.class);
        Spinner type = a.findViewById(R.id.search_shop_type);
        assertEquals("商品", type.getSelectedItem());
        type.setSelection(1);
        settle(100);
        ((EditText) a.findViewById(R.id.search_shop_search_edittext)).setText("坚果");
        a.findViewById(R.id.search_btn).performClick();
        Intent search = next(SearchListActivity.class);
        assertEquals("2", search.getStringExtra("type"));

        SearchListActivity r = start(SearchListActivity.class, search);
        ListView list = ((PullToRefreshListView) r.findViewById(R.id.index_list_refresh_listview)).getRefreshableView();
        waitCount(list, 1);
        assertEquals("坚果铺子", names(list, R.id.goods_name));
        clickRow(list, 0);
        Intent shop = next(MerchantDetailsActivity.class);
        assertEquals("1", shop.getStringExtra("shop_id"));
        // The amount passed to the shop screen comes from the shop's row in the search result.
        assertEquals("356", shop.getStringExtra("amount"));

        start(SearchListActivity.class, search.putExtra("key", "没有的店"));
        waitToast("抱歉！未搜索到店铺，请试试其他关键字搜索。。");
    }

    @Test
    public void scanListsTheGoodsOfTheCode() {
        // Seeds the code the capture screen reads as its scan result; the screen is expected to
        // hand that code on and finish at once.
        app.getSharedPreferences("stub_settings", Context.MODE_PRIVATE).edit().putString("scan_text", "6902000000022").commit();
        CaptureActivity c = start(CaptureActivity.class);
        settle(10);
        assertTrue(c.isFinishing());
        Intent found = next(CodeSearchListActivity.class);
        assertEquals("6902000000022", found.getStringExtra("number"));

        CodeSearchListActivity l = start(CodeSearchListActivity.class, found);
        PullToRefreshListView ptr = l.findViewById(R.id.index_list_refresh_listview);
        waitCount(ptr.getRefreshableView(), 2);
        assertEquals("鲜榨橙汁,苹果汁", names(ptr.getRefreshableView(), R.id.goods_name));
        loadMore(ptr); // page 2 is empty: no row twice
        waitFor(() -> "没有更多数据了".equals(footer(ptr)));
        assertEquals(2, ptr.getRefreshableView().getAdapter().getCount());
        clickRow(ptr.getRefreshableView(), 1);
        assertEquals(server.goodsUrl("17"), next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));

        l = start(CodeSearchListActivity.class, found.putExtra("number", "123"));
        // l is assigned twice, so the lambda below needs this final copy.
        final CodeSearchListActivity none = l;
        waitFor(() -> none.findViewById(R.id.null_obj).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.index_list_refresh_listview).getVisibility());
    }

    @Test
    public void searchAsksAgainForAPageThatFailed() {
        // Copies goods row 18 ten times with ids "90" to "99". Together with the two seeded
        // headphones this makes 12 hits: 10 on page 1 and 2 on page 2.
        for (int i = 0; i < 10; i++) { // 12 headphones: two pages
            JSONObject g = (JSONObject) table("goods").get(18).clone();
            g.put("goods_id", "9" + i);
            g.put("goods_name", "耳机" + i);
            table("goods").add(g);
        }
        SearchListActivity r = start(SearchListActivity.class, "key", "耳机", "type", "1");
        PullToRefreshListView ptr = r.findViewById(R.id.index_list_refresh_listview);
        ListView list = ptr.getRefreshableView();
        waitCount(list, 10);
        // With no server the page 2 request fails. If the page counter still moved on, the retry
        // below would ask for an empty page 3 and the list would stay at 10.
        noServer();
        loadMore(ptr);
        settle(300);
        serverUrl(server.url("/"));
        loadMore(ptr); // the failed page 2, not page 3
        waitCount(list, 12);
    }

    @Test
    public void searchEndsItsPullWhenThePlaceHasNoAddress() {
        SharedPreferences place = app.getSharedPreferences("stub_settings", Context.MODE_PRIVATE);
        // An empty address, as opposed to a missing one, is the case where the pull must still
        // end.
        place.edit().putString("location_address", "").commit();
        SearchListActivity r = start(SearchListActivity.class, "key", "耳机", "type", "1");
        PullToRefreshListView ptr = r.findViewById(R.id.index_list_refresh_listview);
        settle(300); // the first pull may still find an earlier place; its fix keeps no address
        pullDown(ptr);
        settle(300);
        // The spinner must stop even though no search was sent.
        assertFalse(refreshing(ptr));

        place.edit().remove("location_address").commit(); // the next fix, kept for later tests, has one again
        pullDown(ptr);
        settle(300);
        // The second pull after the address comes back loads the two headphones.
        pullDown(ptr);
        waitCount(ptr.getRefreshableView(), 2);
    }
}
