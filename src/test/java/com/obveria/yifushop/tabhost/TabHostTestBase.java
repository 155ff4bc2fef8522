package com.obveria.yifushop.tabhost;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.fragment.TabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The second tab host as the user starts it: its own launcher entry.
 */
abstract class TabHostTestBase extends ShopTestBase {
    ActivityController<TabActivity> controller;
    TabActivity tab;

    /** Starts TabActivity from the launcher and waits for the index tab's shop list. */
    TabActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, TabActivity.class);
        controller = Robolectric.buildActivity(TabActivity.class, launcher).setup();
        tab = controller.get();
        waitFor(() -> shops().getCount() > 1);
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
        settle(0);
        return shown();
    }

    /** As returning to the tab host from another screen. */
    void comeBack() {
        controller.pause().stop().restart().start().resume();
        settle(0);
    }

    /** Taps the view and returns the screen it started, checking its class. */
    static Intent tap(View v, Class<? extends Activity> screen) {
        v.performClick();
        return next(screen);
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
