/*
 * Checks the send tab (main_tab_three) and the me tab (main_tab_five) of the tab host, first
 * logged out and then logged in. Logged out, the rows that need an account open YFLoginActivity
 * and toast "请登录后操作". After signIn the test calls comeBack, which cycles the activity through
 * pause, stop, restart, start and resume as on returning from another screen. It then expects the
 * real screens and the new user's figures. The me tab's counts are compared with rows in the test
 * server's store, including a balance changed on the server after sign-in. The service phone set
 * in the store's settings must appear in a dialog and start a call.
 */
package com.obveria.yifushop.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AddressListActivity;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.ChargWebViewActivity;
import com.obveria.yifushop.activity.CityWideActivity;
import com.obveria.yifushop.activity.CollectListActivity;
import com.obveria.yifushop.activity.CollectShopListActivity;
import com.obveria.yifushop.activity.EditMyPwdActivity;
import com.obveria.yifushop.activity.FeedActivity;
import com.obveria.yifushop.activity.IntegralShopActivity;
import com.obveria.yifushop.activity.MessageListActivity;
import com.obveria.yifushop.activity.MoreActivity;
import com.obveria.yifushop.activity.MyFeedActivity;
import com.obveria.yifushop.activity.MyFootprintActivity;
import com.obveria.yifushop.activity.MyInformationActivity;
import com.obveria.yifushop.activity.MyOrderActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.activity.YyWebViewactivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SendMeTabTest extends TabHostTestBase {

    @Test
    public void sendRowsOpenTheirScreensAndAskLoggedOutUsersToLogIn() {
        launch();
        View send = open(R.id.main_tab_three).getView();
        // Forum, distribution and gold rows stay hidden whether or not anyone is logged in.
        for (int id : new int[] {R.id.send_forum, R.id.send_distribution, R.id.send_gold}) {
            assertEquals(View.GONE, send.findViewById(id).getVisibility());
        }
        tap(send.findViewById(R.id.send_friend), FeedActivity.class);
        tap(send.findViewById(R.id.send_city_wide), CityWideActivity.class);
        // Code scan, shake and turntable need an account, while friend and city-wide open their
        // screens while logged out.
        for (int id : new int[] {R.id.send_code, R.id.send_shake, R.id.send_turntable}) {
            // Toasts are cleared before each tap, so the text checked is the one that tap raised
            // and not one left from the previous row.
            ShadowToast.reset();
            tap(send.findViewById(id), YFLoginActivity.class);
            assertEquals("请登录后操作", toast());
        }

        signIn("13800000001", "123456");
        // Without this resume cycle the tab would still be in the state it had when it was opened
        // logged out.
        comeBack();
        tap(send.findViewById(R.id.send_code), CaptureActivity.class);
        tap(send.findViewById(R.id.send_shake), YyWebViewactivity.class);
        Intent wheel = tap(send.findViewById(R.id.send_turntable), WebViewActivity.class);
        // The turntable URL carries u_id=1, the id of the user 13800000001. The same id appears in
        // the u_id filters of the next test.
        assertEquals("https://shop.example/action/ac_zhuan/game_url?u_id=1", wheel.getStringExtra("URL"));
        assertEquals("大转盘", wheel.getStringExtra("WEB_TITLE"));
        tap(send.findViewById(R.id.send_friend), FeedActivity.class);
    }

    @Test
    public void meShowsTheUsersFiguresAndVipBadgeFromTheServer() {
        launch();
        View me = open(R.id.main_tab_five).getView();
        assertEquals("您还未登录", text(me, R.id.me_user_name_textview));
        assertEquals("0", text(me, R.id.pay_point));
        assertEquals(View.GONE, me.findViewById(R.id.me_vip).getVisibility());
        tap(me.findViewById(R.id.me_order_layout), YFLoginActivity.class);
        assertEquals("请登录后操作", toast());

        // 小红 is a VIP with 50 points; her balance changes on the server meanwhile.
        signIn("13800000002", "654321");
        // The balance is set after signIn but before comeBack, so "12.50" can only appear if the
        // me tab reads the user's figures again when it resumes.
        server.store().setBalance("2", "12.50");
        comeBack();
        // The figures arrive after the resume, so the test waits on the points before checking the
        // balance, badge and name.
        waitFor(() -> text(me, R.id.pay_point).equals("50"));
        assertEquals("余额：￥12.50", text(me, R.id.me_balance));
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_vip).getVisibility());
        assertEquals("小红", text(me, R.id.me_user_name_textview));
        // pf() must hold the refreshed balance too, not only the label.
        assertEquals("12.50", pf().readBalance());

        // 小明: no badge, his collections counted by the server.
        signIn("13800000001", "123456");
        comeBack();
        waitFor(() -> text(me, R.id.pay_point).equals("1000"));
        // Switching from a VIP to a user without the badge must hide it again.
        assertEquals(View.GONE, me.findViewById(R.id.me_vip).getVisibility());
        // The expected counts come from the store's collects and shop_collects rows with u_id "1",
        // so the test follows whatever collection rows the store holds.
        assertEquals(String.valueOf(server.store().rows("collects").stream()
                .filter(c -> "1".equals(c.getString("u_id"))).count()), text(me, R.id.goods_collect));
        assertEquals(String.valueOf(server.store().rows("shop_collects").stream()
                .filter(c -> "1".equals(c.getString("u_id"))).count()), text(me, R.id.shop_collect));
    }

    @Test
    public void meRowsOpenTheirScreens() {
        // Signing in before launch starts the tab logged in, so no comeBack is needed here.
        signIn("13800000001", "123456");
        launch();
        View me = open(R.id.main_tab_five).getView();
        // Pairs of a row id and the screen it must start. Two pairs lead to IntegralShopActivity
        // (my_point, me_integral_layout) and two to ChargWebViewActivity (me_purse, balance).
        Object[][] rows = {
                {R.id.me_top_layout, MyInformationActivity.class}, {R.id.my_point, IntegralShopActivity.class},
                {R.id.me_integral_layout, IntegralShopActivity.class},
                {R.id.shop_collect_LinearLayout, CollectShopListActivity.class},
                {R.id.goods_collect_LinearLayout, CollectListActivity.class},
                {R.id.me_purse, ChargWebViewActivity.class}, {R.id.balance, ChargWebViewActivity.class},
                {R.id.me_footprint_layout, MyFootprintActivity.class}, {R.id.me_feed_layout, MyFeedActivity.class},
                {R.id.me_message_layout, MessageListActivity.class}, {R.id.me_address_layout, AddressListActivity.class},
                {R.id.me_updatepwd_layout, EditMyPwdActivity.class}, {R.id.me_move_layout, MoreActivity.class}};
        for (Object[] row : rows) {
            // Entries of an Object[][] come back as Object, hence the unchecked cast and the
            // Integer unboxing below.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
            tap(me.findViewById((Integer) row[0]), screen);
        }
        int[] orders = {R.id.me_order_layout, R.id.top_menu_1, R.id.top_menu_2, R.id.top_menu_3, R.id.top_menu_4};
        // The status values run "0" to "3" and then "5". For example, i = 4 taps top_menu_4 and
        // expects status "5".
        String[] status = {"0", "1", "2", "3", "5"};
        for (int i = 0; i < orders.length; i++) {
            assertEquals(status[i], tap(me.findViewById(orders[i]), MyOrderActivity.class).getStringExtra("status"));
        }
        Intent record = tap(me.findViewById(R.id.recharge_record), WebViewActivity.class);
        assertTrue(record.getStringExtra("URL").endsWith("/chongzhi_list?u_id=1"));
        Intent one = tap(me.findViewById(R.id.me_one_layout), WebViewActivity.class);
        assertTrue(one.getStringExtra("URL").endsWith("/yy_list?u_id=1"));
    }

    @Test
    public void servicePhoneFromTheKeyTableShowsInADialogAndCalls() {
        server.store().setSetting("service_tel", "0551-65550000");
        launch();
        View me = open(R.id.main_tab_five).getView();
        me.findViewById(R.id.me_phone_layout).performClick();
        // The loading dialog is a ProgressDialog. The test waits until the latest dialog is
        // another kind, the one showing the phone number.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("0551-65550000", dialogMessage());
        confirm();
        // The call is started from the tab host activity itself, so its next started intent is
        // read directly rather than through next().
        Intent call = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0551-65550000", call.getDataString());
    }
}
