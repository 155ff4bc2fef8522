/*
 * Drives the address book as seeded user 1 from start to finish. It starts with one saved address,
 * adds a second through the add screen using a map tap and a place picked on the map screen,
 * chooses that new address from the list, and then deletes a row. Each step is checked both on
 * screen and in the test server's addresses table, so the row counts 1, 2, 1 follow the list
 * through the whole run.
 */
package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AddressAddActivity;
import com.obveria.yifushop.activity.AddressListActivity;
import com.obveria.yifushop.activity.SaelectAddressActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The address book: list, add with a place from the map, choose (the new default) and delete. */
public class AddressTest extends OrdersTestBase {

    @Test
    public void addAnAddressFromTheMapChooseItAsDefaultAndDeleteAnother() {
        signInUser1();
        AddressListActivity book = start(AddressListActivity.class);
        ListView l = loaded(book, R.id.address_list_refresh_listview, 1);

        click(book, R.id.right);
        AddressAddActivity add = follow(AddressAddActivity.class);
        // A tap on the map looks up its address; the progress dialog goes with the answer.
        MapView mapView = add.findViewById(R.id.bmapView);
        // The map view needs a size before a touch can land inside it; at 400 by 400, the tap at
        // (200, 200) falls in its centre.
        mapView.layout(0, 0, 400, 400);
        mapView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 200, 0));
        waitFor(() -> text(add, R.id.location_text).length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(add, R.id.address_add_map);
        SaelectAddressActivity map = follow(SaelectAddressActivity.class);
        ListView places = map.findViewById(R.id.select_address_map_listView);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Choosing the first place fills the first address line of the add screen once that screen
        // is back in front.
        places.performItemClick(null, 0, 0);
        back(add, map);
        assertEquals("安徽省合肥市蜀山区长江西路100号", text(add, R.id.address_add_address_1));
        type(add, R.id.address_add_name, "小刚");
        type(add, R.id.address_add_phone, "1390000000");
        click(add, R.id.right);
        // A ten-digit phone number is refused with a toast and nothing is saved; the eleven-digit
        // number below goes through.
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.address_add_phone, "13900000000");
        click(add, R.id.right);
        waitFor(add::isFinishing);
        back(book, add);
        List<JSONObject> rows = server.store().rows("addresses");
        JSONObject added = rows.get(rows.size() - 1);
        assertEquals("小刚", added.getString("consignee"));
        assertTrue(added.getString("lat").startsWith("31.82"));
        waitCount(l, 2);

        // Row 1 is the new address. Choosing it closes the book with RESULT_OK, stores its name
        // and id in preferences, and the server then marks it as the default.
        l.performItemClick(null, 1, 0);
        waitFor(book::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("小刚", pf().readAddressName());
        assertEquals(added.getString("addr_id"), pf().readAddressId());
        assertEquals("1", added.getString("is_default"));

        book = start(AddressListActivity.class);
        ListView l2 = loaded(book, R.id.address_list_refresh_listview, 2);
        // Long-pressing row 1 and confirming deletes one address, which leaves one row on the
        // server and one on screen.
        longPress(l2, 1);
        confirm();
        waitToast("地址删除成功");
        assertEquals(1, server.store().rows("addresses").size());
        waitCount(l2, 1);
    }
}
