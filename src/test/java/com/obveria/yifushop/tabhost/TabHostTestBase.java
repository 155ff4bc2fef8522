package com.obveria.yifushop.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.fragment.TabActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The second tab host as the user starts it: its own launcher entry.
 */
abstract class TabHostTestBase extends ShopTestBase {
    ActivityController<TabActivity> controller;
    TabActivity tab;

    /** Starts TabActivity from the launcher and waits for the index tab's shop list. */
    TabActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, TabActivity.class);
        controller = Robolectric.buildActivity(TabActivity.class, launcher).setup();
        tab = controller.get();
        until(() -> shops().getCount() > 1);
        return tab;
    }

    /** The shop list of the index tab (its header is row 0). */
    ListView shops() {
        return find(shown().getView(), ListView.class);
    }

    /** The fragment on show. */
    Fragment shown() {
        return tab.getSupportFragmentManager().getFragments().get(0);
    }

    /** Taps a tab's radio button and returns the fragment then on show. */
    Fragment open(int radioId) {
        tab.findViewById(radioId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    /** As returning to the tab host from another screen. */
    void comeBack() {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the screen it started, checking its class. */
    Intent tap(View v, Class<? extends Activity> screen) {
        v.performClick();
        return next(screen);
    }

    Intent next(Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a view in a list row as the adapter draws it. */
    static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * Runs the main looper, advancing its clock (the lists load after a delayed pull-down), until
     * the condition holds; fails after ten seconds.
     */
    static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
