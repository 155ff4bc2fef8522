package com.obveria.yifushop.orders;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;

import com.obveria.yifushop.ShopTestBase;

import org.robolectric.RuntimeEnvironment;

/** The orders tests buy as the seeded user 1. */
public abstract class OrdersTestBase extends ShopTestBase {

    /** Signs in as the seeded user 1 and caches the balance as the my tab does. */
    protected void signInUser1() {
        signIn("13800000001", "123456");
        pf().saveBalance(user("1").getString("my_money"));
    }

    /** Has the screen go behind another and come back to the front, as when the user returns to it. */
    protected static void backToFront(Activity a) {
        Instrumentation i = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
    }
}
