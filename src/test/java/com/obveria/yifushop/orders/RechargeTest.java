/*
 * Checks the recharge page, the shake page and the general web screen as user 1. Both pages call
 * zhifucard through the android bridge, and the payment helper then answers success or cancel.
 * Results show on FourInfoActivity, in the server's charges and users rows, and in the cached
 * balance.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.ChargWebViewActivity;
import com.obveria.yifushop.activity.FourInfoActivity;
import com.obveria.yifushop.activity.OneGoodsActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.activity.YyWebViewactivity;

import org.junit.Test;

/** Recharge pages, the recharge result, and the web screens by URL or key. */
public class RechargeTest extends OrdersTestBase {

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.activity_webview);
    }

    @Test
    public void paidRechargeCreditsTheBalanceRefreshesTheUsersFiguresAndShowsTheResult() {
        signInUser1();
        ChargWebViewActivity charge = start(ChargWebViewActivity.class);
        assertEquals("https://www.shop.example?u_id=1", shadowOf(web(charge)).getLastLoadedUrl());
        // A ¥50 recharge on the ¥100 balance gives 150.00, both on the server and in the
        // preferences cache.
        js(web(charge), "android", "zhifucard", "1", "1", "50", "50");
        pay(charge, "success");
        FourInfoActivity done = follow(FourInfoActivity.class);
        assertEquals("成功充值50元", text(done, R.id.money));
        assertEquals("150.00", user("1").getString("my_money"));
        assertEquals("150.00", pf().readBalance());

        click(done, R.id.takeout_bill_btn);
        WebViewActivity records = follow(WebViewActivity.class);
        assertEquals("充值记录", text(records, R.id.window_head_name));
        assertTrue(shadowOf(web(records)).getLastLoadedUrl().endsWith("chongzhi_list?u_id=1"));
    }

    @Test
    public void shakePagePaysOnlyFromItsOwnPageAndAnUnpaidAnswerShowsCancel() {
        signInUser1();
        YyWebViewactivity shake = start(YyWebViewactivity.class);
        WebView web = web(shake);
        // Until the shake page reports that it has finished loading, zhifucard starts nothing.
        // Calling onPageFinished by hand lets the second call through to payment.
        js(web, "android", "zhifucard", "1", "1", "9.90", "5");
        settle(300);
        assertNull(shadowOf(shake).getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        js(web, "android", "zhifucard", "1", "1", "9.90", "5");
        pay(shake, "cancel");
        assertEquals("支付已取消", dialogMessage());
        // Even a cancelled payment leaves a charge row with the requested 9.90.
        assertEquals("9.90", server.store().rows("charges").get(0).getString("amount"));
    }

    @Test
    public void backStepsBackAPageBeforeItClosesTheRechargeAndShakeScreens() {
        signInUser1();
        for (Activity a : new Activity[] {start(ChargWebViewActivity.class), start(YyWebViewactivity.class)}) {
            // The page loads and the user follows a link in it.
            String first = shadowOf(web(a)).getLastLoadedUrl();
            // With two history entries, the first back press goes back a page and leaves the
            // screen open on the first URL. With no history left, the second press closes the
            // screen.
            shadowOf(web(a)).pushEntryToHistory(first);
            shadowOf(web(a)).pushEntryToHistory("https://www.shop.example/next");
            pressBack(a);
            assertFalse(a.isFinishing());
            assertEquals(first, web(a).getOriginalUrl());
            pressBack(a);
            assertTrue(a.isFinishing());
        }
    }

    private static void pressBack(Activity a) {
        // Sends a full key press, down then up, as a real back key does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webScreensLoadAUrlOrThePageOfAKey() {
        signInUser1();
        WebViewActivity byUrl = start(WebViewActivity.class, "URL", "http://list", "WEB_TITLE", "商品清单详情");
        assertEquals("http://list", shadowOf(web(byUrl)).getLastLoadedUrl());
        assertEquals("商品清单详情", text(byUrl, R.id.window_head_name));
        // With WEB_URL set to the key help, the screen ends up on /page/help only later, so the
        // test waits for it.
        final WebViewActivity byKey = start(WebViewActivity.class, "WEB_URL", "help");
        waitFor(() -> server.url("/page/help").equals(shadowOf(web(byKey)).getLastLoadedUrl()));
        // OneGoodsActivity loads its page with the user's id.
        final OneGoodsActivity oneYuan = start(OneGoodsActivity.class);
        waitFor(() -> server.url("/page/yi_goods?u_id=1").equals(shadowOf(web(oneYuan)).getLastLoadedUrl()));
    }
}
