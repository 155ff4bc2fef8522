/*
 * Checks the cart web page in two hosts, CartActivity and the fourth tab of TabMainActivity. It
 * calls the JavaScript bridge methods the page would call and reads the intents they start. The
 * loaded URL carries the signed-in user's id, 0 before sign-in and 1 after. Each bridge call's
 * arguments are checked as they arrive in the started screen's extras.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CartActivity;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.SubmitOrderActivitys;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;

/** The cart page in CartActivity and the cart tab, and what its JavaScript interface opens. */
public class CartTest extends OrdersTestBase {

    @Test
    public void cartActivityLoadsTheUsersCartAndItsBridgeOpensCheckoutLoginGoodsAndCloses() {
        signInUser1();
        CartActivity cart = start(CartActivity.class);
        WebView web = (WebView) cart.findViewById(R.id.activity_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/shopping_cart?u_id=1"));

        // The twelve string arguments are what the page passes. Only the total, the goods string
        // and the two point figures are checked on the checkout intent.
        js(web, "android", "openSubmitOrder", "64.00", "0", "http://list", "0", "2", "3:2", "50", "t1", "1", "1", "500", "1000");
        Intent checkout = next(SubmitOrderActivitys.class);
        assertEquals("64.00", checkout.getStringExtra("total_money"));
        assertEquals("3:2", checkout.getStringExtra("data"));
        assertEquals("500", checkout.getStringExtra("max_integral"));
        assertEquals("1000", checkout.getStringExtra("my_integral"));

        js(web, "android", "openLogin");
        next(YFLoginActivity.class);
        assertEquals("请登录后操作", toast());
        js(web, "android", "openGoods", "腰果", "http://goods", "http://img");
        assertEquals("http://goods", next(GoodsDetailsWebActivity.class).getStringExtra("message_url"));
        js(web, "android", "openFinish");
        assertTrue(cart.isFinishing());
    }

    @Test
    public void cartTabLoadsTheCartOfTheUserWhenChosenAndGoesShoppingOnTheHomeTab() {
        TabMainActivity tabs = start(TabMainActivity.class);
        ViewGroup strip = tabs.findViewById(R.id.tabmain_indicator);
        strip.getChildAt(3).performClick();
        WebView web = (WebView) tabs.findViewById(R.id.activity_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/shopping_cart?u_id=0"));
        // Signing in alone does not reload the tab. Leaving for tab 0 and coming back to tab 3
        // loads the cart again with u_id=1.
        signInUser1();
        strip.getChildAt(0).performClick();
        strip.getChildAt(3).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/shopping_cart?u_id=1"));

        js(web, "android", "openSubmitOrder", "64.00", "0", "http://list", "0", "2", "3:2", "50", "t1", "1", "1", "500", "1000");
        assertEquals("64.00", next(SubmitOrderActivitys.class).getStringExtra("total_money"));
        // Here openFinish opens TabMainActivity on tab index 0, whereas in CartActivity it
        // finishes the screen.
        js(web, "android", "openFinish");
        assertEquals("0", next(TabMainActivity.class).getStringExtra("tab_index"));
    }
}
