/*
 * Covers the two checkout screens, SubmitOrderActivitys opened by the cart page and
 * SubmitOrderActivity opened by a goods page's buy button, plus the OrderOkActivity result screen.
 * Each test reaches checkout through cartCheckout or buyNow, which wait until the address line is
 * filled. The test then changes address, remark, time, points or coupon and submits, and the
 * on-screen figures are checked against the server's orders, users, carts and coupon rows. Balance
 * is set both on the server and in preferences, because the screen works from the cached value
 * while the server decides what is charged.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AddressListActivity;
import com.obveria.yifushop.activity.CartActivity;
import com.obveria.yifushop.activity.CouponsListActivity;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.InputTextActivity;
import com.obveria.yifushop.activity.OrderDetailsWebActivity;
import com.obveria.yifushop.activity.OrderOkActivity;
import com.obveria.yifushop.activity.SubmitOrderActivity;
import com.obveria.yifushop.activity.SubmitOrderActivitys;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Checkout from the cart (SubmitOrderActivitys) and buy-now (SubmitOrderActivity), and OrderOkActivity. */
public class CheckoutTest extends OrdersTestBase {

    /** The checkout the cart page opens for goods 3 x 2 (¥64), up to 500 of the user's 1000 points. */
    private SubmitOrderActivitys cartCheckout() {
        CartActivity cart = start(CartActivity.class);
        js((WebView) cart.findViewById(R.id.activity_webview), "android", "openSubmitOrder",
                "64.00", "0", "http://list", "0", "2", "3:2", "50", "t1", "1", "1", "500", "1000");
        final SubmitOrderActivitys c = follow(SubmitOrderActivitys.class);
        // Waiting for the address text makes sure the default address has arrived before a test
        // reads or submits the screen.
        waitFor(() -> text(c, R.id.address_text).length() > 0);
        return c;
    }

