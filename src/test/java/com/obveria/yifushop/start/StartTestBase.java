package com.obveria.yifushop.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.fragment.CartFragment;
import com.obveria.yifushop.fragment.ChatFragment;
import com.obveria.yifushop.fragment.ClassifyFragment;
import com.obveria.yifushop.fragment.HomeFragment;
import com.obveria.yifushop.fragment.MyFragment;
import com.obveria.yifushop.fragment.TabMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the start tests: the tabs, their pages, and what a page shows. */
public abstract class StartTestBase extends ShopTestBase {
    protected static final Class<?>[] PAGES = {HomeFragment.class, ClassifyFragment.class,
            ChatFragment.class, CartFragment.class, MyFragment.class};
    protected ActivityController<TabMainActivity> tabs;

    /** Opens the tabs as the launcher does and lets the first replies arrive. */
    protected TabMainActivity launchTabs() {
        tabs = Robolectric.buildActivity(TabMainActivity.class).setup();
        pass(200);
        settle(300);
        return tabs.get();
    }

    /** Taps tab i as the user does. */
    protected void choose(int i) {
        ((ViewGroup) tabs.get().findViewById(R.id.tabmain_indicator)).getChildAt(i).performClick();
        pass(200);
    }

    /** The view of page i. */
    protected View page(int i) {
        return tabs.get().getSupportFragmentManager().getFragments().stream()
                .filter(PAGES[i]::isInstance).findFirst().get().getView();
    }

    /** Lets the given time pass on the main looper (delayed posts, countdowns). */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The non-empty texts shown under a view, in layout order. */
    public static List<String> texts(View v) {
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
}
