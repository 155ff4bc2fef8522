/*
 * Exercises the order list, the service order list and the order page's android_orderdetails
 * bridge as user 1. seedOrder copies order 1 into new rows of the server's orders table with a
 * chosen id and status and an amount of 69.70. orderPage opens the order page for an id on the
 * test server. Results are checked on the lists, in the started intents and in the server's orders
 * and comments rows.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.EvaluateActivity;
import com.obveria.yifushop.activity.EvaluateListActivity;
import com.obveria.yifushop.activity.MyOrderActivity;
import com.obveria.yifushop.activity.MyServiceOrderActivity;
import com.obveria.yifushop.activity.OrderDetailsWebActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My orders, service orders and the order page's JavaScript interface. */
public class OrdersTest extends OrdersTestBase {

    /** A copy of seeded order 1 under a new id with another status. */
    private JSONObject seedOrder(String id, String status) {
        JSONObject o = new JSONObject(true);
        // The new row starts from order 1's fields; only the id, status and amount differ.
        o.putAll(server.store().row("orders", "order_id", "1"));
        o.put("order_id", id);
        o.put("status", status);
        o.put("pay_amount", "69.70");
        table("orders").add(o);
        return o;
    }

    @Test
    public void myOrdersByTabAndPageOpenAnOrderAndDeleteOnlyWhereAllowed() {
        signInUser1();
        // Ten orders with status 4, ids 10 to 19, make 12 in the all tab: 10 on the first page and
        // 2 more after loading more.
        for (int i = 10; i < 20; i++) {
            seedOrder("" + i, "4");
        }
        MyOrderActivity orders = start(MyOrderActivity.class, "status", "0");
        ListView l = loaded(orders, R.id.my_order_refresh_listview, 10);
        loadMore(orders.findViewById(R.id.my_order_refresh_listview));
        waitCount(l, 12);

        // The review tab holds only order 1. A long press there opens no dialog.
        click(orders, R.id.my_order_type_review);
        waitCount(l, 1);
        l.performItemClick(null, 0, 0);
        assertTrue(next(OrderDetailsWebActivity.class).getStringExtra("message_url").endsWith("order_id=1"));
        longPress(l, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // In the all tab the newest order, 19, comes first. Deleting it removes its server row,
        // and the reloaded list again shows 10 orders with 18 first.
        click(orders, R.id.my_order_type_all);
        waitCount(l, 10);
        longPress(l, 0);
        assertEquals("确定删除订单", dialogMessage());
        confirm();
        waitToast("订单删除成功");
        assertNull(server.store().row("orders", "order_id", "19"));
        waitFor(() -> l.getAdapter().getCount() == 10 && ((com.obveria.yifushop.entity.MyOrderEntity) l.getAdapter().getItem(0)).getOrder_id().equals("18"));
    }

    @Test
    public void serviceOrdersListTheUsersServiceOrdersAndOpenThem() {
        signInUser1();
        MyServiceOrderActivity orders = start(MyServiceOrderActivity.class, "status", "0");
        // User 1 has one service order, order 3, and tapping it opens that order's page.
        ListView l = loaded(orders, R.id.my_order_refresh_listview, 1);
        l.performItemClick(null, 0, 0);
        assertTrue(next(OrderDetailsWebActivity.class).getStringExtra("message_url").endsWith("order_id=3"));
    }

    private OrderDetailsWebActivity orderPage(String orderId) {
        return start(OrderDetailsWebActivity.class, "title", "订单详情", "message_url",
                server.url("/page/order?order_id=" + orderId));
    }

    @Test
    public void orderPagePaysAnUnpaidOrderThroughThePaymentComponent() {
        signInUser1();
        seedOrder("20", "1");
        OrderDetailsWebActivity page = orderPage("20");
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        // Cancelling payment of order 20 shows a dialog. Confirming the dialog closes the page,
        // and the order stays at status 1.
        js(web, "android_orderdetails", "openPay", "69.70", "20");
        pay(page, "cancel");
        assertEquals("支付已取消", dialogMessage());
        confirm();
        assertTrue(page.isFinishing());
        assertEquals("1", server.store().row("orders", "order_id", "20").getString("status"));

        page = orderPage("20");
        web = (WebView) page.findViewById(R.id.activity_webview);
        // Loading about:blank first shows that a successful payment reloads the order page, with
        // order 20 now at status 2.
        web.loadUrl("about:blank");
        js(web, "android_orderdetails", "openPay", "69.70", "20");
        pay(page, "success");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("order_id=20"));
        assertEquals("2", server.store().row("orders", "order_id", "20").getString("status"));

        // A service order that needs no payment gets a toast only.
        js(web, "android_orderdetails", "openServicePay", "3", "68.00");
        waitToast("该订单无需支付");
    }

    @Test
    public void orderPageReviewsTheOrdersGoodsRefusingAnEmptyReviewAndCallsTheShop() {
        signInUser1();
        OrderDetailsWebActivity page = orderPage("1");
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        js(web, "android_orderdetails", "openEvaluate", "1");
        EvaluateListActivity goods = follow(EvaluateListActivity.class);
        ListView l = goods.findViewById(R.id.evaluate_list);
        waitCount(l, 2);
        // Order 1 has two goods. The second, goods 7, is reviewed: an empty review is refused, and
        // the typed one is saved with a 5.0 star level.
        l.performItemClick(null, 1, 0);
        EvaluateActivity review = follow(EvaluateActivity.class);
        click(review, R.id.window_head_right_image_one);
        assertEquals("请输入评价内容", toast());
        type(review, R.id.dish_review_pingjia, "很好吃");
        click(review, R.id.window_head_right_image_one);
        waitFor(review::isFinishing);
        assertEquals("评论成功", toast());
        List<JSONObject> comments = server.store().rows("comments");
        JSONObject c = comments.get(comments.size() - 1);
        assertEquals("很好吃", c.getString("content"));
        assertEquals("7", c.getString("goods_id"));
        assertEquals("5.0", c.getString("star_level"));

        // The other goods is reviewed elsewhere meanwhile: back in front, the list shows none.
        js(web, "android_orderdetails", "openEvaluate", "1");
        goods = follow(EvaluateListActivity.class);
        ListView rest = goods.findViewById(R.id.evaluate_list);
        settle(300);
        assertEquals(1, rest.getChildCount());
        // Marking every item of order 1 as commented, then pausing and resuming the list, makes it
        // fetch again and show none.
        for (Object it : server.store().row("orders", "order_id", "1").getJSONArray("items")) {
            ((JSONObject) it).put("commented", "1");
        }
        backToFront(goods);
        settle(300);
        assertEquals(0, rest.getChildCount());

        // cell takes a bare number and openTel takes a tel: URI; both start a dial intent.
        js(web, "android_orderdetails", "cell", "0551-65550000");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0551-65550000", call.getDataString());
        js(web, "android_orderdetails", "openTel", "tel:0551-65550001");
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }
}
