/*
 * Drives phone top-up and travel payments end to end. Each test starts a CouponsWebViewActivity
 * page, fires its JavaScript bridge with an order's fields, follows to the pay screen, and checks
 * four things: the amount shown, the dialog or payment result, and the order and the balance the
 * server then holds. page() must run before the bridge call, since that call needs the web view
 * page() has just created. Amounts are traced from a balance passed in the call to the user's
 * stored my_money.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CouponsWebViewActivity;
import com.obveria.yifushop.activity.OrderOkActivity;
import com.obveria.yifushop.activity.PhoneTopUpActivity;
import com.obveria.yifushop.activity.TourismPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Phone top-up (hfcz) and travel (lvyou) from the pages CouponsWebViewActivity shows. */
public class TopUpTest extends OrdersTestBase {

    /**
     * Replaced on every page() call, so it always refers to the page the latest bridge call went
     * through.
     */
    private CouponsWebViewActivity pageActivity;

    /** A page of CouponsWebViewActivity (as a home navigation link opens it). */
    private WebView page() {
        pageActivity = start(CouponsWebViewActivity.class, "web_url", "phone_web/card", "web_url_title", "充值");
        return (WebView) pageActivity.findViewById(R.id.coupons_webview_wb);
    }

    private PhoneTopUpActivity topUp(String cardId, String balance) {
        // The final argument is the balance the pay screen compares with the 49.50 price.
        js(page(), "Android", "hfcz", "1", cardId, "13800000001", "49.50", "t1", balance);
        return follow(PhoneTopUpActivity.class);
    }

    @Test
    public void phoneTopUpPaysFromACoveringBalanceOrSendsTheRestToPayment() {
        signInUser1();
        // 100.00 covers 49.50, so the whole sum is labelled as a balance payment, the order is
        // marked paid (status 2) and the stored balance is 50.50 (100.00 − 49.50).
        PhoneTopUpActivity t = topUp("1", "100.00");
        assertEquals("49.5余额支付", text(t, R.id.phone_top_up_totel_money));
        click(t, R.id.phone_top_up_totel_sure_btn);
        assertEquals("本次使用余额¥49.5", dialogMessage());
        confirm();
        assertEquals("成功支付￥49.5余额支付", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("2", lastOrder().getString("status"));
        assertEquals("50.50", user("1").getString("my_money"));

        // A 10.00 balance leaves 39.5 to pay online. After the cancel the order stays in status 1
        // with pay_amount 39.50, and the stored balance still ends 10.00 lower, at 40.50.
        t = topUp("1", "10.00");
        assertEquals("39.5", text(t, R.id.phone_top_up_totel_money));
        click(t, R.id.phone_top_up_totel_sure_btn);
        pay(t, "cancel");
        assertEquals("支付已取消", dialogMessage());
        assertTrue(t.isFinishing());
        assertEquals("1", lastOrder().getString("status"));
        assertEquals("39.50", lastOrder().getString("pay_amount"));
        assertEquals("40.50", user("1").getString("my_money"));

        // For card id 9 the test only requires that the progress dialog closes and that the back
        // button finishes the screen.
        t = topUp("9", "10.00");
        click(t, R.id.phone_top_up_totel_sure_btn);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(t, R.id.phone_top_up_back);
        assertTrue(t.isFinishing());
    }

    @Test
    public void phoneTopUpPaysFromAnEqualBalanceOrByWeChatAndEndsItsProgressWhenOffline() {
        signInUser1();
        // A balance exactly equal to the 49.50 price is also paid wholly from balance, so equality
        // counts as covering the price.
        PhoneTopUpActivity t = topUp("1", "49.50");
        assertEquals("49.5余额支付", text(t, R.id.phone_top_up_totel_money));
        click(t, R.id.phone_top_up_totel_sure_btn);
        confirm();
        follow(OrderOkActivity.class);
        assertEquals("2", lastOrder().getString("status"));

        t = topUp("1", "10.00");
        // Choosing WeChat unchecks Alipay, and the cancelled order records pay_type 2.
        click(t, R.id.phone_top_up_wechat_rb);
        assertFalse(((RadioButton) t.findViewById(R.id.phone_top_up_alipay_rb)).isChecked());
        click(t, R.id.phone_top_up_totel_sure_btn);
        pay(t, "cancel");
        assertEquals("2", lastOrder().getString("pay_type"));

        t = topUp("1", "10.00");
        // With no server the request fails, and the test needs the progress dialog dismissed
        // rather than left showing.
        noServer();
        click(t, R.id.phone_top_up_totel_sure_btn);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private TourismPayActivity travel(String balance) {
        js(page(), "Android", "lvyou", "2", "99.00", "小明", "13800000001", "2017-06-01", "1", "t1", "1", "1000", "4900", balance);
        return follow(TourismPayActivity.class);
    }

    @Test
    public void travelPaysFromACoveringBalanceOrOnlineThroughPayment() {
        signInUser1();
        // A balance of 100.00 covers the 99.00 price, so the order is paid at once (status 2) and
        // 1.00 is left.
        TourismPayActivity t = travel("100.00");
        click(t, R.id.my_hui_button);
        assertEquals("订单提交成功", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("2", lastOrder().getString("status"));
        assertEquals("1.00", user("1").getString("my_money"));

        t = travel("1.00");
        // Typing 300 and then clearing the field leaves no points applied, which the order's
        // points value of 0 later confirms.
        type(t, R.id.cust_jinqian, "300");
        type(t, R.id.cust_jinqian, "");
        // Selecting balance shows the selected icon. With 1.00 of balance, the Alipay part is 98.0
        // (99.00 − 1.00) and my_money reaches 0.00.
        click(t, R.id.rl_dingdan_yuer);
        assertEquals(R.drawable.orderaplay_sel, shadowOf(((ImageView) t.findViewById(R.id.iv_dingdan_yuer)).getDrawable()).getCreatedFromResId());
        click(t, R.id.rl_zhifubao);
        click(t, R.id.my_hui_button);
        pay(t, "success");
        assertEquals("成功支付￥98.0", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("2", lastOrder().getString("status"));
        assertEquals("0", lastOrder().getString("points"));
        assertEquals("0.00", user("1").getString("my_money"));
    }

    @Test
    public void travelPaysFromAnEqualBalanceAndTakesNoPointsWhenNoneAreAvailable() {
        signInUser1();
        // The stored balance is set to 99 so that it equals the 99.00 price exactly.
        server.store().setBalance("1", "99");
        TourismPayActivity t = travel("99.00");
        click(t, R.id.my_hui_button);
        assertEquals("订单提交成功", text(follow(OrderOkActivity.class), R.id.money));
        assertEquals("0.00", user("1").getString("my_money"));

        // Same order, but an empty value stands where 1000 was passed before. Typing any points
        // then draws the not-enough-points toast and empties the field.
        js(page(), "Android", "lvyou", "2", "99.00", "小明", "13800000001", "2017-06-01", "1", "t1", "1", "", "4900", "1.00");
        t = follow(TourismPayActivity.class);
        type(t, R.id.cust_jinqian, "1");
        assertEquals("对不起,您的积分不足!", toast());
        assertEquals("", text(t, R.id.cust_jinqian));
    }
}
