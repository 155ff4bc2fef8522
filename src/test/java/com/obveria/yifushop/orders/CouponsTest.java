/*
 * Seeds ten extra unused coupons for user 1 and pages through the coupon list. It then opens the
 * coupon page from the list's add button and closes it with that page's back button.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CouponsListActivity;
import com.obveria.yifushop.activity.CouponsWebViewActivity;

import org.junit.Test;

/** Browsing the user's coupons page by page, and the coupon page. */
public class CouponsTest extends OrdersTestBase {

    @Test
    public void browseTheUsersCouponsPageByPageAndOpenTheCouponPage() {
        signInUser1();
        // Ten more rows, cu_id 10 to 19, on top of the two seeded ones make 12: a first page of
        // 10, then 2 more after loading more.
        for (int i = 10; i < 20; i++) {
            JSONObject uc = new JSONObject(true);
            uc.put("cu_id", "" + i);
            uc.put("u_id", "1");
            uc.put("coupon_id", "1");
            uc.put("used", "0");
            table("user_coupons").add(uc);
        }
        CouponsListActivity coupons = start(CouponsListActivity.class);
        ListView l = loaded(coupons, R.id.coupons_list_listview, 10);
        loadMore(coupons.findViewById(R.id.coupons_list_listview));
        waitCount(l, 12);
        // When the list is opened directly rather than from checkout, tapping a coupon does not
        // close it.
        l.performItemClick(null, 0, 0);
        assertFalse(coupons.isFinishing());

        click(coupons, R.id.coupons_list_add);
        CouponsWebViewActivity page = follow(CouponsWebViewActivity.class);
        assertEquals("领券", text(page, R.id.coupons_webview_title));
        WebView web = (WebView) page.findViewById(R.id.coupons_webview_wb);
        // The page URL carries the signed-in user's id.
        assertEquals("https://www.shop.example/index.php/phone_web/coupon/index?u_id=1", shadowOf(web).getLastLoadedUrl());
        click(page, R.id.coupons_webview_back);
        assertTrue(page.isFinishing());
    }
}
