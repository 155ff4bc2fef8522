package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.wxapi.WXPayEntryActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the orders area: following started screens, the payment component, pages' bridges. */
public abstract class OrdersTestBase extends ShopTestBase {
    private final Map<Activity, Intent> intents = new IdentityHashMap<Activity, Intent>();

    @After
    public void unpaid() {
        WXPayEntryActivity.payResult = "cancel";
    }

    /** Signs in as the seeded user 1 and caches the balance as the my tab does. */
    protected void signInUser1() {
        signIn("13800000001", "123456");
        ShopApplication.UserPF.saveBalance(user("1").getString("my_money"));
    }

    protected JSONObject user(String uId) {
        return server.store().row("users", "u_id", uId);
    }

    /** The live rows of a server table, for seeding test data. */
    @SuppressWarnings("unchecked")
    protected List<JSONObject> table(String name) {
        try {
            Method m = server.store().getClass().getDeclaredMethod("table", String.class);
            m.setAccessible(true);
            return (List<JSONObject>) m.invoke(server.store(), name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        intents.put(a, i);
        return a;
    }

    /** Waits until the screen starts another, and starts that one as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(final Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return start(expected, i);
    }

    /** The next screen started, checked and not started. */
    protected Intent next(final Activity from, Class<?> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    protected void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(intents.get(callee), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * Runs the payment component on the charge the screen sent to it. "success" sets the stand-in
     * to paid (test code only) and has the server settle the charge, as the payment channel would.
     */
    protected void pay(Activity from, String result) {
        WXPayEntryActivity.payResult = result;
        WXPayEntryActivity p = follow(from, WXPayEntryActivity.class);
        String charge = p.getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        if (result.equals("success")) {
            server.store().payCharge(JSON.parseObject(charge).getString("id"));
        }
        back(from, p);
    }

    /** Runs posted and delayed work (pull-to-refresh starts after 100 ms). */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Calls a page's JavaScript interface method as the page does. */
    protected static void js(WebView web, String name, String method, String... args) {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        assertNotNull(bridge);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, (Object[]) args);
                    return;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + method);
    }

    /** Taps a pulled list's "load more" footer. */
    protected static void tapFooter(Activity a, int refreshId) {
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(refreshId);
        p.getChildAt(p.getChildCount() - 1).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Types into a field as the keyboard does, editing the text in place. */
    protected static void type(EditText e, String s) {
        e.getText().replace(0, e.length(), s);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until this text is the latest toast. */
    protected static void waitToast(final String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }
}
