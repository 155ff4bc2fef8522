package com.obveria.yifushop.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import com.obveria.yifushop.WBShareActivity;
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
import com.obveria.yifushop.fragment.CartFragment;
import com.obveria.yifushop.fragment.ChatFragment;
import com.obveria.yifushop.fragment.ClassifyFragment;
import com.obveria.yifushop.fragment.HomeFragment;
import com.obveria.yifushop.fragment.MyFragment;
import com.obveria.yifushop.fragment.TabMainActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab's jobs, from TabMainActivity's 我的 tab (or the screen's real starter). */
public class MyTabTest extends ShopTestBase {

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
        server.store().setBalance("1", "88.50");
        TabMainActivity tab = myTab();
        waitFor(() -> text(tab, R.id.my_money).equals("88.50"));
        assertEquals("小明", text(tab, R.id.my_user_name_textview));
        assertEquals("1000", text(tab, R.id.my_integral));
        assertNotEquals("0", text(tab, R.id.my_preferential));
        for (int i = 0; i < ROWS.length; i++) {
            tab.findViewById(ROWS[i]).performClick();
            Intent next = shadowOf(tab).getNextStartedActivity();
            assertTrue(SCREENS[i], next.getComponent().getClassName().endsWith("." + SCREENS[i]));
        }
    }

    @Test
    public void loggedOutEveryRowAsksToLogIn() {
        TabMainActivity tab = myTab();
        assertEquals(tab.getString(R.string.you_no_login), text(tab, R.id.my_user_name_textview));
        assertEquals("0", text(tab, R.id.my_money));
        for (int id : ROWS) {
            ShadowToast.reset();
            tab.findViewById(id).performClick();
            assertEquals(YFLoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
            assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        }
        // Logged in on the login screen, the user comes back to the tab: figures, and rows open screens.
        signIn("13800000001", "123456");
        tabController.pause().resume();
        waitFor(() -> text(tab, R.id.my_integral).equals("1000"));
        assertEquals("小明", text(tab, R.id.my_user_name_textview));
        tab.findViewById(R.id.my_collection_layout).performClick();
        assertEquals(CollectListActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsCollectionOpensGoodsAndSpecsAndRemovesAfterConfirming() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        tab.findViewById(R.id.my_collection_layout).performClick();
        CollectListActivity a = next(tab, CollectListActivity.class);
        ListView list = loaded(a, R.id.index_list_refresh_listview, 2);
        assertTrue(row(list, 0), row(list, 0).contains(goodsName("19")));

        list.performItemClick(null, 0, 0);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsWebActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("message_url").contains("goods_id=19"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_shoppingcart).performClick();
        Intent spec = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectSpecificationActivity.class.getName(), spec.getComponent().getClassName());
        assertTrue(spec.getStringExtra("url").contains("/page/spec?goods_id=19"));

        longPress(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, server.store().rows("collects").size());
        longPress(list, 0, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().row("collects", "goods_id", "19"));
        // Removal really removes: the screen opened again lists only the other goods.
        ListView again = loaded(Robolectric.buildActivity(CollectListActivity.class).setup().get(),
                R.id.index_list_refresh_listview, 1);
        assertTrue(row(again, 0).contains(goodsName("2")));
    }

    @Test
    public void shopCollectionOpensTheShopAndRemoves() {
        signIn("13800000001", "123456");
        CollectShopListActivity a = Robolectric.buildActivity(CollectShopListActivity.class).setup().get();
        ListView list = loaded(a, R.id.index_list_refresh_listview, 1);
        String shop = server.store().row("shops", "shop_id", "1").getString("shop_name");
        assertTrue(row(list, 0).contains(shop));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("shop_id"));
        assertEquals(shop, open.getStringExtra("shop_name"));

        longPress(list, 0, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.store().rows("shop_collects").isEmpty());
        loaded(Robolectric.buildActivity(CollectShopListActivity.class).setup().get(), R.id.index_list_refresh_listview, 0);
    }

    @Test
    public void footprintOpensGoodsAndSpecsAndClearsAll() {
        signIn("13800000001", "123456");
        MyFootprintActivity a = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
        ListView list = loaded(a, R.id.index_list_refresh_listview, 2);
        assertTrue(row(list, 0).contains(goodsName("16")));
        list.performItemClick(null, 1, 0);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsWebActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("message_url").contains("goods_id=4"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.add_shoppingcart).performClick();
        Intent spec = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectSpecificationActivity.class.getName(), spec.getComponent().getClassName());
        assertTrue(spec.getStringExtra("url").contains("/page/spec?goods_id=4"));

        TextView clear = a.findViewById(R.id.window_head_right_textview);
        assertEquals("清空", clear.getText().toString());
        clear.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "足迹已清空".equals(ShadowToast.getTextOfLatestToast()));
        loaded(a, R.id.index_list_refresh_listview, 0);
        assertTrue(server.store().rows("looks").stream().noneMatch(l -> "1".equals(l.getString("u_id"))));
    }

    @Test
    public void pointsRowOpensThePointsShopWhereAGiftIsExchangedForPoints() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        tab.findViewById(R.id.my_integral_Layout).performClick();
        IntegralShopActivity a = next(tab, IntegralShopActivity.class);
        ListView list = loaded(a, R.id.integral_shop_listview, 3);
        assertTrue(text(a, R.id.integral_shop_point).contains("1000"));
        assertTrue(row(list, 0), row(list, 0).contains("保温杯") && row(list, 0).contains("可兑换"));

        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> text(a, R.id.integral_shop_point).contains("500"));
        assertEquals("500", server.store().row("users", "u_id", "1").getString("integral"));
        assertEquals(2, server.store().rows("mall_orders").size());

        // 兑换记录 in the header, 积分记录 on the points line.
        a.findViewById(R.id.window_head_right_textview).performClick();
        ListView orders = loaded(next(a, ExchangeRecordActivity.class), R.id.convert_list_refresh_listview, 2);
        assertTrue(row(orders, 0), row(orders, 0).contains("保温杯") && row(orders, 0).contains("未完成"));
        a.findViewById(R.id.integral_shop_point).performClick();
        ListView log = loaded(next(a, PointListActivity.class), R.id.point_list_refresh_listview, 2);
        assertTrue(row(log, 0), row(log, 0).contains("-500"));
    }

    @Test
    public void exchangingWithTooFewPointsIsRefused() {
        signIn("13800000001", "123456");
        IntegralShopActivity a = Robolectric.buildActivity(IntegralShopActivity.class).setup().get();
        ListView list = loaded(a, R.id.integral_shop_listview, 3);
        assertTrue(row(list, 2), row(list, 2).contains("积分不足"));
        list.performItemClick(null, 2, 0);
        assertNotEquals(View.VISIBLE,
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // Points spent elsewhere after the list came: the server refuses the exchange.
        server.store().setIntegral("1", 100);
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "对不起,您的积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100", server.store().row("users", "u_id", "1").getString("integral"));
        assertEquals(1, server.store().rows("mall_orders").size());
    }

    @Test
    public void messagesFromTheHomeHeaderAreListedAndCleared() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(0).performClick();
        tab.findViewById(R.id.head_layout_message_iv).performClick();
        MessageListActivity a = next(tab, MessageListActivity.class);
        ListView list = loaded(a, R.id.message_list_refresh_listview, 2);
        assertTrue(row(list, 0), row(list, 0).contains("订单通知"));
        a.findViewById(R.id.window_head_right_textview).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("消息已清空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().rows("messages").stream().noneMatch(m -> "1".equals(m.getString("u_id"))));
    }

    @Test
    public void myStoreLoadsTheStorePageFromTheKeyTable() {
        signIn("13800000001", "123456");
        TabMainActivity tab = myTab();
        tab.findViewById(R.id.my_store_layout).performClick();
        MyStoreWebActivity a = next(tab, MyStoreWebActivity.class);
        WebView web = a.findViewById(R.id.activity_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/page/my_store?u_id=1", url);
        assertTrue(page(url).contains("小明的店铺"));
    }

    @Test
    public void pushedRequestIsRefusedAndTheServiceScreensAreDeclared() throws Exception {
        AppAction.getInstance().friendPush(app, "13800000002", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            }
        });
        waitFor(() -> server.store().rows("pushes").size() == 1);
        Intent push = new Intent(app, ComeMsActivity.class).putExtra("mChannel", "13800000002邀请您使用");
        ComeMsActivity a = Robolectric.buildActivity(ComeMsActivity.class, push).setup().get();
        assertEquals("邀请您使用", text(a, R.id.tv_num));
        a.findViewById(R.id.jujue).performClick();
        waitFor(a::isFinishing);
        assertEquals("2", server.store().rows("pushes").get(0).getString("state"));
        // Both are declared, for the push and share services to start.
        for (Class<?> c : new Class<?>[] {ComeMsActivity.class, WBShareActivity.class}) {
            assertEquals(c.getName(), app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0).name);
        }
    }

    @Test
    public void listsPageOnAndAPullStartsOver() {
        signIn("13800000001", "123456");
        for (int g = 1; g <= 12; g++) {
            page("http://127.0.0.1:" + server.getPort() + "/page/goods?goods_id=" + g + "&u_id=1");
        }
        MyFootprintActivity a = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
        ListView list = loaded(a, R.id.index_list_refresh_listview, 10);
        more(a, R.id.index_list_refresh_listview);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertTrue(row(list, 12).contains(goodsName("16")));
        more(a, R.id.index_list_refresh_listview);
        settle(300);
        assertEquals(13, list.getAdapter().getCount());
        ((PullToRefreshListView) a.findViewById(R.id.index_list_refresh_listview)).doPullRefreshing(true, 0);
        loaded(a, R.id.index_list_refresh_listview, 10);

        for (int i = 0; i < 10; i++) {
            AppAction.getInstance().friendPush(app, "13800000001", new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                }
            });
        }
        waitFor(() -> server.store().rows("messages").stream().filter(m -> "1".equals(m.getString("u_id"))).count() == 12);
        MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView messages = loaded(m, R.id.message_list_refresh_listview, 10);
        more(m, R.id.message_list_refresh_listview);
        waitFor(() -> messages.getAdapter().getCount() == 12);
        assertTrue(row(messages, 11).contains("欢迎"));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<TabMainActivity> tabController;

    /** TabMainActivity as the app starts it, on its 我的 tab; fragment singletons start afresh. */
    private TabMainActivity myTab() {
        try {
            for (Class<?> c : new Class<?>[] {HomeFragment.class, ClassifyFragment.class, ChatFragment.class,
                    CartFragment.class, MyFragment.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        tabController = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity tab = tabController.get();
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        settle(300);
        while (shadowOf(tab).getNextStartedActivity() != null) {
            // what the start opened (the login screen when logged out)
        }
        return tab;
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Lets the screen's delayed first pull run and waits until its list holds the rows. */
    private static ListView loaded(Activity a, int id, int rows) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps the list's load-more footer. */
    private static void more(Activity a, int id) {
        ViewGroup refresh = a.findViewById(id);
        refresh.getChildAt(refresh.getChildCount() - 1).performClick();
    }

    private static void longPress(ListView list, int position, int button) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a list row as the adapter shows it, joined by "|". */
    private static String row(ListView list, int position) {
        List<String> texts = new ArrayList<String>();
        collect(list.getAdapter().getView(position, null, list), texts);
        return String.join("|", texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private String goodsName(String goodsId) {
        JSONObject g = server.store().row("goods", "goods_id", goodsId);
        return g.getString("goods_name");
    }

    /** Fetches a page of the server as the WebView would. */
    private static String page(String url) {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
