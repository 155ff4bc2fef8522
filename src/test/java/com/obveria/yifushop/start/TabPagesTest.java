/*
 * Checks the first view of each tab against the test server's tables, on a 3000 dp tall screen so
 * every row is laid out and can be read with texts. names builds the expected strings from a store
 * table, optionally filtered by one field's value, so the expectations follow the data and not
 * fixed strings. The tests also cover the home countdown ticking, banner pictures staying single
 * when the app is launched again, the classify tab reloading when chosen and paging its second
 * level, and the chat state changing after login.
 */
package com.obveria.yifushop.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ClassTwoCate;
import com.pullrefresh.ui.PullToRefreshListView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The first view of each tab, from the server replacement (a tall screen shows whole pages). */
@Config(qualifiers = "h3000dp")
public class TabPagesTest extends StartTestBase {

    @Test
    public void homeShowsBannerNavigationFlashSaleAndSpecials() {
        launchTabs();
        View home = page(0);
        List<String> specials = names("specials", "special_title");
        // The home sections arrive asynchronously; waiting for the specials, which come last,
        // means the rest is drawn too.
        waitFor(() -> texts(home).containsAll(specials));
        List<String> shown = texts(home);
        assertTrue(shown.containsAll(names("navigation", "title")));
        Banner banner = home.findViewById(R.id.home_fragment_banner);
        // The banner's inner ViewPager holds one picture per banner row.
        assertEquals(server.store().rows("banners").size(),
                ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        RecyclerView kill = home.findViewById(R.id.item_home_kill_recyclerview);
        assertTrue(kill.getAdapter().getItemCount() > 0);
        TextView countdown = home.findViewById(R.id.item_home_kill_cv);
        String left = countdown.getText().toString();
        // A countdown of the form HH:MM:SS that has not reached zero.
        assertTrue(left, left.matches("\\d\\d:\\d\\d:\\d\\d") && !left.equals("00:00:00"));
        settle(1000);
        // After 1000 ms it is exactly one second lower; "01:00:05" (3605 s) becomes 3604 s.
        assertEquals(seconds(left) - 1, seconds(countdown.getText().toString()));
        assertTrue(((RecyclerView) home.findViewById(R.id.home_recycler_special)).getAdapter().getItemCount() > 0);

        // Launched again while the app lives on: the shared page shows each banner picture once.
        tabs.pause().stop().destroy();
        launchTabs();
        ViewPager pictures = (ViewPager) ((Banner) page(0).findViewById(R.id.home_fragment_banner)).getChildAt(0);
        waitFor(() -> pictures.getAdapter().getCount() > 0);
        // The extra settle lets any late second load arrive, so the equal count shows no picture
        // was added twice.
        settle(300);
        assertEquals(server.store().rows("banners").size(), pictures.getAdapter().getCount());
    }

    @Test
    public void classifyShowsFirstLevelAndTheSecondLevelOfTheFirstAndReloadsWhenChosen() {
        launchTabs();
        choose(1);
        View classify = page(1);
        List<String> ones = names("categories", "cat_name", "parent_id", "0");
        // The cat_id of the first top-level row (parent_id "0"), whose children the right side
        // shows first.
        String first = server.store().rows("categories").stream()
                .filter(c -> c.getString("parent_id").equals("0")).findFirst().get().getString("cat_id");
        List<String> twos = new ArrayList<>();
        // Each second-level child of that row is expected, followed by the names of its own
        // children, matching the right side's order.
        for (JSONObject two : server.store().rows("categories")) {
            if (two.getString("parent_id").equals(first)) {
                twos.add(two.getString("cat_name"));
                twos.addAll(names("categories", "cat_name", "parent_id", two.getString("cat_id")));
            }
        }
        waitFor(() -> texts(classify).containsAll(twos));
        assertEquals(ones, texts(classify.findViewById(R.id.left_list)));
        ListView left = classify.findViewById(R.id.left_list);
        // Only the first left row shows its class_view marker, for the selected category.
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.class_view).getVisibility());
        assertEquals(View.GONE, left.getChildAt(1).findViewById(R.id.class_view).getVisibility());

        // Renames the first category in the store; leaving the tab and choosing it again must
        // reload the left list.
        server.store().row("categories", "cat_id", first).put("cat_name", "新品");
        choose(0);
        choose(1);
        waitFor(() -> texts(left).contains("新品"));
    }

    @Test
    public void classifyLoadsTheNextPageOfSecondLevelCategoriesBelowTheFirst() {
        // 食品 gets twelve more second-level categories: with its two, a page of ten and one of four.
        for (int i = 0; i < 12; i++) {
            JSONObject c = new JSONObject(true);
            c.put("cat_id", "90" + i);
            c.put("parent_id", "1");
            c.put("cat_name", "分类" + i);
            c.put("cat_img", "/img/cat_nut.png");
            table("categories").add(c);
        }
        launchTabs();
        choose(1);
        PullToRefreshListView refresh = page(1).findViewById(R.id.takeout_dish_refresh_listview);
        ListView right = refresh.getRefreshableView();
        waitCount(right, 10);
        settle(500);
        // The settle lets the first page finish before asking for more.
        loadMore(refresh);
        waitCount(right, 14);
        // The two existing categories come first (休闲零食 at 0), and the last added is at 13.
        assertEquals("休闲零食", ((ClassTwoCate) right.getAdapter().getItem(0)).getCat_name());
        assertEquals("分类11", ((ClassTwoCate) right.getAdapter().getItem(13)).getCat_name());
    }

    @Test
    public void chatShowsTheConversationViewOnceLoggedIn() {
        launchTabs();
        choose(2);
        TextView state = page(2).findViewById(R.id.chat_state);
        // Logged out, the chat page shows the login prompt.
        assertEquals("请登录后操作", state.getText().toString());
        signIn("13800000001", "123456");
        // Pausing and resuming after sign-in makes the page read the login state again and show
        // the empty conversation text.
        tabs.pause().resume();
        waitFor(() -> state.getText().toString().equals("暂无会话"));
    }

    /**
     * where is either empty or a field name followed by a value; a row is kept when its where[0]
     * string equals where[1], e.g. ("parent_id", "0") keeps the top-level categories.
     */
    private List<String> names(String table, String field, String... where) {
        List<String> out = new ArrayList<>();
        for (JSONObject row : server.store().rows(table)) {
            if (where.length == 0 || where[1].equals(row.getString(where[0]))) {
                out.add(row.getString(field));
            }
        }
        return out;
    }

    /**
     * Turns HH:MM:SS into seconds: "01:02:03" is 3600 + 120 + 3 = 3723.
     */
    private static int seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }
}
