package com.obveria.yifushop.catalogue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProbeCatTest extends CatalogueTestBase {
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { id = "#" + v.getId(); }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " " + (v instanceof TextView ? ((TextView) v).getText() : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void probe() {
        TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        settle(500);
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        settle(800);
        System.out.println("frag " + tab.getSupportFragmentManager().getFragments());
        dump(tab.getWindow().getDecorView(), "");
    }
}
