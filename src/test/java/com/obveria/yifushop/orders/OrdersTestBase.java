package com.obveria.yifushop.orders;

import com.obveria.yifushop.ShopTestBase;

/** The orders tests buy as the seeded user 1. */
public abstract class OrdersTestBase extends ShopTestBase {

    /** Signs in as the seeded user 1 and caches the balance as the my tab does. */
    protected void signInUser1() {
        signIn("13800000001", "123456");
        pf().saveBalance(user("1").getString("my_money"));
    }
}
