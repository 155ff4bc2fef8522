package com.obveria.yifushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.app.UserPF;
import com.obveria.yifushop.fragment.CartFragment;
import com.obveria.yifushop.fragment.ChatFragment;
import com.obveria.yifushop.fragment.ClassifyFragment;
import com.obveria.yifushop.fragment.HomeFragment;
import com.obveria.yifushop.fragment.IndexFragment;
import com.obveria.yifushop.fragment.MeFragment;
import com.obveria.yifushop.fragment.MyFragment;
import com.obveria.yifushop.fragment.SendFragment;
import com.obveria.yifushop.wxapi.WXPayEntryActivity;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Starts a fresh server replacement for each test and points the app's server setting at it,
 * and holds the helpers every area's tests share: waiting for replies (which arrive on other
 * threads and are handed to the main looper), following started screens, reading and using views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Application app;
    private final Map<Activity, Intent> intents = new IdentityHashMap<Activity, Intent>();

    /**
     * The tab fragments keep their one instance in a static field, which outlives an activity;
     * each test starts as a freshly launched app does, with none.
     */
    @Before
    public void forgetTabFragments() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[] {HomeFragment.class, ClassifyFragment.class, ChatFragment.class,
                CartFragment.class, MyFragment.class, IndexFragment.class, SendFragment.class, MeFragment.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void pointAtServer() {
        server = ShopServer.start(0);
        app = RuntimeEnvironment.getApplication();
        serverUrl(server.url("/"));
    }

    /** Points the app at another server address. */
    protected void serverUrl(String url) {
        app.getSharedPreferences("base_setting", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
    }

    /** Points the app at a port nothing can listen on, so that each request fails. */
    protected void noServer() {
        serverUrl("http://127.0.0.1:0/");
    }

    @After
    public void stopServer() {
        server.stop();
        WXPayEntryActivity.payResult = "cancel";
    }

    /**
     * Logs in through the login screen as a user does, and waits until the screen has closed.
     * The seeded users are 13800000001 / 123456 (with a city) and 13800000002 / 654321.
     */
    protected void signIn(String phone, String password) {
        YFLoginActivity login = start(YFLoginActivity.class);
        type(login, R.id.yifu_login_user_phone_edittext, phone);
        type(login, R.id.yifu_login_user_pwd_edittext, password);
        click(login, R.id.yifu_login_login_btn);
        waitFor(login::isFinishing);
    }

    protected static UserPF pf() {
        return ShopApplication.UserPF;
    }

    /** The server's row of the user with this id. */
    protected JSONObject user(String uId) {
        return server.store().row("users", "u_id", uId);
    }

    /** The order the server took last. */
    protected JSONObject lastOrder() {
        List<JSONObject> orders = server.store().rows("orders");
        return orders.get(orders.size() - 1);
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

    /**
     * Runs the main looper, its clock moving on with the wall clock, until the condition holds;
     * fails after ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the given time pass: the main looper runs for it, and its clock moves on by it, so that
     * pending replies arrive and delayed work (refreshes, countdowns) happens.
     */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a screen as the system does, with string extras given as name, value, ... */
    protected <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(cls, intent);
    }

    /** Starts the screen the intent names, as the system does. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        intents.put(a, intent);
        return a;
    }

    /**
     * Waits until a screen is started, and returns the intent of the one started last, checked to
     * name cls; earlier starts are dropped.
     */
    protected static Intent next(Class<?> cls) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        forgetStarts();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Drops the screens started so far (the login screen a logged-out start opens, say). */
    protected static void forgetStarts() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Waits until a screen is started, and starts it, checked to be cls, as the system does. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return start(cls, next(cls));
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    protected void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(intents.get(callee), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The non-empty texts shown under a view, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.getHeight() > 0
                && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types into a field as the keyboard does, editing the text in place. */
    protected static void type(Activity a, int id, String s) {
        EditText e = a.findViewById(id);
        e.getText().replace(0, e.length(), s);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until this text is the latest toast. */
    protected static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the positive button of the latest dialog. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
    }

    /**
     * Runs the payment component on the charge the screen sent to it. "success" sets the stand-in
     * to paid (test code only) and has the server settle the charge, as the payment channel would.
     */
    protected void pay(Activity from, String result) {
        WXPayEntryActivity.payResult = result;
        WXPayEntryActivity p = follow(WXPayEntryActivity.class);
        String charge = p.getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        if (result.equals("success")) {
            server.store().payCharge(JSON.parseObject(charge).getString("id"));
        }
        back(from, p);
    }

    /** Calls a page's JavaScript interface method as the page does. */
    protected static void js(WebView web, String name, String method, String... args) {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        assertNotNull(bridge);
        for (Method m : bridge.getClass().getMethods()) {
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

    /** Waits until the list holds n rows. */
    protected static void waitCount(AdapterView<?> list, int n) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    /** The list of a pulled list screen, once it holds n rows. */
    protected static ListView loaded(Activity a, int refreshId, int n) {
        ListView list = ((PullToRefreshListView) a.findViewById(refreshId)).getRefreshableView();
        waitCount(list, n);
        return list;
    }

    /** The view of data row i (headers aside), laid out by the list, so its listeners are the list's. */
    protected static View row(AbsListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        return list.getChildAt(i + headers(list) - list.getFirstVisiblePosition());
    }

    /** Taps data row i of the list as a finger does. */
    protected static void clickRow(AbsListView list, int i) {
        int p = i + headers(list);
        list.performItemClick(row(list, i), p, list.getItemIdAtPosition(p));
    }

    /** Long-presses row position of the list. */
    protected static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    private static int headers(AbsListView list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** Taps the "load more" footer of a pulled list (its last child). */
    protected static void loadMore(ViewGroup refresh) {
        refresh.getChildAt(refresh.getChildCount() - 1).performClick();
    }

    /** The text of a pulled list's footer. */
    protected static String footer(ViewGroup refresh) {
        return ((TextView) refresh.getChildAt(refresh.getChildCount() - 1)).getText().toString();
    }

    /** Pulls the list down: it asks for page 1 again. */
    protected static void pullDown(PullToRefreshBase<?> list) {
        list.doPullRefreshing(true, 0);
        settle(10);
    }
}
