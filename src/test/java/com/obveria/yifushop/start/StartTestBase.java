package com.obveria.yifushop.start;

import android.view.View;
import android.view.ViewGroup;

import com.obveria.yifushop.R;
import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.fragment.CartFragment;
import com.obveria.yifushop.fragment.ChatFragment;
import com.obveria.yifushop.fragment.ClassifyFragment;
import com.obveria.yifushop.fragment.HomeFragment;
import com.obveria.yifushop.fragment.MyFragment;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the start tests: the tabs and their pages. */
public abstract class StartTestBase extends ShopTestBase {
    protected static final Class<?>[] PAGES = {HomeFragment.class, ClassifyFragment.class,
            ChatFragment.class, CartFragment.class, MyFragment.class};
    protected ActivityController<TabMainActivity> tabs;

    /** Opens the tabs as the launcher does and lets the first replies arrive. */
    protected TabMainActivity launchTabs() {
        tabs = Robolectric.buildActivity(TabMainActivity.class).setup();
        settle(500);
        return tabs.get();
    }

    /** Taps tab i as the user does. */
    protected void choose(int i) {
        ((ViewGroup) tabs.get().findViewById(R.id.tabmain_indicator)).getChildAt(i).performClick();
        settle(200);
    }

    /** The view of page i. */
    protected View page(int i) {
        return tabs.get().getSupportFragmentManager().getFragments().stream()
                .filter(PAGES[i]::isInstance).findFirst().get().getView();
    }
}
