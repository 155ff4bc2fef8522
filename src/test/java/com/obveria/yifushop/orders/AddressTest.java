package com.obveria.yifushop.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AddressAddActivity;
import com.obveria.yifushop.activity.AddressListActivity;
import com.obveria.yifushop.activity.SaelectAddressActivity;
import com.obveria.yifushop.app.ShopApplication;

import java.util.List;

import org.junit.Test;

/** The address book: list, add with a place from the map, choose (the new default) and delete. */
public class AddressTest extends OrdersTestBase {

    @Test
    public void addAnAddressFromTheMapChooseItAsDefaultAndDeleteAnother() {
        signInUser1();
        AddressListActivity book = start(AddressListActivity.class, new Intent());
        final ListView l = CheckoutTest.loaded(book, R.id.address_list_refresh_listview);
        assertEquals(1, l.getAdapter().getCount());

        click(book, R.id.right);
        AddressAddActivity add = follow(book, AddressAddActivity.class);
        click(add, R.id.address_add_map);
        SaelectAddressActivity map = follow(add, SaelectAddressActivity.class);
        final ListView places = (ListView) map.findViewById(R.id.select_address_map_listView);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        back(add, map);
        assertEquals("安徽省合肥市蜀山区长江西路100号", text(add, R.id.address_add_address_1));
        ((EditText) add.findViewById(R.id.address_add_name)).setText("小刚");
        ((EditText) add.findViewById(R.id.address_add_phone)).setText("1390000000");
        click(add, R.id.right);
        assertEquals("请输入正确的手机号", toast());
        ((EditText) add.findViewById(R.id.address_add_phone)).setText("13900000000");
        click(add, R.id.right);
        waitFor(add::isFinishing);
        back(book, add);
        List<JSONObject> rows = server.store().rows("addresses");
        JSONObject added = rows.get(rows.size() - 1);
        assertEquals("小刚", added.getString("consignee"));
        assertTrue(added.getString("lat").startsWith("31.82"));
        idle(100);
        waitFor(() -> l.getAdapter().getCount() == 2);

        l.performItemClick(null, 1, 0);
        waitFor(book::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(book).getResultCode());
        assertEquals("小刚", ShopApplication.UserPF.readAddressName());
        assertEquals(added.getString("addr_id"), ShopApplication.UserPF.readAddressId());
        assertEquals("1", added.getString("is_default"));

        book = start(AddressListActivity.class, new Intent());
        final ListView l2 = CheckoutTest.loaded(book, R.id.address_list_refresh_listview);
        l2.getOnItemLongClickListener().onItemLongClick(l2, null, 1, 0);
        confirm();
        waitToast("地址删除成功");
        assertEquals(1, server.store().rows("addresses").size());
        idle(100);
        waitFor(() -> l2.getAdapter().getCount() == 1);
    }
}