    @Test
    public void cartCheckoutWithAddressRemarkAndTimeIsPaidFromTheBalanceAndOpensOrderOk() {
        signInUser1();
        SubmitOrderActivitys c = cartCheckout();
        // User 1 starts with ¥100, so the whole ¥64 total is paid from the balance.
        assertEquals("64.00", text(c, R.id.all_jine_text));
        assertEquals("合肥市蜀山区长江西路100号", text(c, R.id.address_text));
        assertEquals("小明", text(c, R.id.name));

        click(c, R.id.address);
        AddressListActivity book = follow(AddressListActivity.class);
        // Picking the first address returns it to checkout, whose phone line then shows that
        // address's number.
        loaded(book, R.id.address_list_refresh_listview, 1).performItemClick(null, 0, 0);
        waitFor(book::isFinishing);
        back(c, book);
        assertEquals("13800000001", text(c, R.id.phone));

        click(c, R.id.remark);
        InputTextActivity remark = follow(InputTextActivity.class);
        type(remark, R.id.input_text_edit, "放门口");
        click(remark, R.id.window_head_right_image_one);
        back(c, remark);
        assertEquals("放门口", text(c, R.id.remark_text));

        click(c, R.id.time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting 9 and 5 and pressing the positive button gives the time with leading zeros,
        // 09:05.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", text(c, R.id.time_sel));

        click(c, R.id.good_list);
        assertEquals("http://list", next(WebViewActivity.class).getStringExtra("URL"));

        // Because ¥64 fits in the balance, submitting asks to confirm a balance payment. After
        // confirming, the order is status 2, the remark and time reach the server, the balance
        // drops to 100 - 64 = 36.00 and the cart rows are gone.
        click(c, R.id.sure_btn);
        assertEquals("本次使用余额￥64.0余额支付", dialogMessage());
        confirm();
        OrderOkActivity ok = follow(OrderOkActivity.class);
        assertEquals("成功支付￥64.00", text(ok, R.id.money));
        JSONObject order = lastOrder();
        assertEquals("2", order.getString("status"));
        assertEquals("放门口", order.getString("remark"));
        assertEquals("09:05", order.getString("ship_time"));
        assertEquals("36.00", user("1").getString("my_money"));
        assertTrue(server.store().rows("carts").isEmpty());

        click(ok, R.id.takeout_shop_btn);
        assertEquals("0", next(TabMainActivity.class).getStringExtra("tab_index"));
        click(ok, R.id.takeout_bill_btn);
        assertTrue(next(OrderDetailsWebActivity.class).getStringExtra("message_url")
                .endsWith("/page/order?order_id=" + order.getString("order_id")));
    }

    @Test
    public void balanceShortOfTheTotalSendsTheRestToPaymentWhoseUnpaidAnswerShowsCancel() {
        signInUser1();
        // With ¥10 on both the server and the cache, the ¥64 total leaves 64 - 10 = 54.0 to pay by
        // other means.
        server.store().setBalance("1", "10");
        pf().saveBalance("10");
        SubmitOrderActivitys c = cartCheckout();
        assertEquals("54.0", text(c, R.id.total_money));
        click(c, R.id.sure_btn);
        // Cancelling the payment still leaves an unpaid order with 54.00 to pay, and the ¥10
        // balance is already taken.
        pay(c, "cancel");
        assertEquals("支付已取消", dialogMessage());
        assertEquals("1", lastOrder().getString("status"));
        assertEquals("54.00", lastOrder().getString("pay_amount"));
        assertEquals("0.00", user("1").getString("my_money"));

        // The app still believes in ¥100: the server refuses and the progress dialog goes away.
        pf().saveBalance("100");
        // The server balance is now 0.00 while the cache says 100, so the screen offers a balance
        // payment that the server refuses.
        c = cartCheckout();
        click(c, R.id.sure_btn);
        confirm();
        waitToast("余额不足");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyNowUnpaidShowsCancelAndClosesAndAPaidGroupOrderOpensOrderOk() {
        signInUser1();
        server.store().setBalance("1", "0");
        pf().saveBalance("0");
        SubmitOrderActivity c = buyNow("29.90", "1", "1");
        assertEquals("29.9", text(c, R.id.total_money));
        // 2000 points are refused with a toast. 300 points take ¥3 off 29.9, giving 26.9.
        type(c, R.id.submit_integral_et, "2000");
        assertEquals("已超过您的最大积分", toast());
        type(c, R.id.submit_integral_et, "300");
        assertEquals("26.9", text(c, R.id.total_money));
        click(c, R.id.sure_btn);
        pay(c, "cancel");
        assertEquals("支付已取消", dialogMessage());
        // The cancelled buy-now screen closes itself. The order stays unpaid, yet the 300 points
        // are spent, leaving 700 of 1000.
        assertTrue(c.isFinishing());
        JSONObject order = lastOrder();
        assertEquals("1", order.getString("status"));
        assertEquals("26.90", order.getString("pay_amount"));
        assertEquals("700", user("1").getString("integral"));

        // Goods 2 with type1 "2" makes a group order, which a successful payment marks as status
        // 2.
        c = buyNow("25.00", "2", "2");
        click(c, R.id.sure_btn);
        pay(c, "success");
        assertEquals("成功支付￥25.0", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("2", lastOrder().getString("status"));
        assertEquals("2", lastOrder().getString("type"));
    }

    /** The goods page's buy button for one item of goods (type1 "1" order, "2" group order). */
    private SubmitOrderActivity buyNow(String price, String goodsId, String type1) {
        // The goods page's bridge is android_goodsdetails rather than android, and its buy call
        // carries the goods id and the order type last.
        GoodsDetailsWebActivity goods = start(GoodsDetailsWebActivity.class, "message_url", server.goodsUrl(goodsId), "title", "商品");
        js((WebView) goods.findViewById(R.id.activity_webview), "android_goodsdetails", "openBuy",
                price, "0", "http://list", "1", goodsId, "100", "t1", "1", type1);
        final SubmitOrderActivity c = follow(SubmitOrderActivity.class);
        waitFor(() -> text(c, R.id.address_text).length() > 0);
        return c;
    }

    @Test
    public void pointsAreWithinTheUsersAndTheOrdersLimitsInHundredsAtOneYuanEach() {
        signInUser1();
        SubmitOrderActivitys c = cartCheckout();
        // The order allows at most 500 of the user's 1000 points, which is the figure shown here.
        assertEquals("500积分", text(c, R.id.sunmit_point_tv));
        // 2000 is more than the user holds and 600 is more than the order allows. Both are refused
        // with a toast, and the field is cleared.
        type(c, R.id.submit_integral_et, "2000");
        assertEquals("对不起,您的积分不足!", toast());
        assertEquals("", text(c, R.id.submit_integral_et));
        type(c, R.id.submit_integral_et, "600");
        assertEquals("对不起,积分抵扣不能超过商品50%价格", toast());
        assertEquals("", text(c, R.id.submit_integral_et));
        // 250 is accepted while typing but refused on submit, because points must come in
        // hundreds.
        type(c, R.id.submit_integral_et, "250");
        click(c, R.id.sure_btn);
        assertEquals("积分数额为100的整数倍!", toast());
        type(c, R.id.submit_integral_et, "300");
        // 300 points are worth ¥3, so 64 - 3 = 61.0 is paid from the balance. That leaves 100 - 61
        // = 39.00 and 1000 - 300 = 700 points.
        assertEquals("61.0余额支付", text(c, R.id.total_money));
        click(c, R.id.sure_btn);
        confirm();
        assertEquals("成功支付￥61.00", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("700", user("1").getString("integral"));
        assertEquals("39.00", user("1").getString("my_money"));
    }

    @Test
    public void aCouponUnderItsThresholdIsRefusedAndAPickedOneIsTakenOff() {
        signInUser1();
        SubmitOrderActivitys c = cartCheckout();
        click(c, R.id.submit_coupons_layout);
        CouponsListActivity coupons = follow(CouponsListActivity.class);
        // Of user 1's two coupons, row 1 is refused and the list stays open, while row 0 is taken
        // and the list closes.
        ListView l = loaded(coupons, R.id.coupons_list_listview, 2);
        l.performItemClick(null, 1, 0);
        assertEquals("此优惠券类型无法使用", toast());
        assertFalse(coupons.isFinishing());
        l.performItemClick(null, 0, 0);
        assertTrue(coupons.isFinishing());
        back(c, coupons);
        // The coupon takes ¥5 off, so 64 - 5 = 59.0. It is saved as coupon_money 5.00, the user
        // coupon is marked used, and the balance ends at 100 - 59 = 41.00.
        assertEquals("59.0", text(c, R.id.total_money));
        click(c, R.id.sure_btn);
        confirm();
        assertEquals("成功支付￥59.00", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("5.00", lastOrder().getString("coupon_money"));
        assertEquals("1", server.store().row("user_coupons", "cu_id", "1").getString("used"));
        assertEquals("41.00", user("1").getString("my_money"));
    }

    @Test
    public void pointsDeletedOrRefusedAreNotSentWithTheOrder() {
        signInUser1();
        SubmitOrderActivitys c = cartCheckout();
        type(c, R.id.submit_integral_et, "300");
        type(c, R.id.submit_integral_et, "");
        // Clearing the field restores 64.0, and a refused 600 leaves the field empty. The order
        // therefore carries 0 points and the user keeps all 1000.
        assertEquals("64.0余额支付", text(c, R.id.total_money));
        type(c, R.id.submit_integral_et, "600");
        assertEquals("", text(c, R.id.submit_integral_et));
        click(c, R.id.sure_btn);
        confirm();
        assertEquals("成功支付￥64.00", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("0", lastOrder().getString("points"));
        assertEquals("1000", user("1").getString("integral"));
    }

    @Test
    public void aCouponThatMakesUpForAShortBalanceHasTheBalancePay() {
        signInUser1();
        server.store().setBalance("1", "60");
        pf().saveBalance("60");
        SubmitOrderActivitys c = cartCheckout();
        // ¥60 does not cover ¥64, which leaves 4.0 for another payment. After the ¥5 coupon, the
        // 59.0 total fits in the balance, which ends at 1.00.
        assertEquals("4.0", text(c, R.id.total_money));
        click(c, R.id.submit_coupons_layout);
        CouponsListActivity coupons = follow(CouponsListActivity.class);
        loaded(coupons, R.id.coupons_list_listview, 2).performItemClick(null, 0, 0);
        back(c, coupons);
        assertEquals("59.0", text(c, R.id.total_money));
        click(c, R.id.sure_btn);
        confirm();
        assertEquals("成功支付￥59.00", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("1.00", user("1").getString("my_money"));
    }

    /** Stored empty address fields, as read back from the preferences file: strings of their own. */
    private void storeEmptyAddress() {
        // Each new String("") equals "" but is a distinct object, not the shared literal.
        pf().saveAddressSel(new String(""));
        pf().saveAddressName(new String(""));
        pf().saveAddressPhone(new String(""));
    }

    @Test
    public void emptyStoredAddressFieldsFetchTheDefaultWhichStaysWhenTheCheckoutComesBack() {
        signInUser1();
        storeEmptyAddress();
        SubmitOrderActivitys c = cartCheckout();
        // Pausing and resuming must not replace the default address that was already fetched.
        backToFront(c);
        assertEquals("合肥市蜀山区长江西路100号", text(c, R.id.address_text));
        assertEquals("小明", text(c, R.id.name));
        click(c, R.id.sure_btn);
        confirm();
        follow(OrderOkActivity.class);
        // The order goes out with the default address, id 1, even though the stored fields were
        // empty.
        assertEquals("1", lastOrder().getString("address_id"));

        // User 2 has no default address. The prompt survives a pause and resume, and submitting is
        // refused with no order created.
        signIn("13800000002", "654321");
        SubmitOrderActivity b = buyNow("29.90", "1", "1");
        assertEquals("添加默认收货地址", text(b, R.id.address_text));
        backToFront(b);
        assertEquals("添加默认收货地址", text(b, R.id.address_text));
        click(b, R.id.sure_btn);
        assertEquals("请选择收货地址", toast());
        assertNull(server.store().row("orders", "u_id", "2"));
    }

    @Test
    public void buyNowTakesPointsAndACouponOffTogetherWhateverThePayOptionAndDropsDeletedPoints() {
        signInUser1();
        server.store().setBalance("1", "0");
        pf().saveBalance("0");
        // Coupon 9 copies coupon 1 but sets full_cut to 20, and it is given to user 1 unused. That
        // makes a third coupon in the list for the 29.90 order.
        JSONObject coupon = new JSONObject(true);
        coupon.putAll(server.store().row("coupons", "coupon_id", "1"));
        coupon.put("coupon_id", "9");
        coupon.put("full_cut", "20");
        table("coupons").add(coupon);
        JSONObject uc = new JSONObject(true);
        uc.put("cu_id", "9");
        uc.put("u_id", "1");
        uc.put("coupon_id", "9");
        uc.put("used", "0");
        table("user_coupons").add(uc);

        SubmitOrderActivity c = buyNow("29.90", "1", "1");
        type(c, R.id.submit_integral_et, "300");
        click(c, R.id.submit_coupons_layout);
        CouponsListActivity coupons = follow(CouponsListActivity.class);
        loaded(coupons, R.id.coupons_list_listview, 3).performItemClick(null, 2, 0);
        back(c, coupons);
        // With 300 points (¥3) and the ¥5 coupon, 29.9 - 3 - 5 = 21.9. Choosing Alipay keeps that
        // figure, and clearing the points gives 24.9.
        assertEquals("21.9", text(c, R.id.total_money));
        click(c, R.id.alipay_rb);
        assertEquals("21.9", text(c, R.id.total_money));
        type(c, R.id.submit_integral_et, "");
        assertEquals("24.9", text(c, R.id.total_money));
        // The refused 2000 leaves no points, so the order is sent with points 0 and pay_amount
        // 24.90.
        type(c, R.id.submit_integral_et, "2000");
        assertEquals("已超过您的最大积分", toast());
        click(c, R.id.sure_btn);
        pay(c, "cancel");
        assertEquals("0", lastOrder().getString("points"));
        assertEquals("24.90", lastOrder().getString("pay_amount"));
    }

    @Test
    public void withoutADefaultAddressTheCheckoutAsksForOne() {
        signIn("13800000002", "654321");
        SubmitOrderActivitys c = cartCheckout();
        // User 2's checkout has no address to show, so submitting is refused and the server gets
        // no order for u_id 2.
        assertEquals("添加默认收货地址", text(c, R.id.address_text));
        click(c, R.id.sure_btn);
        assertEquals("请选择收货地址", toast());
        assertNull(server.store().row("orders", "u_id", "2"));
    }
}
