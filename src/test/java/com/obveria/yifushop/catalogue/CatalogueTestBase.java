package com.obveria.yifushop.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obveria.yifushop.ShopTestBase;
import com.pullrefresh.ui.PullToRefreshBase;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers the catalogue tests share: starting screens, following hand-overs, pulling lists. */
abstract class CatalogueTestBase extends ShopTestBase {

    static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen started last, checked to be cls; earlier starts are dropped. */
    static Intent started(Class<?> cls) {
        Intent last = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", last);
        forgetStarts();
        assertEquals(cls.getName(), last.getComponent().getClassName());
        return last;
    }

    static void forgetStarts() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Pull down: the list asks for page 1 again. */
    static void pullDown(PullToRefreshBase<?> list) {
        list.doPullRefreshing(true, 0);
        tick(10);
    }

    /** Pull up: taps the load-more footer. */
    static void pullUp(PullToRefreshBase<?> list) {
        ((ViewGroup) list).getChildAt(2).performClick();
    }

    static String footer(PullToRefreshBase<?> list) {
        return ((TextView) ((ViewGroup) list).getChildAt(2)).getText().toString();
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of view id in every row the list shows. */
    static String names(AdapterView<?> v, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            b.append(i > 0 ? "," : "").append(text(v.getAdapter().getView(i, null, v), id));
        }
        return b.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitCount(final AdapterView<?> list, final int n) {
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    /** Like waitFor, and lets the clock run so that delayed refreshes happen too. */
    static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            tick(50);
            return condition.call();
        });
    }
}
