package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.IndexSelectCity;
import com.obveria.yifushop.activity.IndexSelectCityss;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityPickerTest extends AccountTestBase {

    private static ListView loaded(Activity picker) {
        ListView list = picker.findViewById(R.id.select_city_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    @Test
    public void homeCityPickerListsByLetterSavesAndReturnsTheCity() {
        // The home tab starts it for result 201, with no extras.
        IndexSelectCity picker = Robolectric.buildActivity(IndexSelectCity.class).setup().get();
        ListView list = loaded(picker);
        assertEquals("B", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_city_letter)).getText().toString());
        assertEquals("合肥", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_city_name)).getText().toString());
        list.performItemClick(list.getChildAt(2), 2, 2); // 上海
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("上海", result.getStringExtra("city"));
        assertEquals("4", result.getStringExtra("city_id"));
        assertEquals("4", pf().readCity_id());
        assertEquals("上海", pf().readCityNmae());
    }

    @Test
    public void cityAfterLoginIsKeptOnlyWhenTheServerTakesIt() {
        // Logged out, user_city is refused: the picker stays and nothing is saved.
        IndexSelectCityss picker = Robolectric.buildActivity(IndexSelectCityss.class).setup().get();
        ListView list = loaded(picker);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "请先登录".equals(toast()));
        assertFalse(picker.isFinishing());
        assertEquals("0", pf().readCity_id());
    }
}
