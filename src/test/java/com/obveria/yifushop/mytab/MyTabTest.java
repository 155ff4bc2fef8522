/*
 * Robolectric tests of the My tab and the screens it opens: the user's figures, login gating,
 * goods and shop collections, footprints, the points shop, messages, the store page, a refused
 * push, and paging. Most tests sign in, open TabMainActivity on its 我的 tab, tap a view, and then
 * check both the started intent and the rows of the test server's store tables. myTab keeps the
 * activity controller in tabController, so a test that pauses and resumes the tab must call myTab
 * first. Paging tests seed more than ten rows and expect pages of ten, with a failed page asked
 * for again and a pull-down starting over from page 1.
 */
package com.obveria.yifushop.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.CollectListActivity;
import com.obveria.yifushop.activity.CollectShopListActivity;
import com.obveria.yifushop.activity.ComeMsActivity;
import com.obveria.yifushop.activity.ExchangeRecordActivity;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.IntegralShopActivity;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.MessageListActivity;
import com.obveria.yifushop.activity.MyFootprintActivity;
import com.obveria.yifushop.activity.MyStoreWebActivity;
import com.obveria.yifushop.activity.PointListActivity;
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab's jobs, from TabMainActivity's 我的 tab (or the screen's real starter). */
public class MyTabTest extends ShopTestBase {

    /**
     * ROWS and SCREENS are parallel arrays of 18 entries. Tapping ROWS[i] must start the screen
     * whose class name ends in SCREENS[i], so a new row needs its screen at the same index.
     */
    private static final int[] ROWS = {R.id.my_top_user_pic, R.id.my_preferential_Layout, R.id.my_money_Layout,
            R.id.my_integral_Layout, R.id.my_store_order, R.id.my_no_pay_layout, R.id.my_no_for_goods_layout,
            R.id.my_complete_layout, R.id.my_refund_layout, R.id.my_service_order, R.id.my_no_pay_service_layout,
            R.id.my_no_use_service_layout, R.id.my_complete_service_layout, R.id.my_refund_service_layout,
            R.id.my_address_layout, R.id.my_collection_layout, R.id.my_store_layout, R.id.my_more_layout};
    private static final String[] SCREENS = {"MyInformationActivity", "CouponsListActivity", "ChargWebViewActivity",
            "IntegralShopActivity", "MyOrderActivity", "MyOrderActivity", "MyOrderActivity", "MyOrderActivity",
            "MyOrderActivity", "MyServiceOrderActivity", "MyServiceOrderActivity", "MyServiceOrderActivity",
            "MyServiceOrderActivity", "MyServiceOrderActivity", "AddressListActivity", "CollectListActivity",
            "MyStoreWebActivity", "MoreActivity"};

    @Test
    public void myTabShowsTheUsersFiguresAndEachRowOpensItsScreen() {
        signIn("13800000001", "123456");
        // The balance is set before the tab opens, so the tab's first fetch already returns 88.50.
        server.store().setBalance("1", "88.50");
        TabMainActivity tab = myTab();
        waitFor(() -> text(tab, R.id.my_money).equals("88.50"));
        assertEquals("小明", text(tab, R.id.my_user_name_textview));
        assertEquals("1000", text(tab, R.id.my_integral));
        // The coupon figure is only checked to differ from the logged-out "0".
        assertNotEquals("0", text(tab, R.id.my_preferential));
        for (int i = 0; i < ROWS.length; i++) {
            tab.findViewById(ROWS[i]).performClick();
            // Each read takes the start off Robolectric's queue, so every pass sees only its own
            // row's start. A row that starts nothing gives null and fails on getComponent.
            Intent next = shadowOf(tab).getNextStartedActivity();
            // The leading dot keeps a class whose name merely ends with the same letters from
            // passing, and the message names the failing screen.
            assertTrue(SCREENS[i], next.getComponent().getClassName().endsWith("." + SCREENS[i]));
        }
    }

    @Test
    public void loggedOutEveryRowAsksToLogIn() {
        TabMainActivity tab = myTab();
        assertEquals(tab.getString(R.string.you_no_login), text(tab, R.id.my_user_name_textview));
        assertEquals("0", text(tab, R.id.my_money));
        for (int id : ROWS) {
            // Clears earlier toasts so that toast() reads the one this tap shows.
            ShadowToast.reset();
            tab.findViewById(id).performClick();
            next(YFLoginActivity.class);
            assertEquals("请登录后操作", toast());
        }
        // Logged in on the login screen, the user comes back to the tab: figures, and rows open screens.
        signIn("13800000001", "123456");
        // A pause and resume stand for coming back from the login screen and make the tab fetch
        // the user again.
        tabController.pause().resume();
        waitFor(() -> text(tab, R.id.my_integral).equals("1000"));
        assertEquals("小明", text(tab, R.id.my_user_name_textview));
        tab.findViewById(R.id.my_collection_layout).performClick();
        next(CollectListActivity.class);
    }

    @Test
    public void goodsCollectionOpensGoodsAndSpecsAndRemovesAfterConfirming() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        tab.findViewById(R.id.my_collection_layout).performClick();
        CollectListActivity a = follow(CollectListActivity.class);
        ListView list = loaded(a, R.id.index_list_refresh_listview, 2);
        // Goods "19" is expected in the first row, and the row text is the failure message.
        assertTrue(rowText(list, 0), rowText(list, 0).contains(goodsName("19")));

        list.performItemClick(null, 0, 0);
        Intent goods = next(GoodsDetailsWebActivity.class);
        assertTrue(goods.getStringExtra("message_url").contains("goods_id=19"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_shoppingcart).performClick();
        Intent spec = next(SelectSpecificationActivity.class);
        // The add-to-cart button opens the spec page for the row's goods, not the goods details.
        assertTrue(spec.getStringExtra("url").contains("/page/spec?goods_id=19"));

        longPress(list, 0);
        // The negative button cancels: the whole "collects" table still holds its two rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, server.store().rows("collects").size());
        longPress(list, 0);
        confirm();
        waitCount(list, 1);
        assertEquals("取消收藏成功", toast());
        // Confirmed removal deletes the server row, not just the list row.
        assertNull(server.store().row("collects", "goods_id", "19"));
        // Removal really removes: the screen opened again lists only the other goods.
        ListView again = loaded(start(CollectListActivity.class),
                R.id.index_list_refresh_listview, 1);
        assertTrue(rowText(again, 0).contains(goodsName("2")));
    }

    @Test
    public void aGoodsCollectionPageThatFailedToLoadIsAskedForAgain() {
        signIn("13800000001", "123456");
        for (int i = 3; i < 13; i++) {
            // true makes fastjson keep the keys in insertion order. Ten extra collects (ids 13 to
            // 22 for goods 3 to 12) plus the two seeded ones give 12 rows, which is two pages.
            JSONObject c = new JSONObject(true);
            c.put("collect_id", "" + (10 + i));
            c.put("u_id", "1");
            c.put("goods_id", "" + i);
            c.put("add_time", "2017-04-01 10:00");
            table("collects").add(c);
        }
        CollectListActivity a = start(CollectListActivity.class);
        ListView list = loaded(a, R.id.index_list_refresh_listview, 10);
        ViewGroup refresh = a.findViewById(R.id.index_list_refresh_listview);
        noServer();
        loadMore(refresh);
        // Waits until the failed request has settled and the footer no longer shows loading.
        waitFor(() -> !footer(refresh).equals("正在加载..."));
        serverUrl(server.url("/"));
        loadMore(refresh);
        // 12 rows can only appear if the second load asks for the failed page 2 again.
        waitCount(list, 12);
    }

    @Test
    public void shopCollectionOpensTheShopAndRemoves() {
        signIn("13800000001", "123456");
        CollectShopListActivity a = start(CollectShopListActivity.class);
        ListView list = loaded(a, R.id.index_list_refresh_listview, 1);
        String shop = server.store().row("shops", "shop_id", "1").getString("shop_name");
        assertTrue(rowText(list, 0).contains(shop));
        list.performItemClick(null, 0, 0);
        Intent open = next(MerchantDetailsActivity.class);
        assertEquals("1", open.getStringExtra("shop_id"));
        assertEquals(shop, open.getStringExtra("shop_name"));

        longPress(list, 0);
        confirm();
        waitCount(list, 0);
        // Reopening must also show no rows, which proves the removal reached the server.
        assertTrue(server.store().rows("shop_collects").isEmpty());
        loaded(start(CollectShopListActivity.class), R.id.index_list_refresh_listview, 0);
    }

    @Test
    public void footprintOpensGoodsAndSpecsAndClearsAll() {
        signIn("13800000001", "123456");
        MyFootprintActivity a = start(MyFootprintActivity.class);
        ListView list = loaded(a, R.id.index_list_refresh_listview, 2);
        assertTrue(rowText(list, 0).contains(goodsName("16")));
        list.performItemClick(null, 1, 0);
        Intent goods = next(GoodsDetailsWebActivity.class);
        // The second row is goods "4", so the tap and the spec button both use the row's own goods
        // id.
        assertTrue(goods.getStringExtra("message_url").contains("goods_id=4"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.add_shoppingcart).performClick();
        Intent spec = next(SelectSpecificationActivity.class);
        assertTrue(spec.getStringExtra("url").contains("/page/spec?goods_id=4"));

        TextView clear = a.findViewById(R.id.window_head_right_textview);
        assertEquals("清空", clear.getText().toString());
        clear.performClick();
        confirm();
        waitToast("足迹已清空");
        loaded(a, R.id.index_list_refresh_listview, 0);
        // Clearing removes every footprint of user "1" from the "looks" table, and the reloaded
        // list is empty.
        assertTrue(server.store().rows("looks").stream().noneMatch(l -> "1".equals(l.getString("u_id"))));
    }

    @Test
    public void pointsRowOpensThePointsShopWhereAGiftIsExchangedForPoints() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        tab.findViewById(R.id.my_integral_Layout).performClick();
        IntegralShopActivity a = follow(IntegralShopActivity.class);
        ListView list = loaded(a, R.id.integral_shop_listview, 3);
        // The user starts with 1000 points, and the first gift shows as exchangeable.
        assertTrue(text(a, R.id.integral_shop_point).contains("1000"));
        assertTrue(rowText(list, 0), rowText(list, 0).contains("保温杯") && rowText(list, 0).contains("可兑换"));

        list.performItemClick(null, 0, 0);
        confirm();
        waitToast("兑换成功");
        settle(200);
        // Exchanging the first gift costs 500 points, so 1000 − 500 = 500 must show on the screen
        // and be stored in the user row. The one seeded mall order becomes two.
        waitFor(() -> text(a, R.id.integral_shop_point).contains("500"));
        assertEquals("500", user("1").getString("integral"));
        assertEquals(2, server.store().rows("mall_orders").size());

        // 兑换记录 in the header, 积分记录 on the points line.
        a.findViewById(R.id.window_head_right_textview).performClick();
        ListView orders = loaded(follow(ExchangeRecordActivity.class), R.id.convert_list_refresh_listview, 2);
        assertTrue(rowText(orders, 0), rowText(orders, 0).contains("保温杯") && rowText(orders, 0).contains("未完成"));
        a.findViewById(R.id.integral_shop_point).performClick();
        ListView log = loaded(follow(PointListActivity.class), R.id.point_list_refresh_listview, 2);
        // The points log lists the spend as a negative entry.
        assertTrue(rowText(log, 0), rowText(log, 0).contains("-500"));
    }

    @Test
    public void exchangingWithTooFewPointsIsRefused() {
        signIn("13800000001", "123456");
        IntegralShopActivity a = start(IntegralShopActivity.class);
        ListView list = loaded(a, R.id.integral_shop_listview, 3);
        assertTrue(rowText(list, 2), rowText(list, 2).contains("积分不足"));
        list.performItemClick(null, 2, 0);
        // Tapping a row marked 积分不足 shows a dialog without a visible confirm button.
        assertNotEquals(View.VISIBLE,
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // Points spent elsewhere after the list came: the server refuses the exchange.
        server.store().setIntegral("1", 100);
        list.performItemClick(null, 0, 0);
        confirm();
        waitToast("对不起,您的积分不足");
        assertEquals("100", user("1").getString("integral"));
        assertEquals(1, server.store().rows("mall_orders").size());
    }

    @Test
    public void messagesFromTheHomeHeaderAreListedAndCleared() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(0).performClick();
        tab.findViewById(R.id.head_layout_message_iv).performClick();
        MessageListActivity a = follow(MessageListActivity.class);
        ListView list = loaded(a, R.id.message_list_refresh_listview, 2);
        assertTrue(rowText(list, 0), rowText(list, 0).contains("订单通知"));
        a.findViewById(R.id.window_head_right_textview).performClick();
        waitCount(list, 0);
        assertEquals("消息已清空", toast());
        // Clearing deletes user "1"'s messages on the server as well as in the list.
        assertTrue(server.store().rows("messages").stream().noneMatch(m -> "1".equals(m.getString("u_id"))));
    }

    @Test
    public void myStoreLoadsTheStorePageFromTheKeyTable() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        tab.findViewById(R.id.my_store_layout).performClick();
        MyStoreWebActivity a = follow(MyStoreWebActivity.class);
        WebView web = a.findViewById(R.id.activity_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The store page URL is built from the test server's port and the signed-in user's id.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/page/my_store?u_id=1", url);
    }

    @Test
    public void pushedRequestIsRefused() {
        // Sends an invitation to the second user, which must add one row to "pushes".
        AppAction.getInstance().friendPush(app, "13800000002", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            }
        });
        waitFor(() -> server.store().rows("pushes").size() == 1);
        Intent push = new Intent(app, ComeMsActivity.class).putExtra("mChannel", "13800000002邀请您使用");
        ComeMsActivity a = start(ComeMsActivity.class, push);
        // The screen shows the channel text with the phone number in front of it removed.
        assertEquals("邀请您使用", text(a, R.id.tv_num));
        a.findViewById(R.id.jujue).performClick();
        waitFor(a::isFinishing);
        // Refusing sets the push's state to "2" and closes the screen.
        assertEquals("2", server.store().rows("pushes").get(0).getString("state"));
    }

    @Test
    public void listsPageOnAndAPullStartsOver() {
        signIn("13800000001", "123456");
        for (int g = 1; g <= 12; g++) {
            // Visiting goods 1 to 12 records footprints. With the seeded goods 16, and goods 4
            // counted once, the list holds 13 rows: 10 on page 1 and 3 on page 2, with goods 16
            // last.
            page("http://127.0.0.1:" + server.getPort() + "/page/goods?goods_id=" + g + "&u_id=1");
        }
        MyFootprintActivity a = start(MyFootprintActivity.class);
        ListView list = loaded(a, R.id.index_list_refresh_listview, 10);
        loadMore(a.findViewById(R.id.index_list_refresh_listview));
        waitCount(list, 13);
        assertTrue(rowText(list, 12).contains(goodsName("16")));
        loadMore(a.findViewById(R.id.index_list_refresh_listview));
        settle(300);
        // The empty third page must not add rows or repeat page 2.
        assertEquals(13, list.getAdapter().getCount());
        pullDown(a.findViewById(R.id.index_list_refresh_listview));
        // A pull-down starts again from page 1 with ten rows.
        loaded(a, R.id.index_list_refresh_listview, 10);

        for (int i = 0; i < 10; i++) {
            AppAction.getInstance().friendPush(app, "13800000001", new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                }
            });
        }
        // Ten pushes to user "1"'s phone plus the two seeded messages make 12, which is two pages.
        waitFor(() -> server.store().rows("messages").stream().filter(m -> "1".equals(m.getString("u_id"))).count() == 12);
        MessageListActivity m = start(MessageListActivity.class);
        ListView messages = loaded(m, R.id.message_list_refresh_listview, 10);
        loadMore(m.findViewById(R.id.message_list_refresh_listview));
        waitCount(messages, 12);
        assertTrue(rowText(messages, 11).contains("欢迎"));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<TabMainActivity> tabController;

    /** TabMainActivity as the app starts it, on its 我的 tab. */
    private TabMainActivity myTab() {
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that later tests can pause and resume the same tab.
        tabController = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity tab = tabController.get();
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        settle(300);
        forgetStarts(); // what the start opened (the login screen when logged out)
        return tab;
    }

    /** The texts of a list row as the list shows it, joined by "|". */
    private static String rowText(ListView list, int position) {
        return String.join("|", texts(row(list, position)));
    }

    private String goodsName(String goodsId) {
        // A goods id with no row gives null, and the test fails here.
        JSONObject g = server.store().row("goods", "goods_id", goodsId);
        return g.getString("goods_name");
    }

    /** Fetches a page of the server as the WebView would. */
    private static String page(String url) {
        // The "\A" delimiter reads the whole body as one token. An empty body or any I/O failure
        // is turned into an AssertionError, so the test fails instead of going on without the
        // footprint.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
