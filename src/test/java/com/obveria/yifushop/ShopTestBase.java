package com.obveria.yifushop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.CartFragment;
import com.obveria.yifushop.fragment.ChatFragment;
import com.obveria.yifushop.fragment.ClassifyFragment;
import com.obveria.yifushop.fragment.HomeFragment;
import com.obveria.yifushop.fragment.IndexFragment;
import com.obveria.yifushop.fragment.MeFragment;
import com.obveria.yifushop.fragment.MyFragment;
import com.obveria.yifushop.fragment.SendFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Starts a fresh server replacement for each test and points the app's server setting at it,
 * and waits for replies, which arrive on other threads and are handed to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Application app;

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
        app.getSharedPreferences("base_setting", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in through the login screen as a user does, and waits until the screen has closed.
     * The seeded users are 13800000001 / 123456 (with a city) and 13800000002 / 654321.
     */
    protected void signIn(String phone, String password) {
        YFLoginActivity login = Robolectric.buildActivity(YFLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.yifu_login_user_phone_edittext)).setText(phone);
        ((EditText) login.findViewById(R.id.yifu_login_user_pwd_edittext)).setText(password);
        login.findViewById(R.id.yifu_login_login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets pending replies arrive: runs the main looper for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
