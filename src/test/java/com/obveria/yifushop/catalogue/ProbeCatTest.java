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

    static Object f(Object o, String n) { try { Class<?> c = o.getClass(); while (c != null) { try { java.lang.reflect.Field fl = c.getDeclaredField(n); fl.setAccessible(true); return fl.get(o);} catch (NoSuchFieldException e) { c = c.getSuperclass(); } } } catch (Exception e) { return e; } return "?"; }
    @Test
    public void probe() {
        TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        settle(500);
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        settle(800);
        android.widget.ListView right = ((com.pullrefresh.ui.PullToRefreshListView) tab.findViewById(R.id.takeout_dish_refresh_listview)).getRefreshableView();
        Object cf = tab.getSupportFragmentManager().getFragments().get(1);
        com.pullrefresh.ui.PullToRefreshBase<?> ptr = tab.findViewById(R.id.takeout_dish_refresh_listview);
        for (int i = 0; i < 10; i++) { settle(200); System.out.println("count " + right.getAdapter().getCount() + " " + toast() + " " + f(cf, "cateList") + " " + f(cf, "classTwoCates") + " pr=" + f(ptr, "pullRefreshing") + " id=" + f(cf, "id")+ " pos=" + f(cf, "catePos") + " same=" + (f(cf, "takeout_dish_refresh_listview") == ptr) + " ad=" + (f(cf, "adapter") == right.getAdapter()) + " " + right.getAdapter()); }
        com.obveria.yifushop.action.AppAction.getInstance().getClasstwoCate(tab, "1", 1, "0", new com.obveria.network.action.HttpResponseHandler() {
            public void onResponeseSucess(int code, com.obveria.network.entity.BaseJsonEntity b) { System.out.println("OBJ " + b.getObj());
              try { System.out.println(com.obveria.network.utils.FastJsonUtils.getObjectsList(b.getObj(), com.obveria.yifushop.entity.ClassTwoCate.class)); } catch (Throwable t) { t.printStackTrace(System.out); } }
            public void onResponeseFail(Throwable t, String e) { System.out.println("FAIL " + e); }
        });
        settle(500);
    }
}
