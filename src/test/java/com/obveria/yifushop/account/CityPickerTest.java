/*
 * Drives two city pickers against the test server. The home tab's picker lists cities under letter
 * headers, saves the chosen city's id and name to preferences, and hands the choice back so the
 * home label shows it. The picker used after login asks the server to store the city. With no one
 * logged in the server refuses, so the picker stays open and the saved id keeps its starting value
 * "0".
 */
package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.IndexSelectCity;
import com.obveria.yifushop.activity.IndexSelectCityss;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;

public class CityPickerTest extends AccountTestBase {

    @Test
    public void homeCityPickerListsByLetterSavesTheCityAndTheHomeTabShowsIt() {
        signIn("13800000001", "123456");
        TabMainActivity tabs = start(TabMainActivity.class);
        settle(300);
        TextView label = tabs.findViewById(R.id.window_head_name);
        label.performClick();
        // The home tab starts it for result 201, with no extras.
        IndexSelectCity picker = follow(IndexSelectCity.class);
        ListView list = picker.findViewById(R.id.select_city_list);
        // The list fills asynchronously, so wait for all four rows: row 0 is the letter header
        // "B", and rows 1 and 2 are cities.
        waitCount(list, 4);
        assertEquals("B", text(list.getAdapter().getView(0, null, list), R.id.item_city_letter));
        assertEquals("合肥", text(list.getAdapter().getView(1, null, list), R.id.item_city_name));
        clickRow(list, 2); // 上海
        assertEquals("4", pf().readCity_id());
        assertEquals("上海", pf().readCityNmae());
        // Returns the picker's result to the tab screen, which is when the label takes the new
        // name.
        back(tabs, picker);
        assertEquals("上海", label.getText().toString());
    }

    @Test
    public void cityAfterLoginIsKeptOnlyWhenTheServerTakesIt() {
        // Logged out, user_city is refused: the picker stays and nothing is saved.
        IndexSelectCityss picker = start(IndexSelectCityss.class);
        ListView list = picker.findViewById(R.id.select_city_list);
        waitCount(list, 4);
        clickRow(list, 0);
        waitToast("请先登录");
        assertFalse(picker.isFinishing());
        // "0" is the id stored before any city is chosen.
        assertEquals("0", pf().readCity_id());
    }
}
